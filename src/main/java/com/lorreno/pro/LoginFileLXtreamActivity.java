/*
 * Adds or edits an Xtream login entry from an M3U playlist, taken either from a picked local file
 * or from a URL the user types. The playlist is scanned for the first line holding an http or
 * https link, and that link is split into server url, user name and password, which are kept in
 * instance fields. onLoginAddUserClick validates the input and fetches the URL playlist first when
 * needed; dealUrlLogin then calls ApiManager.loginX with the parsed fields. An active account is
 * saved, added or replaced through AccountUtil, and the channel screen opens. A non-null static
 * loginInfo puts the screen in edit mode for that entry.
 */
package com.lorreno.pro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorreno.pro.DB.AuthX;
import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.DB.XtreamLoginInfo;
import com.lorreno.pro.Net.ApiManager;
import com.lorreno.pro.Utils.AccountUtil;
import com.lorreno.pro.Utils.GToast;
import com.lorreno.pro.Utils.L;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.base.BaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.AudioFileType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginFileLXtreamActivity extends BaseActivity {

    /**
     * Created lazily by showLoading and reused for every later load.
     */
    Dialog loadingDialog;
    /**
     * Holds the loginX subscription so onStop can dispose it.
     */
    private Disposable mSubscription;
    /**
     * When non-null, the screen edits this saved entry: initView copies its fields, dealUrlLogin
     * replaces it and keeps its status, and onDestroy clears it so the next visit starts as a new
     * entry.
     */
    public static XtreamLoginInfo loginInfo;
    String anyName;
    /**
     * url, userName and passWord are filled by readFileOnLineData or copied from loginInfo in
     * initView; dealUrlLogin sends whatever they currently hold.
     */
    String url;
    String userName;
    String passWord;
    String filePath;
    String m3uUrl;

    @BindView(R.id.rg_listType)
    RadioGroup rg_listType;
    @BindView(R.id.rb_file)
    RadioButton rb_file;
    @BindView(R.id.rb_url)
    RadioButton rb_url;
    @BindView(R.id.btn_filePath)
    Button btn_filePath;
    @BindView(R.id.et_m3uUrl)
    EditText et_m3uUrl;
    @BindView(R.id.et_anyName)
    EditText et_anyName;
    @BindView(R.id.tv_filePath)
    TextView tv_filePath;

    @OnClick(R.id.btn_listUser)
    public void onLoginListUserClick(){
        startActivity(new Intent(this,LoginListLXtreamActivity.class));
    }

    /**
     * 登录
     */
    @OnClick(R.id.btn_addUser)
    public void onLoginAddUserClick() {
        // The checks run in order and the first failure picks the hint: an empty name gives hint
        // 12, file mode without a picked file gives hint 13, and URL mode with an empty URL gives
        // hint 14. Example: a name, file mode and a set filePath lead straight to dealUrlLogin.
        anyName = et_anyName.getText().toString().trim();
        int id = 0;
        if(TextUtils.isEmpty(anyName)){
            id = R.string.lxtream_login_m3u_hint_12;
        }else{
            if(rb_file.isChecked()){
                if (TextUtils.isEmpty(filePath)) {
                    id = R.string.lxtream_login_m3u_hint_13;
                }else{
                    // File mode relies on credentials already parsed when the file was picked, or
                    // copied from loginInfo, so nothing is read here.
                    dealUrlLogin(anyName,url,userName,passWord);
                    return;
                }
            }else{
                m3uUrl = et_m3uUrl.getText().toString().trim();
                if(TextUtils.isEmpty(m3uUrl)){
                    id = R.string.lxtream_login_m3u_hint_14;
                }else{
                    //根据这个url 去拿到url、userName、passWord、expireDate等信息
                    getLoginInfo(m3uUrl);
                    return;
                }
            }
        }
        // Reached only when a check failed; every success path returns before this toast.
        GToast.show(id);
    }

    private void getLoginInfo(String m3uUrl) {
        showLoading();
        // A new client is built for each fetch. The request runs asynchronously, so both callbacks
        // arrive off the main thread and pass their UI work through runOnUiThread.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(m3uUrl)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        GToast.show(R.string.lxtream_login_m3u_hint_11);
                    }
                });
                L.e("获取 m3u 文件信息 onFailure: "+e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory and parsed with type 1, meaning the text is
                // content rather than a path. A non-empty body with a usable link goes to
                // dealUrlLogin, which keeps the loading dialog up; anything else falls through to
                // hint 11.
                String responseStr = response.body().string();
                L.e("获取 m3u 文件信息 onResponse: "+responseStr);
                if(!TextUtils.isEmpty(responseStr)){
                    if(readFileOnLineData(responseStr,1)){
                        dealUrlLogin(anyName,url,userName,passWord);
                        return;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        GToast.show(R.string.lxtream_login_m3u_hint_11);
                    }
                });
            }
        });
    }

    private void hideLoading() {
        // The null check covers onStop running before any load has created the dialog.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * The parameters are final because the success consumer reads them. filePath, m3uUrl and the
     * radio button state are read later, when the response arrives.
     */
    private void dealUrlLogin(final String anyName, final String url, final String userName, final String passWord){
        showLoading();
        mSubscription = ApiManager.loginX(url, userName, passWord)
                .subscribe(new Consumer<AuthX>() {
                    @Override
                    public void accept(AuthX authX) throws Exception {
                        hideLoading();
                        // Only auth 1 with status Active saves anything. Banned shows code_banned;
                        // Expired, and any auth other than 1, show code_error; any other status
                        // with auth 1 only closes the dialog.
                        if (authX.userInfo.auth == 1) {
                            if (authX.userInfo.status.equals("Active")) {
                                LXtreamLoginEntry entry = new LXtreamLoginEntry();
                                entry.setType("xtream");
                                entry.setUrl(url);
                                entry.setUserName(userName);
                                entry.setUserPwd(passWord);
                                entry.setExpireDate(authX.userInfo.expDate);
                                // Serialises the entry as JSON under the shared preference key
                                // "login server type select".
                                Type type = new TypeToken<LXtreamLoginEntry>() {}.getType();
                                SP.put("login server type select", new Gson().toJson(entry,type));

                                XtreamLoginInfo info = new XtreamLoginInfo();
                                info.setAnyName(anyName);
                                info.setUserName(userName);
                                info.setPassWord(passWord);
                                info.setUrl(url);
                                info.setExpireDate(authX.userInfo.expDate);

                                // Only one source is stored and the other is blanked; initView
                                // later chooses URL mode from a non-empty m3uUrl.
                                if(rb_file.isChecked()){
                                    info.setFilePath(filePath);
                                    info.setM3uUrl("");
                                }else{
                                    info.setFilePath("");
                                    info.setM3uUrl(m3uUrl);
                                }

                                // Editing replaces the old entry and keeps its status, while a new
                                // entry is added with status 1. In both cases the new info is then
                                // passed to setXtreamLoginInfoStatus.
                                if(loginInfo!=null){
                                    info.setStatus(loginInfo.getStatus());
                                    AccountUtil.setXtreamLoginInfo(loginInfo,info);
                                }else{
                                    info.setStatus(1);
                                    AccountUtil.addXtreamLoginInfo(info);
                                }
                                AccountUtil.setXtreamLoginInfoStatus(info);
                                startActivity(new Intent(LoginFileLXtreamActivity.this, RequestNewChannelActivity.class));
                                // Finishing removes this screen from the back stack, so going back
                                // from the channel screen does not return to the form.
                                finish();
                            } else if (authX.userInfo.status.equals("Banned")) {
                                GToast.show(R.string.code_banned);
                            } else if (authX.userInfo.status.equals("Expired")) {
                                GToast.show(R.string.code_error);
                            }
                        } else {
                            GToast.show(R.string.code_error);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.e("登录异常："+throwable);

                        hideLoading();
                        // An EOFException is reported as a wrong code, and any other failure as a
                        // network problem.
                        if(throwable instanceof EOFException){
                            GToast.show(R.string.code_error);
                        }else{
                            GToast.show(R.string.check_network);
                        }
                    }
                });
    }

    private void showLoading() {
        // Created once and non-cancelable, so back cannot dismiss it while a request runs.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.DialogTheme);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
        }
        // Skipping show while the activity is finishing keeps the dialog off a closing window.
        // Skipping it when already showing lets getLoginInfo and then dealUrlLogin both call this
        // without stacking dialogs.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The login call is disposed in onStop, so its callbacks cannot touch views after the screen
     * has been left; its loading dialog is closed with it, so the screen is usable on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mSubscription != null) {
            mSubscription.dispose();
            hideLoading();
        }
    }

    @OnClick(R.id.btn_filePath)
    public void getFilePathClick() {
        // Allows at most one file; the result comes back to onActivityResult under the same
        // request code 10401.
        FilePickerManager.INSTANCE
                .from(this)
                .maxSelectable(1)
                .setTheme(R.style.FilePickerThemeReply)
                .forResult(10401);
    }


    /**
     * Keeps items that are checked or whose file type is AudioFileType; an item that throws is
     * logged and left out.
     */
    AbstractFileFilter fileFilter = new AbstractFileFilter() {
        @Override
        public ArrayList<FileItemBeanImpl> doFilter(ArrayList<FileItemBeanImpl> arrayList) {
            ArrayList<FileItemBeanImpl> fileItemBeans = new ArrayList<>();
            for (FileItemBeanImpl file : arrayList) {
                try {
                    if (file.isChecked() || file.getFileType() instanceof AudioFileType) {
                        fileItemBeans.add(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return fileItemBeans;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10401) {
            // Reads the picker's result list; only the first path is used.
            List<String> list = FilePickerManager.INSTANCE.obtainData();
            L.e("返回的文件路径: " + list.toString());
            if (list != null && list.size() > 0) {
                filePath = list.get(0);
                tv_filePath.setText(filePath);
                // Parsing right after picking means the credentials are ready when add is pressed.
                // A file without a usable link is not kept, so add asks for a file again instead of
                // logging in with credentials from an earlier file or entry.
                if (!readFileOnLineData(filePath,0)) {
                    filePath = null;
                    tv_filePath.setText("");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxtream_login_m3u);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Edit-mode prefill: a non-empty m3uUrl selects URL mode and shows the URL field,
        // otherwise file mode shows the stored path. The credentials are copied too, so add can
        // log in from a file entry without picking it again.
        if(loginInfo!=null){
            anyName = loginInfo.getAnyName();
            filePath = loginInfo.getFilePath();
            m3uUrl = loginInfo.getM3uUrl();
            url = loginInfo.getUrl();
            userName = loginInfo.getUserName();
            passWord = loginInfo.getPassWord();
            et_anyName.setText(anyName);
            if(!TextUtils.isEmpty(m3uUrl)){
                et_m3uUrl.setText(m3uUrl);
                rb_url.setChecked(true);
                tv_filePath.setVisibility(View.INVISIBLE);
                btn_filePath.setVisibility(View.GONE);
                et_m3uUrl.setVisibility(View.VISIBLE);
            }else{
                tv_filePath.setVisibility(View.VISIBLE);
                btn_filePath.setVisibility(View.VISIBLE);
                et_m3uUrl.setVisibility(View.GONE);
                tv_filePath.setText(filePath);
            }
        }
        // Switching modes only changes visibility and keeps the field values; the path text stays
        // laid out (INVISIBLE) while the button is removed (GONE).
        rg_listType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i== R.id.rb_file){
                    tv_filePath.setVisibility(View.VISIBLE);
                    btn_filePath.setVisibility(View.VISIBLE);
                    et_m3uUrl.setVisibility(View.GONE);
                }else{
                    tv_filePath.setVisibility(View.INVISIBLE);
                    btn_filePath.setVisibility(View.GONE);
                    et_m3uUrl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 读取返回的m3u 文件内容
     */
    public boolean readFileOnLineData(String fileContext,int type) {
        // type 0 treats fileContext as a file path, and any other value as the playlist text
        // itself; both are read as UTF-8, line by line.
        try {
            InputStreamReader reader = null;
            if(type==0){
                reader =new InputStreamReader(new FileInputStream(new File(fileContext)),StandardCharsets.UTF_8);
            }else{
                ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContext.getBytes(Charset.forName("UTF-8")));
                reader =new InputStreamReader(inputStream, Charset.forName("UTF-8"));
            }
            BufferedReader bufferedReader =new BufferedReader(reader);
            String lineTxt = null;
            while((lineTxt = bufferedReader.readLine()) != null){
                // The first line containing an http or https link wins; the method closes the
                // reader and returns true right after parsing it.
                if(lineTxt.contains("http://") || lineTxt.contains("https://")){
                    try {
                        // Splits from the right on slashes: the last segment is dropped, the one
                        // before it becomes the password, the next becomes the user name, and the
                        // rest is the server url. Example: a line ending host/u/p/9 gives a url
                        // ending at host, userName u and passWord p.
                        int i = lineTxt.lastIndexOf("/");
                        lineTxt = lineTxt.substring(0,i);
                        L.i("读取的内容 lineTxt1 ："+lineTxt);

                        int j = lineTxt.lastIndexOf("/");
                        passWord =  lineTxt.substring(j+1,i);
                        lineTxt = lineTxt.substring(0,j);
                        L.i("读取的内容 lineTxt2 ："+lineTxt);

                        int k = lineTxt.lastIndexOf("/");
                        userName = lineTxt.substring(k+1,j);
                        lineTxt = lineTxt.substring(0,k);
                        L.i("读取的内容 lineTxt3 ："+lineTxt);

                        url = lineTxt;
                        L.i("读取的内容 url ："+url);
                        L.i("读取的内容 userName ："+userName);
                        L.i("读取的内容 passWord ："+"******");
                        bufferedReader.close();
                        return true;
                    }catch (Exception e){
                        // A line that cannot be split this way shows hint 10, and scanning
                        // continues with the next line.
                        GToast.show(R.string.lxtream_login_m3u_hint_10);
                    }
                }
            }
            bufferedReader.close();
        }catch (Exception e){
            // Read failures, such as a missing file, return false without a toast.
            L.e("文件读取错误!");
            return false;
        }

        // No line yielded credentials; url, userName and passWord keep whatever they held before.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static entry so it cannot carry into a later visit.
        loginInfo = null;
    }
}
