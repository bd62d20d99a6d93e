/*
 * Runs the first step of password recovery: the user enters a phone number, asks for a
 * verification code, then submits the number and code together. Both actions check the number
 * first for being non-empty, then for its format, and show a toast at the first check that fails.
 * Requesting a code starts a one-minute countdown on the code button before posting. A successful
 * verification opens the new-password screen with the verified number.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.entity.HttpCommonReply;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.channelassist.utils.CheckPhoneNumberUtil;
import com.pelvolin.channelassist.utils.YCountDownTimerUtil;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseNoToolBarActivity;

import java.util.TreeMap;

import okhttp3.Response;

public class RetrievePasswordActivity extends BaseNoToolBarActivity implements View.OnClickListener {

    private EditText etInputPhoneNumber;
    private EditText etInputCode;
    private TextView tvGetCode;
    private Button btnNext;
    /**
     * Reread from the input field on each action, so it holds the last number read, which may
     * differ from the field's current text.
     */
    private String phoneNumber;
    /**
     * Set only by checkNextData, right before the verification request uses it.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        initView();
        initOptions();
    }

    private void initView() {
        etInputPhoneNumber = getView(R.id.et_input_phone_number);
        etInputCode = getView(R.id.et_input_code);
        tvGetCode = getView(R.id.tv_get_code);
        btnNext = getView(R.id.btn_next);
        // 设置输入框文字颜色
        etInputPhoneNumber.setTextColor(Color.parseColor("#FFFFFF"));
        etInputPhoneNumber.setHintTextColor(Color.parseColor("#FFFFFF"));
        etInputCode.setTextColor(Color.parseColor("#FFFFFF"));
        etInputCode.setHintTextColor(Color.parseColor("#FFFFFF"));
    }

    private void initOptions() {
        tvGetCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_next:
                checkNextData();
                break;
        }
    }

    // 发送获取验证码网络请求
    private void getCode() {
        phoneNumber = etInputPhoneNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber)) {
            boolean isRightPhoneNumber = CheckPhoneNumberUtil.checkPhoneNumber(phoneNumber);
            if (isRightPhoneNumber) {
                // 验证码倒计时
                YCountDownTimerUtil mCountDownTimerUtil = new YCountDownTimerUtil(tvGetCode, 60000l, 1000l);
                mCountDownTimerUtil.start();
                // 入网获取验证码数据
                requestNetCodeData();
            } else {
                ToastUtil.toastShort("请输入正确的手机号码");
            }
        } else {
            ToastUtil.toastShort("请输入手机号码");
        }
    }

    // 网络请求数据
    private void requestNetCodeData() {
        // The field is read again here, so the number posted is the field's text at send time.
        phoneNumber = etInputPhoneNumber.getText().toString().trim();
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.VIFY_CODE_GET_CODE)
                .put("mobile", phoneNumber, true)
                .build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg = resObj.msg;
                ToastUtil.toastShort(msg);
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // The base error handling runs first, then the message is also printed to standard
                // output.
                System.out.println(error);
            }
        });
    }

    private void checkNextData() {
        phoneNumber = etInputPhoneNumber.getText().toString().trim();
        code = etInputCode.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber)) {
            boolean isRightPhoneNumber = CheckPhoneNumberUtil.checkPhoneNumber(phoneNumber);
            if (isRightPhoneNumber) {
                // The code is only checked for being non-empty; whether it is correct is decided
                // by the server.
                if (!TextUtils.isEmpty(code)) {
                    // 网络请求发送数据
                    requestNextData();
                } else {
                    ToastUtil.toastShort("请输入手机验证码");
                }
            } else {
                ToastUtil.toastShort("请输入正确的手机号码");
            }
        } else {
            ToastUtil.toastShort("请输入手机号码");
        }
    }

    // 网络请求数据
    private void requestNextData() {
        // phoneNumber and code are the values checkNextData has just validated. The number is
        // kept for the reply, as another tap may change the field before it arrives.
        final String mobile = phoneNumber;
        // Uses a different API constant from the send-code request and sends both the mobile and
        // code parameters.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.VIFY_CODE)
                .put("mobile", mobile, true)
                .put("code", code, true)
                .build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg = resObj.msg;
                // The server's message is shown before moving on; this screen is not finished, so
                // it stays underneath the next one.
                ToastUtil.toastShort(msg);
                Intent confirmNewPasswordIntent = new Intent(RetrievePasswordActivity.this, ConfirmNewPasswordActivity.class);
                // The number sent on is the one whose code was verified.
                confirmNewPasswordIntent.putExtra("mobile", mobile);
                startActivity(confirmNewPasswordIntent);
            }
        });
    }
}
