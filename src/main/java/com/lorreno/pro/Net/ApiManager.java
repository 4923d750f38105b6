/*
 * Builds each request URL from a base plus credentials or a code, fetches the body with one shared
 * OkHttp client, and turns it into model objects with one Gson instance, or with an XmlPullParser
 * for guides. Every public call except download returns an Observable built with fromCallable, so
 * nothing is sent until subscription, and each new subscription sends the request again. Three
 * helpers set the path a call takes: json for answers that screens consume, store for lists that
 * replace DBManager rows, and epg for XMLTV guides. download stands apart, running on OkHttp's own
 * enqueue callbacks rather than Rx.
 */
package com.lorreno.pro.Net;

import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.lorreno.pro.DB.AuthX;
import com.lorreno.pro.DB.Category;
import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.DB.EpgResult;
import com.lorreno.pro.DB.LiveChannel;
import com.lorreno.pro.DB.NewCodeEntry;
import com.lorreno.pro.DB.PackageSeries;
import com.lorreno.pro.DB.PwdInfo;
import com.lorreno.pro.DB.RenewInfoQHD;
import com.lorreno.pro.DB.RenewProductsNew;
import com.lorreno.pro.DB.RenewResult;
import com.lorreno.pro.DB.VersionInfo;
import com.lorreno.pro.DB.VodChannel;
import com.lorreno.pro.Utils.Config;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP calls. Xtream calls take the typed server URL as base, the others Config.SERVER.
 * Calls that screens subscribe to work on the io scheduler and deliver on the main thread; the
 * download-and-store calls fetch, store through DBManager and emit the list, on the caller's
 * scheduler. A non-2xx answer is an IOException.
 */
public class ApiManager {
    /**
     * One client serves every call, so all requests share its connection pool and default
     * timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /** Reads booleans sent as true/false or as 1/0. */
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(boolean.class,
            new JsonDeserializer<Boolean>() {
                @Override
                public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext c) {
                    JsonPrimitive p = json.getAsJsonPrimitive();
                    // Registered for primitive boolean only: any non-zero number or numeric text
                    // gives true and 0 gives false, while text such as "yes" makes parsing fail;
                    // Boolean object fields keep Gson's default reading.
                    return p.isBoolean() ? p.getAsBoolean() : p.getAsInt() != 0;
                }
            }).create();
    /**
     * The TypeTokens keep the list element types, which a plain List.class would lose, so Gson
     * builds model objects rather than maps.
     */
    private static final Type LIVE = new TypeToken<List<LiveChannel>>() {}.getType();
    private static final Type CATS = new TypeToken<List<Category>>() {}.getType();
    private static final Type VODS = new TypeToken<List<VodChannel>>() {}.getType();
    private static final Type SERIES = new TypeToken<List<PackageSeries>>() {}.getType();

    public interface ProgressListener {
        /**
         * total is the body's declared length, or -1 when the server sends none.
         */
        void update(long total, long current);

        void onComplete();

        void onError(Exception e);
    }

    private static String text(Request request) throws IOException {
        // execute blocks the calling thread, so this is only called inside the callables, off the
        // main thread.
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + request.url());
            // The whole body is read into one string; the response is closed in finally whether
            // this returns or throws.
            return response.body().string();
        } finally {
            response.close();
        }
    }

    private static <T> T getJson(String url, Type type) throws IOException {
        // Gson returns null for an empty body, and fromCallable then reports a
        // NullPointerException as an error instead of emitting.
        return gson.fromJson(text(new Request.Builder().url(url).build()), type);
    }

    private static String enc(String s) {
        try {
            // A null becomes an empty value; the text is form-encoded, so a space turns into "+"
            // and "&" into "%26".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xtream(String url, String user, String pass, String php) {
        // Example: base B, user "a b", pass "p&1" give B +
        // "/player_api.php?username=a+b&password=p%261"; the base is used as typed, so one with a
        // trailing slash yields "//".
        return url + "/" + php + "?username=" + enc(user) + "&password=" + enc(pass);
    }

    private static String action(String url, String user, String pass, String action) {
        // The action name is appended without encoding.
        return xtream(url, user, pass, "player_api.php") + "&action=" + action;
    }

    private static <T> Observable<T> onMain(Callable<T> callable) {
        // Work runs on an io thread and results arrive on the main thread, where screens can touch
        // views.
        return Observable.fromCallable(callable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** GET JSON on the io scheduler, delivered on the main thread. */
    private static <T> Observable<T> json(final String url, final Type type) {
        return onMain(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return getJson(url, type);
            }
        });
    }

    /** GET a JSON list and store it under kind (see DBManager.save); emits the list. */
    private static <T> Observable<List<T>> store(final String url, final Type type, final String kind) {
        // No schedulers are set here. The rows are saved before the list is emitted, so a save
        // failure arrives as an error and a subscriber never receives a list that was not stored.
        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                List<T> list = getJson(url, type);
                DBManager.save(kind, list);
                return list;
            }
        });
    }

    private static String code(String path, String code) {
        // Example: code("/code/check", "AB 1") gives Config.SERVER + "/code/check?code=AB+1".
        return Config.SERVER + path + "?code=" + enc(code);
    }

    public static Observable<AuthX> loginX(String url, String user, String pass) {
        // The same player_api.php URL as the list calls, without an action parameter.
        return json(xtream(url, user, pass, "player_api.php"), AuthX.class);
    }

    public static Observable<AuthX> loginCode(String code) {
        return json(code("/code/check", code), AuthX.class);
    }

    /** Xtream live streams; each gets the play URL {url}/{user}/{pass}/{id}. */
    public static Observable<List<LiveChannel>> getLiveChanX(final String url, final String user,
                                                             final String pass, final String action) {
        return Observable.fromCallable(new Callable<List<LiveChannel>>() {
            @Override
            public List<LiveChannel> call() throws Exception {
                List<LiveChannel> list = getJson(action(url, user, pass, action), LIVE);
                for (LiveChannel c : list) {
                    // Example: url U, user "u", pass "p" and id 42 give U + "/u/p/42"; user and
                    // pass go in as typed, without the encoding the query uses.
                    c.url = url + "/" + user + "/" + pass + "/" + c.id;
                }
                // Replaces only the earlier "xtream" channels; the loop above has already set the
                // URLs, so they are what gets stored.
                DBManager.save("xtream", list);
                return list;
            }
        });
    }

    public static Observable<List<Category>> getLiveCateagesX(String url, String user, String pass, String action) {
        // Stored as "cat_live", the kind the QHD, PRO and SUB live packages also use, so the
        // latest download from any source replaces the others.
        return store(action(url, user, pass, action), CATS, "cat_live");
    }

    public static Observable<List<Category>> getVodCateagesX(String url, String user, String pass, String action) {
        return store(action(url, user, pass, action), CATS, "cat_vod");
    }

    public static Observable<List<Category>> getSeriesCateagesX(String url, String user, String pass, String action) {
        return store(action(url, user, pass, action), CATS, "cat_series");
    }

    private static EpgResult parseEpg(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The whole guide is held in memory as one string before parsing.
        parser.setInput(new StringReader(xml));
        EpgResult result = new EpgResult();
        result.list = new ArrayList<>();
        EpgResult.Programme p = null;
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            // Only start tags matter; text and end tags are passed over, apart from what nextText
            // consumes.
            if (e != XmlPullParser.START_TAG) continue;
            if ("programme".equals(parser.getName())) {
                p = new EpgResult.Programme();
                p.channel = parser.getAttributeValue(null, "channel");
                p.start = parser.getAttributeValue(null, "start");
                p.stop = parser.getAttributeValue(null, "stop");
                // A programme is added at its start tag and filled in later by the title that
                // follows, since p still points at it.
                result.list.add(p);
            } else if ("title".equals(parser.getName()) && p != null) {
                // A title attaches to the latest programme; titles met before any programme are
                // skipped because p is still null, and nextText reads the text and leaves the
                // parser on the end tag.
                p.title = parser.nextText();
            }
        }
        return result;
    }

    private static Observable<EpgResult> epg(final String base, final String user, final String pass) {
        return onMain(new Callable<EpgResult>() {
            @Override
            public EpgResult call() throws Exception {
                // Requests xmltv.php with the same username and password query as the player API.
                return parseEpg(text(new Request.Builder().url(xtream(base, user, pass, "xmltv.php")).build()));
            }
        });
    }

    public static Observable<EpgResult> getAllEpgData(String url, String user, String pass) {
        return epg(url, user, pass);
    }

    public static Observable<EpgResult> getAllEpgXtream(String user, String pass) {
        return epg(Config.SERVER, user, pass);
    }

    public static Observable<EpgResult> getAllEpgXtreamDatoo(String user, String pass) {
        // Datoo's guide comes from the "/datoo" path under Config.SERVER.
        return epg(Config.SERVER + "/datoo", user, pass);
    }

    public static Observable<PwdInfo> getPwdFromCode(String code) {
        return json(code("/code/pwd", code), PwdInfo.class);
    }

    public static Observable<PwdInfo> getPwdFromCodeDatoo(String code) {
        return json(code("/datoo/pwd", code), PwdInfo.class);
    }

    public static Observable<List<LiveChannel>> getAllLiveChannelsQHD(String code) {
        return store(code("/qhd/live_channels", code), LIVE, "qhd");
    }

    public static Observable<List<Category>> getAllLivePackageQHD(String code) {
        return store(code("/qhd/live_packages", code), CATS, "cat_live");
    }

    public static Observable<List<VodChannel>> getAllVodChannelsQHD(String code) {
        return store(code("/qhd/vod_channels", code), VODS, "vod");
    }

    public static Observable<List<Category>> getAllFilmPackageQHD(String code) {
        return store(code("/qhd/film_packages", code), CATS, "cat_vod");
    }

    public static Observable<List<PackageSeries>> getAllSeriesPackageQHD(String code) {
        return store(code("/qhd/series_packages", code), SERIES, "series");
    }

    public static Observable<List<LiveChannel>> getAllLiveChannelsPRO(String code) {
        // PRO channels are stored under source "qhd" like QHD's, so loading one replaces the
        // other's channels.
        return store(code("/pro/live_channels", code), LIVE, "qhd");
    }

    public static Observable<List<Category>> getAllLivePackagePRO(String code) {
        return store(code("/pro/live_packages", code), CATS, "cat_live");
    }

    public static Observable<List<VodChannel>> getAllVodChannelsPRO(String code) {
        return store(code("/pro/vod_channels", code), VODS, "vod");
    }

    public static Observable<List<Category>> getAllFilmPackagePRO(String code) {
        return store(code("/pro/film_packages", code), CATS, "cat_vod");
    }

    public static Observable<List<PackageSeries>> getAllSeriesPackagePRO(String code) {
        return store(code("/pro/series_packages", code), SERIES, "series");
    }

    public static Observable<List<LiveChannel>> getAllLiveChanList(String code) {
        return store(code("/sub/live_channels", code), LIVE, "sub");
    }

    public static Observable<List<LiveChannel>> getAllLiveChanListDatoo(String code) {
        // Datoo channels share source "sub" with SUB, so each download replaces the other's.
        return store(code("/datoo/live_channels", code), LIVE, "sub");
    }

    public static Observable<List<Category>> getLiveCatListsSUB(String code) {
        return store(code("/sub/live_categories", code), CATS, "cat_live");
    }

    public static Observable<List<Category>> getVodCatListSUB(String code, long type, long parentId) {
        // Example: type 2 and parent 5 fetch with "&type=2&parent=5" and store as "cat_vod2",
        // replacing every "cat_vod2" row whatever its parent.
        return store(code("/sub/vod_categories", code) + "&type=" + type + "&parent=" + parentId, CATS,
                "cat_vod" + type);
    }

    public static Observable<NewCodeEntry> getNewCode(String code) {
        return json(code("/code/new", code), NewCodeEntry.class);
    }

    public static Observable<RenewInfoQHD> getRenewInfoNew(String code, String lang) {
        return json(code("/renew/info", code) + "&lang=" + enc(lang), RenewInfoQHD.class);
    }

    public static Observable<RenewProductsNew> getRenewProductsByToken(String token) {
        return json(Config.SERVER + "/renew/products?token=" + enc(token), RenewProductsNew.class);
    }

    /** Posts a paid renewal; the server answers HTTP 400 when it refuses it. */
    public static Observable<RenewResult> getPaypalRenewPostUrlNew(String userToken, String product_price,
            String order_quantity, String currency, String old_code, String order_no, String product_model,
            String product_name, String ip_address, String pay_id) {
        // names and values are paired by index; a field added to one must go in the same position
        // in the other.
        String[] names = {"userToken", "product_price", "order_quantity", "currency", "old_code", "order_no",
                "product_model", "product_name", "ip_address", "pay_id"};
        String[] values = {userToken, product_price, order_quantity, currency, old_code, order_no, product_model,
                product_name, ip_address, pay_id};
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < names.length; i++) {
            // A null value is posted as an empty field rather than left out.
            form.add(names[i], values[i] == null ? "" : values[i]);
        }
        // The request is built once, when this method is called, and each subscription posts it
        // again.
        final Request request = new Request.Builder().url(Config.SERVER + "/renew/paypal").post(form.build()).build();
        return onMain(new Callable<RenewResult>() {
            @Override
            public RenewResult call() throws Exception {
                // A refusal (HTTP 400) makes text throw, so it reaches onError and never becomes a
                // RenewResult.
                return gson.fromJson(text(request), RenewResult.class);
            }
        });
    }

    public static Observable<VersionInfo> getADVersionInfo() {
        return json(Config.SERVER + "/ad/version", VersionInfo.class);
    }

    /** Downloads url to path on OkHttp's thread, reporting to listener from there. */
    public static void download(String url, final String path, final ProgressListener listener) {
        // Callbacks run on OkHttp's thread, so a listener that updates views must move to the main
        // thread itself.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // contentLength is -1 when the server sends no length, and that value is
                    // passed to update as total.
                    long total = response.body().contentLength();
                    long current = 0;
                    InputStream in = response.body().byteStream();
                    // FileOutputStream creates or overwrites the file; a missing parent folder
                    // throws FileNotFoundException, which onError receives.
                    OutputStream out = new FileOutputStream(new File(path));
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            // update fires once per chunk of at most 8192 bytes, with the running
                            // byte count.
                            listener.update(total, current);
                        }
                    } finally {
                        out.close();
                    }
                    // Reached only after the output stream is closed, so the listener is told of
                    // completion once the file is closed.
                    listener.onComplete();
                } catch (IOException e) {
                    listener.onError(e);
                } finally {
                    // Closing the response also releases the body's input stream, in every path.
                    response.close();
                }
            }
        });
    }
}
