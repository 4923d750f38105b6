/*
 * Shows the episodes of one series and handles its favorite and lock toggles. init reads a
 * ChannelCallback and a type string from the intent, wires the VodSeriesView callbacks, and for
 * types "001" and "004" starts getAllSeriesChannel and checkLock. getAllSeriesChannel runs
 * DBManager queries on the io scheduler, collects reversed channel lists, and passes them to
 * vmv.setData on the main thread. The favorite and lock callbacks reload the PackageSeries by
 * package id, flip a flag, save it and update the view.
 */
package com.lorreno.pro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorreno.pro.DB.ChannelCallback;
import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.DB.Package;
import com.lorreno.pro.DB.PackageSeries;
import com.lorreno.pro.DB.PackageUtil;
import com.lorreno.pro.DB.VodChannel;
import com.lorreno.pro.Utils.L;
import com.lorreno.pro.base.BaseActivity;
import com.lorreno.pro.widget.LockPasswordView;
import com.lorreno.pro.widget.VodSeriesView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeriesDetailActivity extends BaseActivity {
    @BindView(R.id.series_view)
    VodSeriesView vmv;
    /**
     * Only the type "2" query in getAllSeriesChannel is assigned here; the type "1" subscription
     * is not held.
     */
    private Disposable             mDisposable;
    private String                 type = null;
    private ChannelCallback cc = null;
    /**
     * Passes the error to L.e and does nothing more.
     */
    private Consumer<Throwable> emptyAction = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            L.e(throwable,"");
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable!=null) mDisposable.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens a modal password dialog that cannot be closed by touching outside it. When the view
     * calls onEnter, only the dialog closes. Back instead closes both the dialog and the activity,
     * so leaving the dialog never reveals the series.
     */
    private void checkLock(boolean lock) {
        if (lock) {
            Dialog dialog = new Dialog(this,R.style.DialogTheme);
            LockPasswordView lockPasswordView = new LockPasswordView(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(lockPasswordView);
            dialog.show();
            lockPasswordView.setAction(new LockPasswordView.Action() {
                @Override
                public void onEnter() {
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN is acted on, so one Back press triggers finish once;
                    // returning true consumes it.
                    if( keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN ) {//拦截返回按钮事件
                        dialog.dismiss();
                        finish();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    private void getAllSeriesChannel(Package packages) {
        // Shared by the lambdas below: it is filled on the io thread and read on the main thread
        // only after the stream finishes or emits.
        List<List<VodChannel>> allChannels =new ArrayList<>();
        Long           id = packages.getId();
        // For type "2", id is a parent. Every child PackageSeries contributes its channels as one
        // reversed list, and empty children are skipped. For example, three children with one
        // empty yield two lists. Types other than "1" and "2", or null, load nothing.
        if (packages.getType()!=null && packages.getType().equals("2")) {
            mDisposable = Observable.just(id)
                    .flatMap(new Function<Long, Observable<PackageSeries>>() {
                        @Override
                        public Observable<PackageSeries> apply(Long cat) throws Exception {
                            return
                                    Observable.fromIterable(DBManager.getPackagesSeriesByParentId(cat));
                        }
                    })
                    .flatMap(new Function<PackageSeries, Observable<String>>() {
                        @Override
                        public Observable<String> apply(PackageSeries cat) throws Exception {
                            List<VodChannel> vodChannels = DBManager.getVodChannels(cat.getId());
                            if (vodChannels!=null && vodChannels.size()>0) {
                                Collections.reverse(vodChannels);
                                allChannels.add(vodChannels);
                            }
                            // The emitted string only drives the stream; the subscriber ignores
                            // it.
                            return Observable.just("a");
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            vmv.setData(allChannels, packages);
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, emptyAction);
        } else if (packages.getType()!=null && packages.getType().equals("1")) {
            // For type "1" the package holds the channels itself, giving at most one list. setData
            // runs in onNext, so after an error the view is not updated.
            Observable.just(id)
                    .flatMap(new Function<Long, Observable<String>>() {
                        @Override
                        public Observable<String> apply(Long cat) throws Exception {
                            List<VodChannel> vodChannels = DBManager.getVodChannels(cat);
                            if (vodChannels!=null && vodChannels.size()>0) {
                                Collections.reverse(vodChannels);
                                allChannels.add(vodChannels);
                            }
                            return Observable.just("b");
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            vmv.setData(allChannels, packages);
                        }
                    }, emptyAction);
        }
    }

    private void init() {
        Intent it = getIntent();
        // Cast to Package later for types "001" and "004", so for those types the extra must carry
        // a Package.
        cc = it.getParcelableExtra("vod channel parcelable");
        type         = it.getStringExtra("vod type");

        vmv.setAction(new VodSeriesView.Action() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onFavorite() {
                // Favorite works only for types "001" and "004". Each click reloads the
                // PackageSeries from DBManager, so it toggles the current stored flag, not a
                // cached copy.
                if (type.equals("001") || type.equals("004")) {
                    Package         packages      = (Package) cc;
                    PackageSeries packageSeries = DBManager.getPackageSeries(packages.id);
                    if (packageSeries!=null) {
                        L.i("current favorite:" + packageSeries.isFavorite);
                        packageSeries.isFavorite = !packageSeries.isFavorite;
                        DBManager.savePackageSeries(packageSeries);
                        vmv.setFavoriteState(packageSeries.isFavorite);
                    }
                }
            }

            @Override
            public void onLock() {
                if (type.equals("001") || type.equals("004")) {
                    Package         packages      = (Package) cc;
                    PackageSeries packageSeries = DBManager.getPackageSeries(packages.id);
                    if (packageSeries!=null) {
                        L.i("current lock :" + packageSeries.isLock);
                        // Unlocking needs the password dialog; locking from the unlocked state is
                        // immediate.
                        if(packageSeries.isLock) {
                            Dialog dialog = new Dialog(SeriesDetailActivity.this,R.style.DialogTheme);
                            LockPasswordView lockPasswordView = new LockPasswordView(SeriesDetailActivity.this);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setContentView(lockPasswordView);
                            dialog.show();
                            lockPasswordView.setAction(new LockPasswordView.Action() {
                                @Override
                                public void onEnter() {
                                    dialog.dismiss();
                                    // The flag flips only after onEnter, so closing the dialog any
                                    // other way keeps the series locked.
                                    packageSeries.isLock = !packageSeries.isLock;
                                    DBManager.savePackageSeries(packageSeries);
                                    vmv.setLockIcon(packageSeries.isLock);
                                }
                            });
                        } else {
                            packageSeries.isLock = !packageSeries.isLock;
                            DBManager.savePackageSeries(packageSeries);
                            vmv.setLockIcon(packageSeries.isLock);
                        }
                    }
                }
            }

            @Override
            public void onItemChoose(VodChannel vc) {
                Intent intent=new Intent(SeriesDetailActivity.this, PlayerActivity.class);
                intent.putExtra("current channel name", vc.name);
                intent.putExtra("current url to player", vc.ch);
                intent.putExtra("current type to player", type);
                startActivity(intent);
            }
        });
        // Prefers the stored PackageSeries, converted to a Package, and takes the lock flag from
        // the same source; otherwise it uses the intent's Package. Loading starts before
        // checkLock, so data loads while the dialog is showing.
        if (type.equals("004") || type.equals("001")) {
            Package packages = (Package) cc;
            PackageSeries packageSeries = DBManager.getPackageSeries(packages.id);
            Boolean lock = false;
            if (packageSeries != null) {
                getAllSeriesChannel(PackageUtil.seriesToPackage(packageSeries));
                lock = packageSeries.isLock;
            } else {
                getAllSeriesChannel((Package) cc);
                lock = packages.isLock;
            }
            checkLock(lock);
        } else if (type.equals("vod Channel")){
        } else if (type.equals("vod cat type")) {
        }
    }
}
