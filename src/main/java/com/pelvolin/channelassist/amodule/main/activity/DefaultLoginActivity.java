/*
 * Login screen. Tapping login validates the username and password, then registers the app with the
 * server to obtain an appkey, which is stored in preferences. Only after that does it post the
 * credentials. The login reply decides the next screen: an empty mobile number leads to
 * BindPhoneNumberActivity, otherwise auto-login is set and MainActivity opens. On every resume the
 * stored auto-login flag is checked, and Back sends the user to the home screen instead of
 * closing.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.bean.DefaultLoginBean;
import com.pelvolin.channelassist.amodule.main.bean.RegBean;
import com.pelvolin.channelassist.app.App;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.entity.HttpCommonReply;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.channelassist.utils.PreferencesUtil;
import com.pelvolin.frame.utils.ActivityUtil;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseNoToolBarActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.TreeMap;

import okhttp3.Response;

public class DefaultLoginActivity extends BaseNoToolBarActivity implements View.OnClickListener {

    private EditText etDefaultLoginUsername;
    private EditText etDefaultLoginPassword;
    private TextView tvRetrievePassword;
    private Button btnDefaultLoginCommit;
    private String username;
    private String password;
    String fileName = "";
    String fileDirs = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_login);

        initView();
        initOptions();
    }

    //发送崩溃报告到服务器端
    private void sendCrashReportsToServer() {

        StringBuffer sb = new StringBuffer();

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(fileDirs);
            if (dir.isDirectory()) {
                try {
                    FileInputStream fis = openFileInput(fileDirs + "/"
                            + fileName);

                    DataInputStream dis = new DataInputStream(fis);
                    String strLine;
                    while ((strLine = dis.readLine()) != null) {
                        sb.append(strLine + "\n");
                    }
                    dis.close();
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //获取当前设备型号
        String mobile_version = Build.MODEL;

        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.UPLAOD_ERROR_INFO)
                .put("vers", "android", true)
                .put("content", sb.toString(), false)
                .put("version", mobile_version, false)
                .build();

        HttpUtil.post("https://app-api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                ToastUtil.toastShort("程序即将推出，错误报告已发送");
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.toastShort(error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just the first, so while the flag is set each return to
        // this screen starts MainActivity again. This screen is not finished in that case.
        checkAutoLogin();
    }

    private void checkAutoLogin() {
        boolean loginAuto = PreferencesUtil.getInstance(App.APP_CONTEXT).isLoginAuto();
        if (loginAuto) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
        }
    }

    private void initView() {
        etDefaultLoginUsername = getView(R.id.et_default_login_username);
        etDefaultLoginPassword = getView(R.id.et_default_login_password);
        tvRetrievePassword = getView(R.id.tv_retrieve_password);
        btnDefaultLoginCommit = getView(R.id.btn_default_login_commit);

        //设置输入框文字颜色
        etDefaultLoginUsername.setTextColor(Color.parseColor("#FFFFFF"));
        etDefaultLoginUsername.setHintTextColor(Color.parseColor("#FFFFFF"));
        etDefaultLoginPassword.setTextColor(Color.parseColor("#FFFFFF"));
        etDefaultLoginPassword.setHintTextColor(Color.parseColor("#FFFFFF"));
    }

    private void initOptions() {
        tvRetrievePassword.setOnClickListener(this);
        btnDefaultLoginCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_retrieve_password://找回密码
                ActivityUtil.startActivity(this, RetrievePasswordActivity.class);
                break;

            case R.id.btn_default_login_commit://登录
                // Username and password are kept in fields because requestNetDataToLogin reads
                // them later, inside the register request's success callback.
                username = etDefaultLoginUsername.getText().toString().trim();
                password = etDefaultLoginPassword.getText().toString().trim();

                if (TextUtils.isEmpty(username)) {
                    ToastUtil.toastShort("请输入用户名");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.toastShort("请输入密码");
                    return;
                }

                // Both bounds are inclusive. For example, "abc12" (5 characters) is rejected and
                // "abc123" (6 characters) passes.
                if ((password.length() < 6) || (password.length() > 14)) {
                    ToastUtil.toastShort("请输入6-14位英文字母、数字组合");
                    return;
                }
                //注册
                registerUser();
                break;

            default:
                break;
        }
    }

    /**
     * Registration always comes before login. Only this success callback calls
     * requestNetDataToLogin, so if registration fails, no login request is sent.
     */
    private void registerUser() {
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.REGISTER)
                .put("os_name", "android", false)
                .put("app_ver", getVersionName(), false)
                .build();

        HttpUtil.post("https://app-api.example/channel", params, new ZResponse<RegBean>(RegBean.class) {
            @Override
            public void onSuccess(Response response, RegBean resObj) {
                // Reads entry 0 of infor, so this expects the reply to contain at least one entry.
                String appkey = resObj.infor.get(0).appkey;
                PreferencesUtil.getInstance(App.APP_CONTEXT).setAppKey(appkey);

                //应用程序进行注册以后,调用登录接口
                requestNetDataToLogin();
            }
        });
    }

    /**
     * Looks up this app's own package in PackageManager and returns its versionName, which is sent
     * as app_ver.
     */
    private String getVersionName() {
        PackageManager packageManager = mActivity.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    private void requestNetDataToLogin() {
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.LOGIN)
                .put("number", username, true)
                .put("password", password, true)
                .build();

        // Unlike the other requests here, this ZResponse is also given the activity and a "logging
        // in" text.
        HttpUtil.post("https://app-api.example/channel", params, new ZResponse<DefaultLoginBean>(DefaultLoginBean.class, mActivity, "正在登录...") {
            @Override
            public void onSuccess(Response response, DefaultLoginBean resObj) {
                String mobile = resObj.infor.get(0).mobile;
                String msg = resObj.msg;

                ToastUtil.toastShort(msg);

                // TextUtils.isEmpty treats both null and "" as empty, meaning no number is bound
                // yet. This branch does not finish, so the login screen stays beneath the bind
                // screen.
                if (TextUtils.isEmpty(mobile)) {

                    //设置用户没有自动登录
                    PreferencesUtil.getInstance(App.APP_CONTEXT).setUserAuto(false);

                    Intent bindPhoneNumberIntent = new Intent(DefaultLoginActivity.this, BindPhoneNumberActivity.class);
                    startActivity(bindPhoneNumberIntent);

                } else {

                    //设置用户自动登录
                    PreferencesUtil.getInstance(App.APP_CONTEXT).setUserAuto(true);

                    Intent mainIntent = new Intent(DefaultLoginActivity.this, MainActivity.class);
                    startActivity(mainIntent);

                    // The activity is finished only on this branch, so Back from MainActivity
                    // cannot return to the login form.
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starting the launcher instead of finishing moves the task to the background, and this
        // activity stays alive.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
