/*
 * Attaches a mobile number to the signed-in account. Tapping the get-code text checks the number,
 * posts a code request and starts a 60-second countdown on that text. Tapping bind checks the
 * number and the code, then posts both. The phoneNumber and code fields are refreshed from the
 * inputs on each click and read by the request methods afterwards. A successful bind stores the
 * auto-login flag, closes this screen and opens MainActivity.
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
import com.pelvolin.channelassist.app.App;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.entity.HttpCommonReply;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.channelassist.utils.CheckPhoneNumberUtil;
import com.pelvolin.channelassist.utils.PreferencesUtil;
import com.pelvolin.channelassist.utils.YCountDownTimerUtil;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseNoToolBarActivity;

import java.util.TreeMap;

import okhttp3.Response;

public class BindPhoneNumberActivity extends BaseNoToolBarActivity implements View.OnClickListener {

    private EditText etInputPhoneNumber;
    private EditText etInputCode;
    private TextView tvGetCode;
    private Button btnBind;
    private String phoneNumber;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);
        initView();
        initOptions();
    }

    private void initView() {
        etInputPhoneNumber = getView(R.id.et_input_phone_number);
        etInputCode = getView(R.id.et_input_code);
        tvGetCode = getView(R.id.tv_get_code);
        btnBind = getView(R.id.btn_bind);

        //设置输入框文字颜色
        etInputPhoneNumber.setTextColor(Color.parseColor("#FFFFFF"));
        etInputPhoneNumber.setHintTextColor(Color.parseColor("#FFFFFF"));
        etInputCode.setTextColor(Color.parseColor("#FFFFFF"));
        etInputCode.setHintTextColor(Color.parseColor("#FFFFFF"));
    }

    private void initOptions() {
        tvGetCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initOptions reach this switch, and the default branch
        // ignores any other view.
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                getCode();
                break;

            case R.id.btn_bind://绑定
                checkBindData();
                break;

            default:
                break;
        }

    }

    /**
     * Checks run in order: not empty, then format. The first failure shows its toast and stops, so
     * an empty number never reaches CheckPhoneNumberUtil.
     */
    private void getCode() {

        phoneNumber = etInputPhoneNumber.getText().toString().trim();

        if (!TextUtils.isEmpty(phoneNumber)) {

            if (CheckPhoneNumberUtil.checkPhoneNumber(phoneNumber)) {

                // The countdown starts as soon as the request is posted, not when the reply
                // arrives, so it runs whether or not the request later succeeds.
                requestNetCodeData();

                //倒计时60秒
                YCountDownTimerUtil mCountDownTimerUtil = new YCountDownTimerUtil(tvGetCode, 60 * 1000, 1000);
                // 60 * 1000 gives 60000 ms in total with 1000 ms ticks, so 60 steps, and a new
                // timer object is created on every valid tap.
                mCountDownTimerUtil.start();

            } else {
                ToastUtil.toastShort("请输入正确的手机号码");
            }

        } else {
            ToastUtil.toastShort("请输入手机号码");
        }
    }

    /**
     * 请求网络数据，获取验证码
     */
    private void requestNetCodeData() {

        phoneNumber = etInputPhoneNumber.getText().toString().trim();

        // The builder produces a TreeMap, so the parameters are ordered by key rather than by
        // insertion order.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.BIND_GET_CODE)
                .put("mobile", phoneNumber, true)
                .build();

        // Only onSuccess is overridden, so error replies get whatever ZResponse does by default.
        // On success the server's msg is shown.
        HttpUtil.post("https://app-api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg = resObj.msg;
                ToastUtil.toastShort(msg);
            }
        });
    }

    /**
     * Validation order is non-empty number, valid format, then non-empty code. For example, a
     * valid number with an empty code shows the code prompt and sends nothing.
     */
    private void checkBindData() {
        phoneNumber = etInputPhoneNumber.getText().toString().trim();
        code = etInputCode.getText().toString().trim();

        if (!TextUtils.isEmpty(phoneNumber)) {
            if (CheckPhoneNumberUtil.checkPhoneNumber(phoneNumber)) {

                if (!TextUtils.isEmpty(code)) {
                    requestBindData();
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

    /**
     * 请求网络数据,绑定账号
     */
    private void requestBindData() {
        // Reads the phoneNumber and code fields that checkBindData filled just before, so it
        // relies on being called only after those checks pass.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.BIND_MOBILE_NUMBER)
                .put("mobile", phoneNumber, true)
                .put("code", code, true)
                .build();

        HttpUtil.post("https://app-api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg = resObj.msg;
                ToastUtil.toastShort(msg);

                // The auto-login flag is written before leaving, so it is saved before
                // MainActivity opens.
                PreferencesUtil.getInstance(App.APP_CONTEXT).setUserAuto(true);

                // Calling finish before startActivity still works, because finish only schedules
                // the teardown and the new activity is launched normally.
                finish();
                Intent mianIntent = new Intent(BindPhoneNumberActivity.this, MainActivity.class);
                startActivity(mianIntent);
            }
        });
    }

}
