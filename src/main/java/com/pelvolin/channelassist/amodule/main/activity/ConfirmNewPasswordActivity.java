/*
 * Final step of resetting a password. It takes the mobile number passed in the launching Intent
 * and validates the two typed passwords when commit is tapped. It then posts both passwords with
 * the number to the update-password API. On success it shows the server message, opens
 * DefaultLoginActivity and finishes.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.entity.HttpCommonReply;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseNoToolBarActivity;

import java.util.TreeMap;

import okhttp3.Response;

public class ConfirmNewPasswordActivity extends BaseNoToolBarActivity implements View.OnClickListener {

    private EditText etInputNewPassword;
    private EditText etInputPasswordAgain;
    private Button btnCommit;
    private String newPassword;
    private String newPasswordAgain;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_new_password);
        initView();
        // obtainIntent runs before any click can happen, so phoneNumber is set before
        // requestNetDataToConfirm reads it. It is null if the launcher left out the "mobile"
        // extra.
        obtainIntent();
        initOptions();
    }

    private void initView() {
        etInputNewPassword = getView(R.id.et_input_new_password);
        etInputPasswordAgain = getView(R.id.et_input_password_again);
        btnCommit = getView(R.id.btn_commit);
    }

    private void obtainIntent() {
        phoneNumber = getIntent().getStringExtra("mobile");
    }

    private void initOptions() {
        btnCommit.setOnClickListener(this);
    }

    /**
     * Only btnCommit has this listener, so no view-id switch is needed.
     */
    @Override
    public void onClick(View v) {

        newPassword = etInputNewPassword.getText().toString().trim();
        newPasswordAgain = etInputPasswordAgain.getText().toString().trim();

        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.toastShort("请输入新密码");
            return;
        }

        if (TextUtils.isEmpty(newPasswordAgain)) {
            ToastUtil.toastShort("请再次输入新密码");
            return;
        }

        // Both values are compared after trimming, so entries that differ only in surrounding
        // spaces count as equal.
        if (!newPassword.equals(newPasswordAgain)) {
            ToastUtil.toastShort("两次输入不同,请重新输入");
            return;
        }

        // Only the length of the trimmed password is tested here. For example, 6 and 14 characters
        // pass, while 5 or 15 are rejected.
        if ((newPassword.length() < 6) || (newPassword.length() > 14)) {
            ToastUtil.toastShort("请输入6-14位英文字母、数字组合");
            return;
        }

        //提交新密码
        requestNetDataToConfirm();

    }

    private void requestNetDataToConfirm() {
        // The "comfirepassword" key spelling is part of the request as sent, so renaming it
        // changes what the server receives.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.UPDATE_PASSWORD)
                .put("password", newPassword, true)
                .put("comfirepassword", newPasswordAgain, true)
                .put("mobile", phoneNumber, true)
                .build();

        HttpUtil.post("https://app-api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg = resObj.msg;
                ToastUtil.toastShort(msg);

                Intent loginIntent = new Intent(ConfirmNewPasswordActivity.this, DefaultLoginActivity.class);
                startActivity(loginIntent);

                finish();

            }
        });
    }


}
