/*
 * Fetches the channel and category lists for the saved login, then opens LXtreamActivity. onResume
 * parses the login selection JSON with Gson and picks a request batch by its type: xtream
 * credentials, or a code sent to the QHD, PRO or SUB endpoints. Each batch merges several
 * ApiManager observables on the io scheduler and observes them on the main thread. Every emitted
 * item raises getHttpDataCount by one. When the merged stream terminates, toMainAcitivity uses
 * that count to decide whether to hand timestamps to SP.put, and then leaves the screen.
 */
package com.lorreno.pro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.Net.ApiManager;
import com.lorreno.pro.Utils.L;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

public class RequestNewChannelActivity extends BaseActivity {
    /**
     * Holds the subscription from whichever fetch method ran last; each one assigns it, and
     * onDestroy disposes it.
     */
    private Disposable             mDisposable;
    /**
     * Errors are only logged. Because the merges delay errors, one failing request does not cancel
     * the others, and doOnTerminate still navigates away.
     */
    Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            L.i("error:"+throwable);
        }
    };
    /**
     * Counts emitted items across a batch; toMainAcitivity checks it against 5. For example, if
     * each of the five QHD sources emits once, starting from 0 the count ends at 5.
     */
    private int getHttpDataCount =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_all_chan);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable!=null) mDisposable.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SP.get is given an empty default, so when it returns an empty string the isEmpty check
        // below fails, no request is made, and the activity stays on its layout without
        // navigating.
        String lastStr = SP.get("login server type select","");
        L.i("current json data: "+lastStr);
        if (!TextUtils.isEmpty(lastStr)) {
            Type type =new TypeToken<LXtreamLoginEntry>() {}.getType();
            LXtreamLoginEntry currentSelect = new Gson().fromJson(lastStr, type);
            // fromJson can return null (for example for the JSON literal null), and a missing type
            // field leaves getType null; both cases are skipped rather than dereferenced.
            if (currentSelect != null && currentSelect.getType() != null) {
                // Only the exact string "xtream" takes the username/password route; every other
                // type is handled as a code-based login.
                if (currentSelect.getType().equals("xtream")) {
                    getXtreamData(currentSelect);
                } else {
                    getCodeData(currentSelect);
                }
            }
        }
    }

    private void getCodeData(LXtreamLoginEntry currentSelect) {
        // An empty or absent code starts no request, so nothing navigates away from this screen.
        if (!TextUtils.isEmpty(currentSelect.getCode())) {
            checkEnterCode(currentSelect);
        }
    }

    /**
     * Maps type strings to fetchers: "001" to QHD, "004" to PRO, and "002", "003", "005", "007",
     * "008", "009" and "010" to SUB. Any other type matches no branch, starts no request and never
     * reaches toMainAcitivity.
     */
    private void checkEnterCode(LXtreamLoginEntry lXtreamLoginEntry) {
        if (lXtreamLoginEntry.getType().equals("001")) {
            getQHDData(lXtreamLoginEntry.getCode());
        } else if(lXtreamLoginEntry.getType().equals("004")) {
            getQHDPROData(lXtreamLoginEntry.getCode());
        } else if(lXtreamLoginEntry.getType().equals("003")) {
            getSUBData(lXtreamLoginEntry.getCode());
        } else if(lXtreamLoginEntry.getType().equals("008")) {
            getSUBData(lXtreamLoginEntry.getCode());
        } else if(lXtreamLoginEntry.getType().equals("002")) {
            getSUBData(lXtreamLoginEntry.getCode());
        } else if(lXtreamLoginEntry.getType().equals("005")) {
            getSUBData(lXtreamLoginEntry.getCode());
        } else if(lXtreamLoginEntry.getType().equals("007")) {
            getSUBData(lXtreamLoginEntry.getCode());
        } else if(lXtreamLoginEntry.getType().equals("009")) {
            getSUBData(lXtreamLoginEntry.getCode());
        } else if(lXtreamLoginEntry.getType().equals("010")) {
            getSUBData(lXtreamLoginEntry.getCode());
        }
    }
    /**
     * Only counts the item; the emitted value itself is not used here.
     */
    private void getOneLiveData() {
        getHttpDataCount++;
    }
    private void getQHDData(String code) {
        // mergeArrayDelayError subscribes to all five sources together and holds back any error
        // until the rest finish. doOnTerminate sits after observeOn, so navigation runs on the
        // main thread whether the stream completed or failed.
        mDisposable = Observable.mergeArrayDelayError(
                ApiManager.getAllLiveChannelsQHD(code),
                ApiManager.getAllLivePackageQHD(code),
                ApiManager.getAllVodChannelsQHD(code),
                ApiManager.getAllFilmPackageQHD(code),
                ApiManager.getAllSeriesPackageQHD(code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        toMainAcitivity();
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        getOneLiveData();
                    }
                }, errorHandler);
    }
    private void getQHDPROData(String code) {
        // Same flow as getQHDData, using the PRO endpoints.
        mDisposable = Observable.mergeArrayDelayError(
                ApiManager.getAllLiveChannelsPRO(code),
                ApiManager.getAllLivePackagePRO(code),
                ApiManager.getAllVodChannelsPRO(code),
                ApiManager.getAllFilmPackagePRO(code),
                ApiManager.getAllSeriesPackagePRO(code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        toMainAcitivity();
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        getOneLiveData();
                    }
                }, errorHandler);
    }

    private void getSUBData(String code) {
        // The SUB batch has only four sources, so the count is reset to 1; four emissions then
        // bring it to 5, the threshold in toMainAcitivity.
        getHttpDataCount = 1;
        // Both deletes run on the calling thread before any request is subscribed, so the tables
        // are already empty when the new data arrives.
        DBManager.deleteAllVodChans();
        DBManager.deleteCatAll();
        mDisposable = Observable.mergeArrayDelayError(
                ApiManager.getAllLiveChanList(code),
                ApiManager.getLiveCatListsSUB(code),
                ApiManager.getVodCatListSUB(code, 1L, 201L),
                ApiManager.getVodCatListSUB(code, 2L, 202L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        toMainAcitivity();
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        getOneLiveData();
                    }
                }, errorHandler);
    }
    private void getXtreamData(LXtreamLoginEntry currentSelect) {
        // The count is incremented rather than reset; starting from 0, it becomes 1 here, and the
        // four merged sources can bring it to 5.
        getHttpDataCount++;
        // Cleared before the requests start, on the calling thread.
        DBManager.deleteAllVodChansIUD();
        mDisposable = Observable.mergeArrayDelayError(
                                ApiManager.getLiveChanX(currentSelect.getUrl(), currentSelect.getUserName(), currentSelect.getUserPwd(),"get_live_streams"),
                                ApiManager.getLiveCateagesX(currentSelect.getUrl(), currentSelect.getUserName(), currentSelect.getUserPwd(),"get_live_categories"),
                                ApiManager.getVodCateagesX(currentSelect.getUrl(), currentSelect.getUserName(), currentSelect.getUserPwd(),"get_vod_categories"),
                                ApiManager.getSeriesCateagesX(currentSelect.getUrl(), currentSelect.getUserName(), currentSelect.getUserPwd(),"get_series_categories"))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnTerminate(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        L.i("xtream get live data over");
                                        toMainAcitivity();
                                    }
                                }).subscribe(new Consumer<List<? extends Object>>() {
                                    @Override
                                    public void accept(List<? extends Object> objects) throws Exception {
                                        getOneLiveData();
                                    }
                                }, errorHandler);
    }
    /**
     * Runs from doOnTerminate, so it also runs after an error, but not after disposal in onDestroy:
     * a screen the user has left opens nothing.
     */
    private void toMainAcitivity() {
        L.e("获取频道列表结束 getHttpDataCount："+getHttpDataCount);
        // Below 5 emissions, for example when a request failed, the timestamps are not passed to
        // SP.put, but navigation still happens.
        if (getHttpDataCount>=5)
        {
            SP.put("getHttpDataTime", SplashActivity.getTime());
            SP.put("download catchup time", LXtreamActivity.getTimeHour());
        }
        Intent intent = new Intent(RequestNewChannelActivity.this,LXtreamActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from LXtreamActivity
        // cannot return here; finish also closes this instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
