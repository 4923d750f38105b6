/*
 * Downloads EPG data for the stored account and syncs it into the local database, showing either a
 * progress layout or a done layout. onCreate decides whether to start a download; getAllEpg()
 * picks one of three request chains by the account's login type, and each chain ends in
 * endDownloadEpg, which clears the static downLoadStatus flag and finishes the screen. The flag is
 * shared by all instances, so reopening the screen while a request is still running shows progress
 * instead of starting another. The last request's Disposable is kept in subscription so the back
 * key can cancel it.
 */
package com.lorreno.pro;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.DB.EpgResult;
import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.DB.PwdInfo;
import com.lorreno.pro.Net.ApiManager;
import com.lorreno.pro.Utils.AccountUtil;
import com.lorreno.pro.Utils.GToast;
import com.lorreno.pro.Utils.L;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.base.BaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class RequestEpgActivity extends BaseActivity {
    Button btnBackgroundDownload;
    Button btnDownload;
    LinearLayout layoutDownload;
    LinearLayout layoutDownloadOk;
    /**
     * Holds the most recent request chain; each new request overwrites it, and onKeyDown disposes
     * whatever it holds.
     */
    private Disposable subscription;

    /**
     * True from the moment a download starts until endDownloadEpg or a back press clears it;
     * static, so it outlives this activity when the user leaves with the background button.
     */
    public static boolean downLoadStatus;

    /**
     * Resolves credentials for login types 003, 008 and 002: the pair cached under
     * username_has/password_has is used when both are non-empty; otherwise it is fetched by the
     * account code, cached under those keys, then used. Example: a first run with empty
     * preferences makes two requests, lookup then EPG; later runs skip the lookup.
     */
    private void getEpgData(LXtreamLoginEntry login) {
        final String username = SP.get("username_has", "");
        final String password = SP.get("password_has", "");
        final String code = login.getCode();

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            getAllEpg(username, password);
        } else {
            subscription = ApiManager.getPwdFromCode(code)
                    .subscribe(new Consumer<PwdInfo>() {
                        @Override
                        public void accept(PwdInfo pwdInfo) throws Exception {
                            L.i("获取CodePwd PwdInfo：" + pwdInfo);
                            if (pwdInfo != null) {
                                L.i("获取CodePwd PwdInfo.codename：" + pwdInfo.codename);
                                SP.put("password_has", pwdInfo.getCodepass());
                                SP.put("username_has", pwdInfo.getCodename());
                                getAllEpg(pwdInfo.getCodename(), pwdInfo.getCodepass());
                            } else {
                                endDownloadEpg();
                            }
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            L.i("获取CodePwd throwable：" + throwable);
                            downloadEpgFail();
                        }
                    });
        }
    }

    /**
     * doFinally runs endDownloadEpg once the stream ends by success, error or disposal, so the
     * flag is cleared and the screen closes on each of those exits, including the back-key cancel.
     */
    private void getAllEpg(String code, String codepass) {
        L.i("************ 开始获取epg ***********code：" + code);
        subscription = ApiManager.getAllEpgXtream(code, codepass)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        endDownloadEpg();
                    }
                })
                .subscribe(new Consumer<EpgResult>() {
                    @Override
                    public void accept(EpgResult result) throws Exception {
                        if (result != null) {
                            // downloadEpgSuccess is reached only after syncSUBEpg returns, so the
                            // stored download time marks a completed database sync.
                            DBManager.syncSUBEpg(result);
                            downloadEpgSuccess();
                        } else {
                            endDownloadEpg();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.i("" + throwable);
                        downloadEpgFail();
                    }
                });
    }

    /**
     * Stores the current getTime value under downloadEpgTime; onCreate compares against it, so a
     * later open with an equal value shows the done layout and skips the download. Finishing is
     * left to the caller's doFinally step.
     */
    private void downloadEpgSuccess() {
        L.i("******************下载 EPG 成功***************");
        SP.put("downloadEpgTime", SplashActivity.getTime());
        GToast.show(R.string.epg_download_successfully);
    }

    private void downloadEpgFail() {
        L.i("******************下载 EPG 失败***************");
        GToast.show(R.string.epg_download_failed);
        endDownloadEpg();
    }

    /**
     * Clears the shared flag before finishing so the next open of this screen can start a new
     * download.
     */
    private void endDownloadEpg() {
        L.i("******************下载 EPG 结束***************");
        downLoadStatus = false;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_epg);
        btnBackgroundDownload = findViewById(R.id.btn_background_download);
        layoutDownload = findViewById(R.id.layout_dowload);
        layoutDownloadOk = findViewById(R.id.layout_dowload_ok);
        btnDownload = findViewById(R.id.btn_download);

        // TextUtils.isEmpty below handles both a null and an empty stored value before equals is
        // called.
        String downloadEpgTime = SP.get("downloadEpgTime");
        String time = SplashActivity.getTime();
        L.i(downloadEpgTime + " =上次下载EPG数据的时间= " + time + " ,downLoadStatus: " + downLoadStatus);

        // Three cases: a request already running shows progress without starting another; a stored
        // time equal to getTime shows the done layout; anything else, including no stored time,
        // sets the flag and starts a download.
        if (downLoadStatus) {
            setViewDownload(false);
        } else {
            if (!TextUtils.isEmpty(downloadEpgTime) && downloadEpgTime.equals(time)) {
                setViewDownload(true);
            } else {
                setViewDownload(false);
                downLoadStatus = true;
                getAllEpg();
            }
        }

        // Leaves without disposing subscription, so the request keeps running and downLoadStatus
        // stays true until its chain ends.
        btnBackgroundDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i("************** 后台下载 ***************downLoadStatus: " + downLoadStatus);
                RequestEpgActivity.this.finish();
            }
        });
        // Forces a new download even when the stored time matches; the new chain replaces the one
        // held in subscription.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i("************** 重新下载 ***************");
                setViewDownload(false);
                downLoadStatus = true;
                getAllEpg();
            }
        });
    }

    /**
     * Shows exactly one of the two layouts: ok true shows the done layout, false the progress
     * layout.
     */
    private void setViewDownload(boolean ok) {

        if (ok) {
            layoutDownload.setVisibility(View.GONE);
            layoutDownloadOk.setVisibility(View.VISIBLE);
        } else {
            layoutDownload.setVisibility(View.VISIBLE);
            layoutDownloadOk.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Disposing triggers the chain's doFinally, which calls endDownloadEpg; the flag is also
        // cleared here so it is false even when no chain is held. The event still goes to super,
        // so the default back handling runs.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            L.i("************** 点击返回键，取消下载 ***************");
            if (subscription != null) {
                subscription.dispose();
            }
            downLoadStatus = false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Used for the xtream login type: the server url, user name and password come straight from
     * the login entry, so there is no credential lookup step.
     */
    private void getEpgXtreamData(LXtreamLoginEntry lXtreamLoginEntry) {
        subscription = ApiManager.getAllEpgData(lXtreamLoginEntry.getUrl(),
                lXtreamLoginEntry.getUserName(), lXtreamLoginEntry.getUserPwd())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        endDownloadEpg();
                    }
                })
                .subscribe(new Consumer<EpgResult>() {
                    @Override
                    public void accept(EpgResult epgResult) throws Exception {
                        if (epgResult != null) {
                            DBManager.syncSUBEpg(epgResult);
                            downloadEpgSuccess();
                        } else {
                            endDownloadEpg();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.i("" + throwable);
                        downloadEpgFail();
                    }
                });
    }

    /**
     * Same cache-or-lookup flow as getEpgData but with the Datoo lookup; it reads and writes the
     * same username_has/password_has keys, so a pair cached by either flow is reused by the other.
     */
    private void getEpgDataDatoo(String code, String type) {
        final String username = SP.get("username_has", "");
        final String password = SP.get("password_has", "");
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            getAllEpgDatoo(username, password);
        } else {
            subscription = ApiManager.getPwdFromCodeDatoo(code)
                    .subscribe(new Consumer<PwdInfo>() {
                        @Override
                        public void accept(PwdInfo pwdInfo) throws Exception {
                            if (pwdInfo != null) {
                                SP.put("password_has", pwdInfo.getCodepass());
                                SP.put("username_has", pwdInfo.getCodename());
                                getAllEpgDatoo(pwdInfo.getCodename(), pwdInfo.getCodepass());
                            } else {
                                endDownloadEpg();
                            }
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            L.i("" + throwable);
                            downloadEpgFail();
                        }
                    });
        }
    }

    /**
     * Mirrors getAllEpg(String, String) with the Datoo EPG request; doFinally runs endDownloadEpg
     * whether the request succeeds, fails or is disposed.
     */
    private void getAllEpgDatoo(String username, String password) {
        subscription = ApiManager.getAllEpgXtreamDatoo(username, password)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        endDownloadEpg();
                    }
                })
                .subscribe(new Consumer<EpgResult>() {
                    @Override
                    public void accept(EpgResult epgResult) throws Exception {
                        if (epgResult != null) {
                            DBManager.syncSUBEpg(epgResult);
                            downloadEpgSuccess();
                        } else {
                            endDownloadEpg();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.i("" + throwable);
                        downloadEpgFail();
                    }
                });
    }

    /**
     * Entry point used by onCreate and the download button; reads the current login entry and
     * dispatches on its type string.
     */
    private void getAllEpg() {
        LXtreamLoginEntry loginType = AccountUtil.getLXtreamEntry();

        // Chooses the EPG source by login type; any type not listed starts no request, so the
        // screen stays open and downLoadStatus is cleared, letting a later visit download.
        if (loginType.getType().equals("003") || loginType.getType().equals("008")|| loginType.getType().equals("002")) {
            getEpgData(loginType);
        } else if (loginType.getType().equals("005") || loginType.getType().equals("007") || loginType.getType().equals("009") || loginType.getType().equals("010")) {
            getEpgDataDatoo(loginType.getCode(), loginType.getType());

        } else if (loginType.getType().equals("xtream")) {
            getEpgXtreamData(loginType);
        } else {
            downLoadStatus = false;
        }
    }
}
