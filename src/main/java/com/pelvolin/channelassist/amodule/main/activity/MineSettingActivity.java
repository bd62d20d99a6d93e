/*
 * Shows the cache size and app version when the screen opens, and handles taps that clear the
 * cache, compare the installed version with the server's, or sign out. The version code read at
 * startup is kept in a field for the later update check. Sign-out posts to the server and, on
 * success, closes this screen, sets the stored auto flag to false and opens the login screen.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.bean.UpdateVersionBean;
import com.pelvolin.channelassist.app.App;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.entity.HttpCommonReply;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.channelassist.utils.DataCleanUtil;
import com.pelvolin.channelassist.utils.PreferencesUtil;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.ZKeyValueView;
import com.pelvolin.gui.base.BaseSecondLevelActivity;

import java.util.TreeMap;

import okhttp3.Response;

public class MineSettingActivity extends BaseSecondLevelActivity implements View.OnClickListener {

    private ZKeyValueView zkvCache;
    /**
     * Stays null until a size is read. If a read throws, the previous value is kept and still
     * shown.
     */
    private String totalCacheSize = null;
    private ZKeyValueView zkvVersion;
    private ZKeyValueView zkvUpdate;
    private Button btnSignOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        setToolbarTitle("系统设置");
        initView();
        initData();
    }

    private void initView() {
        zkvCache = getView(R.id.zkeyvalue_cache);
        zkvVersion = getView(R.id.zkeyvalue_version);
        zkvUpdate = getView(R.id.zkeyvalue_update);
        btnSignOut = getView(R.id.btn_sign_out);
    }

    private void initData() {
        checkCurrentCache();
        checkCurrentVersion();
        zkvCache.setOnClickListener(this);
        zkvVersion.setOnClickListener(this);
        zkvUpdate.setOnClickListener(this);
        btnSignOut.setOnClickListener(this);
    }

    // 获取当前缓存大小
    private void checkCurrentCache() {
        try {
            totalCacheSize = DataCleanUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        zkvCache.setValueText(totalCacheSize);
    }

    /**
     * Set by checkCurrentVersion when the screen opens and read by checkUpdate. It stays 0 if the
     * package lookup fails.
     */
    private int versionCode;

    // 获取当前版本号
    private void checkCurrentVersion() {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            zkvVersion.setValueText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The version row is registered for clicks but has no case here, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.zkeyvalue_cache:
                cleanCacheData();
                break;
            case R.id.zkeyvalue_update:
                checkUpdate();
                break;
            case R.id.btn_sign_out:
                signOut();
                break;
        }
    }

    // 清除缓存
    private void cleanCacheData() {
        // The size is read again after clearing, so the row shows what remains rather than the old
        // value.
        DataCleanUtil.clearAllCache(this);
        try {
            totalCacheSize = DataCleanUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        zkvCache.setValueText(totalCacheSize);
        ToastUtil.toastShort("缓存清除完成");
    }

    // 检查版本更新
    private void checkUpdate() {
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.UPDATE_VERSION).build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<UpdateVersionBean>(UpdateVersionBean.class) {
            @Override
            public void onSuccess(Response response, UpdateVersionBean resObj) {
                String version = resObj.infor.ver;
                float floatServerVersionCode = Float.parseFloat(version);
                // The int version code is widened to float and compared with the server's ver
                // string parsed as a float. For example, local 3 with server "4" shows the
                // new-version toast, "3" shows the up-to-date toast, and "2" shows nothing.
                float floatNativeVersionCode = versionCode;

                if (floatNativeVersionCode < floatServerVersionCode) {
                    ToastUtil.toastShort("有新版本,请前往应用市场更新");
                } else if (floatNativeVersionCode == floatServerVersionCode) {
                    ToastUtil.toastShort("当前已是最新版本");
                }

            }
        });
    }

    // 退出登录
    private void signOut() {
        // Local state changes only in the success handler of the server request, so nothing local
        // changes here unless that reply arrives.
        signOutFromServer();
    }

    // 发送退出登录请求
    private void signOutFromServer() {
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.LOGIN_OUT).build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg = resObj.msg;
                ToastUtil.toastShort(msg);
                // finish() only schedules this screen's close, so starting the login screen after
                // it still works.
                finish();
                PreferencesUtil.getInstance(App.APP_CONTEXT).setUserAuto(false);
                Intent loginIntent = new Intent(MineSettingActivity.this, DefaultLoginActivity.class);
                startActivity(loginIntent);
            }
        });
    }
}
