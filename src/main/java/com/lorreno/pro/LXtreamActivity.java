/*
 * Home screen of the app: a HomePage grid whose six positions open the live, series, films,
 * catch-up, favourites and settings screens. On creation it checks whether the saved login should
 * be offered a renewal, fetches the advert video version and downloads a newer file, and resubmits
 * stored PayPal renewals that were never confirmed. On every resume it restores grid focus and
 * decides whether the catch-up tile is shown, downloading fresh channel data at most once per
 * clock hour. Renewal prompts pass through a shared "has new code" preference flag before one of
 * two dialogs is built into the shared dialogRenew field. Network work is held in mDisposable, and
 * both the subscription and the dialog are released in onDestroy.
 */
package com.lorreno.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.mmin18.widget.FlexLayout;
import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.DB.NewCodeEntry;
import com.lorreno.pro.DB.ProductInfoNew;
import com.lorreno.pro.DB.RenewInfoQHD;
import com.lorreno.pro.DB.RenewProductsNew;
import com.lorreno.pro.DB.RenewResult;
import com.lorreno.pro.DB.VersionInfo;
import com.lorreno.pro.Net.ApiManager;
import com.lorreno.pro.Utils.AccountUtil;
import com.lorreno.pro.Utils.AppManager;
import com.lorreno.pro.Utils.AppUtil;
import com.lorreno.pro.Utils.Config;
import com.lorreno.pro.Utils.DeviceUtil;
import com.lorreno.pro.Utils.L;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.base.BaseActivity;
import com.lorreno.pro.paypal.PayPalInfo;
import com.lorreno.pro.widget.ChangeFont;
import com.lorreno.pro.widget.HomePage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LXtreamActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; it is null before that call, so nothing may touch it
     * earlier.
     */
    @BindView(R.id.home_view)
    HomePage homePage;

    /**
     * Every network call assigns its subscription here, so the field holds whichever one was
     * started last; onDestroy disposes that one.
     */
    private Disposable mDisposable;
    /**
     * Shared by both renewal dialogs so their button listeners and onDestroy can reach the dialog
     * currently on screen.
     */
    private Dialog dialogRenew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxtream);

        // Binding must follow setContentView because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
        // Registering with AppManager lets the exit dialog's finishAllActivity close this screen
        // along with the others.
        AppManager.getAppManager().addActivity(this);

        // init and the renewal check both use homePage, so they come after binding; the check can
        // also toggle the catch-up tile.
        init();
        //显示是否显示续费功能
        checkRenewInfo();

        // Subscribes to font change events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        getAdInfo();
        sendPayPalData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returns focus to the tile that was last selected, so coming back from a child screen
        // keeps the remote-control position.
        homePage.getFocus(homePage.getPosition());

        // Runs on every resume, so the catch-up tile is re-evaluated each time the user returns
        // from another screen.
        refreshCatchUpData();
    }

    /**
     * Delivered on the main thread because recreate must run on the UI thread; the recreated
     * instance registers again in its own onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fontChange(ChangeFont changeFont) {
        if (changeFont.getChange()) {
            recreate();
        }
    }


    //初始化数据
    private void init() {
        // Positions 0 to 5 each open one screen; any other position does nothing.
        homePage.setOnItemClick(new HomePage.OnItemClick() {
            @Override
            public void OnClick(int position) {
                switch (position) {
                    case 0:
                        startAcitivity(LXtreamActivity.this, LiveChannelActivity.class);
                        break;
                    case 1:
                        startAcitivity(LXtreamActivity.this, SeriesActivity.class);
                        break;
                    case 2:
                        startAcitivity(LXtreamActivity.this, FilmsActivity.class);
                        break;
                    case 3:
                        startAcitivity(LXtreamActivity.this, RegularActivity.class);
                        break;
                    case 4:
                        startAcitivity(LXtreamActivity.this, FavoriteActivity.class);
                        break;
                    case 5:
                        startAcitivity(LXtreamActivity.this, SettingLXtreamActivity.class);
                        break;
                }
            }
        });
    }

    private void sendPayPalData() {
        // Renewals whose server submission failed earlier are kept in local storage and retried
        // here on each creation of this screen.
        List<PayPalInfo> payPalList = AccountUtil.getPayPalList();
        L.e("未提交的续费 1: " + payPalList);
        if (payPalList != null && payPalList.size() > 0) {
            L.e("未提交的续费 2: " + payPalList.size());
            for (PayPalInfo info : payPalList) {
                L.e("未提交的续费 3: " + info.order_no + " , " + info.pay_id);
                // Each stored record is submitted independently; one failure does not stop the
                // others.
                sendPayPalData(info);
            }
        }
    }

    private void sendPayPalData(PayPalInfo payPalInfo) {
        // The record is deleted from storage only after a successful reply, so a failed submission
        // stays stored and is sent again on the next launch.
        mDisposable = ApiManager.getPaypalRenewPostUrlNew(
                payPalInfo.userToken,
                payPalInfo.product_price,
                payPalInfo.order_quantity,
                payPalInfo.currency,
                payPalInfo.old_code,
                payPalInfo.order_no,
                payPalInfo.product_model,
                payPalInfo.product_name,
                payPalInfo.ip_address,
                payPalInfo.pay_id
        ).subscribe(new Consumer<RenewResult>() {
            @Override
            public void accept(RenewResult renewResult) throws Exception {
                L.e("PayPal 续费提交成功：" + payPalInfo.order_no + " , " + payPalInfo.pay_id);
                AccountUtil.deletePayPalList(payPalInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged; the record stays stored for a later retry.
                L.e("PayPal 续费提交 throwable：" + throwable);
            }
        });
    }

    private void getAdInfo() {
        // Errors are only logged, leaving any advert file already on disk in use.
        mDisposable = ApiManager.getADVersionInfo().subscribe(new Consumer<VersionInfo>() {
            @Override
            public void accept(VersionInfo versionInfo) throws Exception {
                checkAndDownloadAD(versionInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.e("LXtreamActivity getAdInfo throwable：" + throwable);
            }
        });
    }

    /**
     * Downloads when the server version is positive and either the file is missing or the version
     * is newer than the saved one. Example: saved 3, server 4, downloads; saved 3, server 3 with
     * file present, skips; server 0, never downloads.
     */
    private void checkAndDownloadAD(VersionInfo info) {
        String updateAD = "ad version for update";
        // Defaults to 0 when no version has been saved, so any positive server version counts as
        // newer.
        int updateADode = SP.get(updateAD, 0);
        String path = AppUtil.getADPath(getApplicationContext());
        File f = new File(path);
        if (info.getAdCode() > 0) {
            if (!f.exists() || info.getAdCode() > updateADode) {
                L.i("download mp4 start");
                // Progress and errors are ignored; the saved version changes only in onComplete,
                // so an interrupted download is tried again on the next launch.
                ApiManager.download(info.getUrl(), AppUtil.getADPath(getApplicationContext()), new ApiManager.ProgressListener() {
                    @Override
                    public void update(long total, long current) {
                    }

                    @Override
                    public void onComplete() {
                        L.i("首页视频下载完成");
                        // Recording the version only after completion is what stops the same
                        // version being downloaded again.
                        SP.put(updateAD, info.getAdCode());
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks for confirmation first.
        showBackDialog();
    }

    private void showBackDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.exit_dialog_layout);
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Closes every activity registered with AppManager, which exits the whole app
                // rather than only this screen.
                AppManager.getAppManager().finishAllActivity();
            }
        });
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private void startAcitivity(Activity activity, Class clazz) {
        // A plain intent with no extras; the target screens read what they need from stored
        // account data.
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
    }

    private void checkRenewInfo() {
        String lastHasNewServer = SP.get("last_channel");
        // Nothing is checked when there is no stored login or it has no type; onResume's refresh
        // still handles the catch-up tile in that case.
        LXtreamLoginEntry lXtreamLoginEntry = AccountUtil.getLXtreamEntry();
        if (lXtreamLoginEntry != null && lXtreamLoginEntry.getType() != null) {
            checkEnterCode(lXtreamLoginEntry, lastHasNewServer);
        }
    }

    //检测code提示显示
    private void checkEnterCode(LXtreamLoginEntry lXtreamLoginEntry, String hasWebServer) {
        // Types 001 and 004 use the text-based remaining-days check, the seven listed types use
        // the expiry timestamp check, and any other type gets no renewal check.
        if (lXtreamLoginEntry != null && lXtreamLoginEntry.getType() != null) {
            if (lXtreamLoginEntry.getType().equals("001") || lXtreamLoginEntry.getType().equals("004")) {
                showQHDRenew();
            } else if (lXtreamLoginEntry.getType().equals("003") || lXtreamLoginEntry.getType().equals("008")
                    || lXtreamLoginEntry.getType().equals("005") || lXtreamLoginEntry.getType().equals("009")
                    || lXtreamLoginEntry.getType().equals("010") || lXtreamLoginEntry.getType().equals("007")
                    || lXtreamLoginEntry.getType().equals("002")) {
                checkIUDRenew();
            }
        }

        // Runs whatever the type, so the catch-up tile is set on creation even when no renewal
        // check applies.
        checkIsGoneCacheUp();
    }

    //Catch Up 数据
    private void checkIsGoneCacheUp() {
        try {
            // A missing login or type throws here and is caught below, which leaves the catch-up
            // tile as it was.
            String type = AccountUtil.getLXtreamEntry().getType();
            L.i("查询 Catch Up 数据 codeType：" + type);
            if (type.equals("xtream")) {
                // Xtream logins show the tile only when the stored channels, filtered through
                // RegularActivity.getCacheUpPackage, leave at least one entry.
                List channels = DBManager.loadCacheUpData(0, -1L);
                L.i("xtream 查询 Catch Up 数据1 channels：" + channels);
                List cacheData = RegularActivity.getCacheUpPackage(channels);
                L.i("xtream 查询 Catch Up 数据2 cacheData：" + cacheData);
                if (cacheData != null && cacheData.size() > 0) {
                    L.i("xtream 查询 Catch Up 数据3 cacheData：" + cacheData.size());
                    // The hour stamp is written only when data was found, so refreshCatchUpData
                    // skips downloading for the rest of that hour; with no data, the next resume
                    // downloads again.
                    SP.put("download catchup time", getTimeHour());
                    homePage.visibleCacheUpView();
                } else {
                    homePage.goneCacheUpView();
                }
            } else if (type.equals("001") || type.equals("004")) {
                // For these types any stored regular channel is enough to show the tile, with no
                // extra filtering.
                List channels = DBManager.loadRegularChannels();
                L.i("QHD 查询 Catch Up 数据1 channels：" + channels);
                if (channels != null && channels.size() > 0) {
                    L.i("QHD 查询 Catch Up 数据2 channels：" + channels.size());
                    SP.put("download catchup time", getTimeHour());
                    homePage.visibleCacheUpView();
                } else {
                    homePage.goneCacheUpView();
                }
            } else if (type.equals("003") || type.equals("008")
                    || type.equals("005") || type.equals("007")
                    || type.equals("010") || type.equals("009")
                    || type.equals("002")) {
                // The SUB store is read here for both the SUB and Datoo download groups in
                // refreshCatchUpData.
                List channels = DBManager.loadCacheUpDataSUB(0, -1L);
                L.i("SUB 查询 Catch Up 数据1 channels：" + channels);
                if (channels != null && channels.size() > 0) {
                    SP.put("download catchup time", getTimeHour());
                    homePage.visibleCacheUpView();
                } else {
                    homePage.goneCacheUpView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkIUDRenew() {
        // The login message is expected to start with an expiry time in Unix seconds, followed by
        // "==".
        LXtreamLoginEntry lXtreamLoginEntry = AccountUtil.getLXtreamEntry();
        if (lXtreamLoginEntry != null) {
            //检查是否需要续费，剩余时间
            String msg = lXtreamLoginEntry.getMsg();
            if (msg != null && !TextUtils.isEmpty(msg) && msg.contains("==")) {
                String tps[] = msg.split("==");
                // Only result 1, due within 30 days and not yet expired, leads to the product
                // check; an already expired code (2) does not.
                if (!TextUtils.isEmpty(tps[0]) && isShouldRenewIUD(tps[0]) == 1) { //剩余一个月内到期
                    getProduct(lXtreamLoginEntry);
                }
            }
        }
    }

    /**
     * The renewal check for types 001 and 004, where the remaining time is written as text in the
     * login message.
     */
    private void showQHDRenew() {
        LXtreamLoginEntry lXtreamLoginEntry = AccountUtil.getLXtreamEntry();
        if (lXtreamLoginEntry != null) {
            //检查是否需要续费，剩余时间
            String msg = lXtreamLoginEntry.getMsg();
            if (isShouldRenew(msg)) {
                getProduct(lXtreamLoginEntry);
            }
        }
    }

    //续费提醒日剩余
    private boolean isShouldRenew(String msg) {
        // Reads the number between "after " and " days". For "expires after 12 days" the substring
        // starts 6 characters past "after" and ends one before "days", giving "12", which lies in
        // 0 to 30 inclusive, so the result is true.
        int index = msg.indexOf("after");
        int dayIndex = msg.indexOf("days");
        // The index + 6 < dayIndex - 1 test keeps the substring non-empty; messages without both
        // words return false.
        if (index != -1 && dayIndex != -1 && index + 6 < dayIndex - 1 && dayIndex - 1 < msg.length()) {
            String rs = msg.substring(index + 6, dayIndex - 1);
            // Non-numeric text between the two words makes parseInt throw a NumberFormatException.
            int remainDays = Integer.parseInt(rs);
            L.d("remain days %d", remainDays);
            return remainDays <= 30 && remainDays >= 0;
        } else {
            return false;
        }
    }

    //续费提醒日剩余
    private int isShouldRenewIUD(String msg) {
        L.e("isShouldRenewIUD msg: " + msg);
        // An empty expiry means no renewal is due.
        if (TextUtils.isEmpty(msg)) {
            return 0;
        }
        // Both values are in seconds, so the 30-day threshold is 30 * 24 * 60 * 60 = 2,592,000
        // seconds.
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        long expiry = Long.valueOf(msg);
        long after = expiry - now;
        // Example: 86,400 seconds left returns 1, a result of -5 returns 2, and 3,000,000 returns
        // 0 because it is more than 30 days away.
        if (after < 30 * 24 * 60 * 60) { //30天
            if (after < 0) { //过期
                return 2;
            } else { //剩余
                return 1;
            }
        }

        return 0;
    }

    private void getProduct(LXtreamLoginEntry lXtreamLoginEntry) {
        // Products are fetched with the token from RenewProductActivity; a prompt is only
        // considered when the reply has status 1 and offers a product matching the login's type.
        mDisposable = ApiManager.getRenewProductsByToken(RenewProductActivity.getCostomToken())
                .subscribe(new Consumer<RenewProductsNew>() {
                    @Override
                    public void accept(RenewProductsNew renewProducts) throws Exception {
                        if (renewProducts != null && renewProducts.status == 1) {
                            L.e("是否存在当前code类型的续费信息：" + judgeCostData(renewProducts.data));
                            if (judgeCostData(renewProducts.data)) {
                                // No display data array is passed, so showRenew picks its dialog
                                // from the code type alone.
                                hasNewCode(lXtreamLoginEntry.getType(), lXtreamLoginEntry.getCode(), null);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed product fetch is only logged and no prompt appears.
                        L.i("获取RenewProducts数据异常:" + throwable);

                    }
                });
    }

    /**
     * Returns true at the first product whose mapped type equals the login type, ignoring case; an
     * empty list never matches and returns false.
     */
    private boolean judgeCostData(List<ProductInfoNew> datas) {
        if (TextUtils.isEmpty(datas.toString())) {
            return false;
        }

        for (ProductInfoNew productInfo : datas) {
            // The login type is read again from storage for every product instead of being taken
            // from the caller.
            String codeType = AccountUtil.getLXtreamEntry().getType();
            L.i(codeType + " == " + RenewProductActivity.getProducType(productInfo.produc_type));
            if (codeType.equalsIgnoreCase(RenewProductActivity.getProducType(productInfo.produc_type))) {
                return true;
            }
        }
        return false;
    }

    private void refreshCatchUpData() {
        LXtreamLoginEntry lXtreamLoginEntry = AccountUtil.getLXtreamEntry();
        String type = lXtreamLoginEntry != null ? lXtreamLoginEntry.getType() : null;

        // The types are split because two different servers provide catch-up lists. Types in
        // neither group, and not xtream, always hide the catch-up entry, as does a missing login.
        if (type == null) {
            homePage.goneCacheUpView();
        } else if (type.equals("003") || type.equals("008")
                || type.equals("002")) {
            // The stamp has hour precision, so a match means data was already downloaded and found
            // during the current hour and only the local check is needed.
            String time = SP.get("download catchup time");
            String time2 = getTimeHour();
            L.i(time + " =上次下载 SUB Catch Up 数据的时间= " + time2);
            if (TextUtils.isEmpty(time) || !time.equals(time2)) {
                // The SUB and Datoo groups differ only in which download call refreshes the data.
                getSUBCatchUpData();
            } else {
                checkIsGoneCacheUp();
            }
        } else if (type.equals("005") || type.equals("007")
                || type.equals("009") || type.equals("010")) {
            String time = SP.get("download catchup time");
            String time2 = getTimeHour();
            L.i(time + " =上次下载 SUB Catch Up 数据的时间= " + time2);
            if (TextUtils.isEmpty(time) || !time.equals(time2)) {
                getDatooCatchUpData();
            } else {
                checkIsGoneCacheUp();
            }
        } else if (type.equals("xtream")) {
            // Xtream logins never download here; the tile depends only on data already stored.
            checkIsGoneCacheUp();
        } else {
            homePage.goneCacheUpView();
        }
    }

    private void getSUBCatchUpData() {
        // A single source passed to mergeArrayDelayError; the work runs on the IO scheduler and
        // results come back on the main thread so the tile can be changed.
        mDisposable = Observable.mergeArrayDelayError(ApiManager.getAllLiveChanList(AccountUtil.getLXtreamEntry().getCode()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        L.i("--------------下载 SUB Catch Up 信息结束！----------------");
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        L.i("--------------下载 SUB Catch Up 信息成功----------------");
                        // Runs for each emitted item, re-reading the local store and stamping the
                        // hour if channels are now present.
                        checkIsGoneCacheUp();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the tile keeps its state and no stamp is written, so the next
                        // resume tries the download again.
                        L.i("--------------下载 SUB Catch Up 信息失败----------------" + throwable);
                    }
                });
    }

    private void getDatooCatchUpData() {
        // Same flow as the SUB download but calls the Datoo channel list; its result is read back
        // through the SUB store in checkIsGoneCacheUp.
        mDisposable = Observable.mergeArrayDelayError(ApiManager.getAllLiveChanListDatoo(AccountUtil.getLXtreamEntry().getCode()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        L.i("--------------下载 Datoo Catch Up 信息结束！----------------");
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        L.i("--------------下载 Datoo Catch Up 信息成功----------------");
                        checkIsGoneCacheUp();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.i("--------------下载 Datoo Catch Up 信息失败----------------" + throwable);
                    }
                });
    }

    private void hasNewCode(String codeType, String code, String[] qhd_info) {

        // The flag controls prompting: "0" asks the server, "1" prompts directly, and any other
        // value, such as "2", suppresses the prompt.
        String hasCode = SP.get(Config.HAS_NEW_CODE, "0");
        L.i("current hasCode: " + hasCode);
        if (hasCode.equals("0")) {
            // With flag "0" and an empty code, nothing is asked and no prompt is shown.
            if (!TextUtils.isEmpty(code)) {
                mDisposable = ApiManager.getNewCode(code).subscribe(new Consumer<NewCodeEntry>() {
                    @Override
                    public void accept(NewCodeEntry newCodeEntry) throws Exception {
                        // Status 1 stores "2", which blocks later prompts; any other status stores
                        // "1" so later launches prompt without asking again.
                        if (newCodeEntry.status == 1) {
                            SP.put(Config.HAS_NEW_CODE, "2");
                        } else {
                            SP.put(Config.HAS_NEW_CODE, "1");
                            showRenew(codeType, code, qhd_info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network failure still prompts but leaves the flag at "0", so the
                        // server is asked again next time.
                        showRenew(codeType, code, qhd_info);
                    }
                });
            }
        } else if (hasCode.equals("1")) {
            showRenew(codeType, code, qhd_info);
        }
    }

    private void showRenew(String codeType, String code, String[] qhd_info) {
        // Types 001 and 004 build their dialog from a server request; the other listed types need
        // display data, and nothing is shown without it.
        if (codeType.equals("001") || codeType.equals("004")) {
            showRenewDialogQHD(code);
        } else if ((codeType.equals("003") || codeType.equals("008") || codeType.equals("002")
                || codeType.equals("005") || codeType.equals("009") || codeType.equals("010")
                || codeType.equals("007")) && qhd_info != null) {
            showRenewDialog(qhd_info);
        }
    }

    /**
     * Reads indices 1 and 2 as the message text and index 3 as the image address, so the array
     * needs at least four entries.
     */
    private void showRenewDialog(String qhd_info[]) {
        dialogRenew = new Dialog(this, R.style.DialogTheme);
        dialogRenew.setContentView(R.layout.renew_dialog);
        ImageView imageView = dialogRenew.findViewById(R.id.renew_imgview);
        TextView textView = dialogRenew.findViewById(R.id.renew_text_dialog);
        Glide.with(getApplicationContext()).load(qhd_info[3]).into(imageView);
        textView.setText(qhd_info[1] + " " + qhd_info[2]);
        LinearLayout linearLayout = dialogRenew.findViewById(R.id.renew_img_layout);
        FlexLayout vLayout = dialogRenew.findViewById(R.id.renew_v_layout);
        linearLayout.setVisibility(View.VISIBLE);
        // When renewal buying is hidden, the option row is removed and the D-pad centre key closes
        // the dialog, since there is no button to focus.
        if (!RenewProductActivity.isRenewVisibility()) {
            vLayout.setVisibility(View.GONE);
            dialogRenew.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogInterface.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            vLayout.setVisibility(View.VISIBLE);
        }
        dialogRenew.findViewById(R.id.renew_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogRenew != null && dialogRenew.isShowing()) {
                    dialogRenew.dismiss();
                }
                // Resetting the flag to "0" makes the next check ask the server again after the
                // user goes to renew.
                SP.put(Config.HAS_NEW_CODE, "0");
                Intent intent = new Intent(LXtreamActivity.this, RenewProductActivity.class);
                LXtreamActivity.this.startActivity(intent);
            }
        });
        dialogRenew.findViewById(R.id.cannel_renew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRenew.dismiss();
            }
        });
        // Showing a dialog on a finishing activity would fail, and the isShowing test avoids
        // showing it a second time.
        if (!isFinishing() && !dialogRenew.isShowing()) {
            dialogRenew.show();
        }

    }

    private void showRenewDialogQHD(String qhdCode) {
        // The dialog is shown empty at the end of this method and filled in later when the server
        // replies.
        dialogRenew = new Dialog(this, R.style.DialogTheme);
        dialogRenew.setContentView(R.layout.renew_dialog);
        L.i("current qhd code:" + qhdCode);
        mDisposable = ApiManager.getRenewInfoNew(qhdCode, DeviceUtil.getSystemLanguage())
                .subscribe(new Consumer<RenewInfoQHD>() {
                    @Override
                    public void accept(RenewInfoQHD renewInfo) throws Exception {
                        String msg = renewInfo.renew.renew_msg;
                        // The server sends the image address without a scheme, so https is added
                        // before loading.
                        String url = "https://" + renewInfo.renew.renew_img;
                        L.d("renew from " + msg + " renew msg url :" + renewInfo.renew.renew_img);
                        TextView textView = dialogRenew.findViewById(R.id.renew_text_dialog);
                        textView.setText(renewInfo.renew.renew_msg + "\t" + renewInfo.renew.renew_url);
                        ImageView imageView = dialogRenew.findViewById(R.id.renew_imgview);
                        Glide.with(getApplicationContext()).load(url).into(imageView);
                        LinearLayout linearLayout = dialogRenew.findViewById(R.id.renew_img_layout);
                        FlexLayout vLayout = dialogRenew.findViewById(R.id.renew_v_layout);
                        linearLayout.setVisibility(View.VISIBLE);
                        // The token is saved for the renewal flow that may follow from this
                        // dialog.
                        SP.put("RenewToken", renewInfo.renew.token);
                        if (!RenewProductActivity.isRenewVisibility()) {
                            vLayout.setVisibility(View.GONE);
                            dialogRenew.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                        dialogInterface.dismiss();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        } else {
                            vLayout.setVisibility(View.VISIBLE);
                            // The buttons are wired only in this branch; when renewal is hidden,
                            // the D-pad centre key is the only way to close.
                            dialogRenew.findViewById(R.id.renew_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialogRenew != null && dialogRenew.isShowing()) {
                                        dialogRenew.dismiss();
                                    }
                                    SP.put(Config.HAS_NEW_CODE, "0");

                                    Intent intent = new Intent(LXtreamActivity.this, RenewProductActivity.class);
                                    LXtreamActivity.this.startActivity(intent);
                                }
                            });
                            dialogRenew.findViewById(R.id.cannel_renew).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogRenew.dismiss();
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the dialog stays open with only the layout's defaults.
                        L.i("throwable:" + throwable);
                    }
                });

        // Runs right after the request starts, before any reply, so the user first sees the
        // unfilled layout.
        if (!isFinishing() && !dialogRenew.isShowing()) {
            dialogRenew.show();
        }
    }

    /**
     * 获取年月日时间设置，格式 yyyy-MM-dd HH
     */
    public static String getTimeHour() {
        // Produces text such as year-month-day followed by the hour, so two stamps are equal only
        // within the same clock hour in the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
        return sdf.format(new Date());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register in onCreate, so a destroyed instance no longer receives font
        // events.
        EventBus.getDefault().unregister(this);

        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Dismissing here keeps an open renewal dialog from outliving its activity window.
        if (dialogRenew != null) {
            dialogRenew.dismiss();
        }
    }

}
