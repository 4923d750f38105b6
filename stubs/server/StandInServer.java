/*
 * Stand-in for the servers the app talks to, which can't be had here: the Xtream panel
 * (player_api.php, the get.php M3U playlist and xmltv.php XMLTV, also under /datoo/ for the Datoo
 * panel), the activation-code server (code check, code to panel login, QHD/PRO/SUB/Datoo lists,
 * new-code check), the renew server and its record of PayPal renewals, and the ad server.
 * It listens on 127.0.0.1 only and computes every answer from its data file (stubs/server/data.json)
 * and the request; renewals are kept in memory. Run: server.StandInServer [port [dataFile]].
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    static class Account { String user, pass, status; int expires_in_days; }
    static class Item { long id, group, parent; String name, type; int archive; boolean lock; }
    static class Programme { long channel; String title; int start, hours; }
    static class Code { String code, type, user, pass, token, replaced_by; int expires_in_days; boolean banned; }
    static class Lists {
        List<Item> live_packages, live_channels, film_packages, series_packages, vod_channels,
                live_categories, vod_categories;
    }
    static class Product { String produc_type, name, price, currency, model; }
    static class Renew { Map<String, String> msg; String url; }
    static class Ad { int version; String file; }
    static class Data {
        List<Account> accounts;
        List<Item> live_categories, vod_categories, series_categories, live_streams;
        List<Programme> programmes;
        List<Code> codes;
        Lists qhd, pro, sub, datoo;
        List<Product> products;
        Renew renew;
        Ad ad;
    }

    static class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private static final List<String> DATOO_TYPES = Arrays.asList("005", "007", "009", "010");
    private static final DateTimeFormatter XMLTV_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss '+0000'");
    // A 1x1 PNG, the stand-in renew image.
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final int port;
    private final String dataFile;
    private final List<Map<String, String>> renewals = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private Data data;
    private HttpServer server;
    private ExecutorService executor;

    public StandInServer(int port, String dataFile) {
        this.port = port;
        this.dataFile = dataFile;
    }

    public void start() throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> handle(ex));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        String file = args.length > 1 ? args[1] : "stubs/server/data.json";
        StandInServer s = new StandInServer(port, file);
        s.start();
        System.out.println("Stand-in server listening on http://127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + getPort();
            reply = route(ex.getRequestURI().getPath(), ex.getRequestMethod(), q, host);
        } catch (RuntimeException e) {
            reply = text(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String path, String method, Map<String, String> q, String host) {
        String base = "http://" + host;
        if (path.startsWith("/datoo/") && (path.endsWith("/player_api.php") || path.endsWith("/xmltv.php"))) {
            path = path.substring("/datoo".length());
        }
        switch (path) {
            case "/player_api.php": return playerApi(q);
            case "/get.php": return playlist(q, base);
            case "/xmltv.php": return xmltv(q);
            case "/code/check": return codeCheck(q.get("code"));
            case "/code/pwd":
            case "/datoo/pwd": {
                Code c = code(q.get("code"));
                return c == null ? notFound() : json(map("codename", c.user, "codepass", c.pass));
            }
            case "/code/new": {
                Code c = code(q.get("code"));
                return c == null ? notFound() : json(map("status", code(c.replaced_by) != null ? 1 : 0));
            }
            case "/sub/live_channels": return subList(q.get("code"), data.sub, "live_channels", q, base);
            case "/sub/live_categories": return subList(q.get("code"), data.sub, "live_categories", q, base);
            case "/sub/vod_categories": return subList(q.get("code"), data.sub, "vod_categories", q, base);
            case "/datoo/live_channels": return subList(q.get("code"), data.datoo, "live_channels", q, base);
            case "/renew/info": return renewInfo(q.get("code"), q.get("lang"), host);
            // The app asks for the products before it has a token, so any token gets the list.
            case "/renew/products": return json(map("status", 1, "data", data.products));
            case "/renew/paypal": return renewPaypal(method, q);
            case "/renew/records": return json(new ArrayList<Map<String, String>>(renewals));
            case "/ad/version": return json(map("adCode", data.ad.version, "url", base + "/ad/file"));
            case "/ad/file": return text(200, "video/mp4", data.ad.file + " v" + data.ad.version);
            case "/ad/renew.png": return new Reply(200, "image/png", PNG);
            default:
                if (path.startsWith("/qhd/")) return qhdList(q.get("code"), "001", data.qhd, path.substring(5), base);
                if (path.startsWith("/pro/")) return qhdList(q.get("code"), "004", data.pro, path.substring(5), base);
                return notFound();
        }
    }

    // ---- Xtream panel ----

    private Account account(Map<String, String> q) {
        for (Account a : data.accounts) {
            if (a.user.equals(q.get("username")) && a.pass.equals(q.get("password"))) return a;
        }
        return null;
    }

    private Reply playerApi(Map<String, String> q) {
        Account a = account(q);
        if (a == null) return json(map("user_info", map("auth", 0)));
        String action = q.get("action");
        if (action == null) {
            // Only user_info is sent, with three fields; a real Xtream panel also answers with
            // server_info and more user_info fields, such as max_connections.
            return json(map("user_info", map("auth", 1, "status", a.status, "exp_date", String.valueOf(epochIn(a.expires_in_days)))));
        }
        List<Object> out = new ArrayList<Object>();
        if (action.equals("get_live_streams")) {
            for (Item s : data.live_streams) {
                // Each stream has four fields; a real panel also sends stream_icon, epg_channel_id
                // and others. The category_id filter a real panel applies to get_live_streams is
                // ignored.
                out.add(map("stream_id", s.id, "name", s.name, "category_id", String.valueOf(s.group), "tv_archive", s.archive));
            }
            return json(out);
        }
        // get_vod_streams, get_series and any other action get an empty list here, while a real
        // panel answers them with content.
        List<Item> cats = action.equals("get_live_categories") ? data.live_categories
                : action.equals("get_vod_categories") ? data.vod_categories
                : action.equals("get_series_categories") ? data.series_categories : new ArrayList<Item>();
        for (Item c : cats) out.add(map("category_id", String.valueOf(c.id), "category_name", c.name));
        return json(out);
    }

    private Reply playlist(Map<String, String> q, String base) {
        Account a = account(q);
        if (a == null) return notFound();
        // The type and output parameters that a real panel's get.php reads are ignored; the
        // playlist is always the same shape.
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (Item s : data.live_streams) {
            sb.append("#EXTINF:-1,").append(s.name).append('\n')
                    .append(base).append('/').append(a.user).append('/').append(a.pass).append('/').append(s.id).append('\n');
        }
        return text(200, "audio/x-mpegurl", sb.toString());
    }

    private Reply xmltv(Map<String, String> q) {
        if (account(q) == null) return notFound();
        long midnight = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
        for (Item s : data.live_streams) {
            sb.append("<channel id=\"").append(s.id).append("\"><display-name>").append(esc(s.name))
                    .append("</display-name></channel>\n");
        }
        for (Programme p : data.programmes) {
            long start = midnight + p.start * 3600L;
            sb.append("<programme start=\"").append(xmltvTime(start)).append("\" stop=\"")
                    .append(xmltvTime(start + p.hours * 3600L)).append("\" channel=\"").append(p.channel)
                    .append("\"><title>").append(esc(p.title)).append("</title></programme>\n");
        }
        return text(200, "application/xml", sb.append("</tv>\n").toString());
    }

    // ---- code server ----

    private Code code(String code) {
        for (Code c : data.codes) if (c.code.equals(code)) return c;
        return null;
    }

    private Reply codeCheck(String codeParam) {
        Code c = code(codeParam);
        if (c == null) return json(map("user_info", map("auth", 0)));
        long now = now();
        long exp = now + c.expires_in_days * 86400L;
        long days = (exp - now) / 86400;
        String msg = c.type.equals("001") || c.type.equals("004")
                ? "Your code expires after " + days + " days" : exp + "==expires";
        return json(map("user_info", map("auth", 1, "status", c.banned ? "Banned" : "Active",
                "exp_date", String.valueOf(exp), "type", c.type, "msg", msg)));
    }

    private Reply qhdList(String codeParam, String type, Lists lists, String name, String base) {
        Code c = code(codeParam);
        if (c == null || c.banned || !c.type.equals(type)) return notFound();
        List<Object> out = new ArrayList<Object>();
        if (name.equals("live_channels")) {
            for (Item i : lists.live_channels) {
                out.add(map("id", i.id, "name", i.name, "url", streamUrl(base, "live", c, i.id, ".ts"),
                        "package_id", i.group, "tv_archive", i.archive));
            }
        } else if (name.equals("live_packages") || name.equals("film_packages")) {
            for (Item i : name.equals("live_packages") ? lists.live_packages : lists.film_packages) {
                out.add(map("id", i.id, "name", i.name));
            }
        } else if (name.equals("vod_channels")) {
            for (Item i : lists.vod_channels) {
                out.add(map("id", i.id, "name", i.name, "url", streamUrl(base, "movie", c, i.id, ".mp4"), "package_id", i.group));
            }
        } else if (name.equals("series_packages")) {
            for (Item i : lists.series_packages) {
                out.add(map("id", i.id, "name", i.name, "type", i.type, "parent_id", i.parent, "is_lock", i.lock));
            }
        } else {
            return notFound();
        }
        return json(out);
    }

    private Reply subList(String codeParam, Lists lists, String name, Map<String, String> q, String base) {
        Code c = code(codeParam);
        boolean datoo = lists == data.datoo;
        if (c == null || c.banned || c.type.equals("001") || c.type.equals("004")
                || (datoo && !DATOO_TYPES.contains(c.type))) {
            return notFound();
        }
        List<Object> out = new ArrayList<Object>();
        if (name.equals("live_channels")) {
            for (Item i : lists.live_channels) {
                out.add(map("id", i.id, "name", i.name, "url", streamUrl(base, "live", c, i.id, ".ts"),
                        "category_id", i.group, "tv_archive", i.archive));
            }
        } else if (name.equals("live_categories")) {
            for (Item i : lists.live_categories) out.add(map("id", i.id, "name", i.name));
        } else {
            for (Item i : lists.vod_categories) {
                if ((q.get("type") == null || q.get("type").equals(i.type))
                        && (q.get("parent") == null || q.get("parent").equals(String.valueOf(i.parent)))) {
                    out.add(map("id", i.id, "name", i.name, "parent_id", i.parent));
                }
            }
        }
        return json(out);
    }

    // ---- renew and billing record ----

    private Reply renewInfo(String codeParam, String lang, String host) {
        Code c = code(codeParam);
        if (c == null) return notFound();
        String msg = data.renew.msg.containsKey(lang) ? data.renew.msg.get(lang) : data.renew.msg.get("en");
        return json(map("renew", map("renew_msg", msg.replace("{days}", String.valueOf(c.expires_in_days)),
                "renew_img", host + "/ad/renew.png", "renew_url", data.renew.url + "?code=" + c.code, "token", c.token)));
    }

    private Reply renewPaypal(String method, Map<String, String> q) {
        if (!"POST".equals(method) || code(q.get("old_code")) == null) {
            return text(400, "application/json", gson.toJson(map("status", 0)));
        }
        Map<String, String> record = new LinkedHashMap<String, String>();
        for (String f : new String[]{"userToken", "product_price", "order_quantity", "currency", "old_code",
                "order_no", "product_model", "product_name", "ip_address", "pay_id"}) {
            record.put(f, q.get(f));
        }
        record.put("recorded_at", String.valueOf(now()));
        renewals.add(record);
        return json(map("status", 1));
    }

    // ---- helpers ----

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long epochIn(int days) {
        return now() + days * 86400L;
    }

    private static String streamUrl(String base, String kind, Code c, long id, String ext) {
        return base + "/" + kind + "/" + c.user + "/" + c.pass + "/" + id + ext;
    }

    private static String xmltvTime(long epoch) {
        return XMLTV_TIME.format(Instant.ofEpochSecond(epoch).atOffset(ZoneOffset.UTC));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Reply json(Object o) {
        return text(200, "application/json; charset=utf-8", gson.toJson(o));
    }

    private static Reply text(int status, String type, String body) {
        return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return text(404, "text/plain", "not found");
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> m = new HashMap<String, String>();
        if (query == null || query.isEmpty()) return m;
        try {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
