/*
 * First step of changing the phone number: the user proves ownership of the current number with an
 * SMS code, and success opens MineModifyNumberSecondActivity. Both clickable views go through
 * onClick. The code link runs getCode, which calls requestNetCodeData and starts a countdown on
 * the link. The submit button runs checkCommitData, then requestNetData. Each path trims the
 * number field and requires it to be non-empty and to pass CheckPhoneNumberUtil before any
 * request. olderNumber and olderNumberCode are written by these checks and read by the request
 * methods, so the checks must run first.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.content.Intent;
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
import com.pelvolin.channelassist.utils.CountDownTimerUtil;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseSecondLevelActivity;

import java.util.TreeMap;

import okhttp3.Response;

/**
 * 修改手机号第一步
 */
public class MineModifyNumberFirstActivity extends BaseSecondLevelActivity implements View.OnClickListener {

    private EditText etInputNumber;//输入旧手机号
    private EditText etInputNumberCode;//输入旧手机验证码
    private TextView tvGetOlderCode;//获取验证码
    private Button btnCommit;//确认提交
    /**
     * Set by getCode and checkCommitData from the trimmed field; requestNetData sends whatever
     * value the last check stored.
     */
    private String olderNumber;
    private String olderNumberCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_modify_number_first);
        setToolbarTitle("修改手机号");
        initView();
        initOptions();
    }

    private void initView(){
        etInputNumber=getView(R.id.et_input_number);
        etInputNumberCode=getView(R.id.et_input_code);
        tvGetOlderCode=getView(R.id.tv_get_older_code);
        btnCommit=getView(R.id.btn_commit);
    }

    private void initOptions(){
        tvGetOlderCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two registered views reach this listener; any other id falls through and does
        // nothing.
        switch (v.getId()){
            case R.id.btn_commit:
                checkCommitData();
                break;
            case R.id.tv_get_older_code:
                getCode();
                break;
        }
    }

//    点击获取验证码
    private void getCode(){
        olderNumber=etInputNumber.getText().toString().trim();
        if(!TextUtils.isEmpty(olderNumber)){
            if(CheckPhoneNumberUtil.checkPhoneNumber(olderNumber)){
                requestNetCodeData();
                // The countdown gets 100000 and 1000 and starts as soon as the request is sent,
                // without waiting for the server's reply.
                CountDownTimerUtil mCountDownTimerUtil = new CountDownTimerUtil(tvGetOlderCode, 100000, 1000);
                mCountDownTimerUtil.start();
            }else{
                ToastUtil.toastShort("手机号码格式不正确");
            }
        }else{
            ToastUtil.toastShort("请输入原手机号码");
        }
    }

//    输入框数据检测
    public void checkCommitData(){
        olderNumber=etInputNumber.getText().toString().trim();
        olderNumberCode=etInputNumberCode.getText().toString().trim();
        if(!TextUtils.isEmpty(olderNumber)){
            if(CheckPhoneNumberUtil.checkPhoneNumber(olderNumber)){
                // Checks run in order: empty number, then format, then empty code. The first
                // failure shows its toast and stops, so an empty number never reaches the format
                // check.
                if(!TextUtils.isEmpty(olderNumberCode)){
                    requestNetData();
                }else{
                    ToastUtil.toastShort("请输入手机验证码");
                }
            }else{
                ToastUtil.toastShort("手机号码格式不正确");
            }
        }else{
            ToastUtil.toastShort("请输入原手机号码");
        }
    }


//请求网络:获取验证码
    private void requestNetCodeData(){
        // Reads the field again instead of using olderNumber, so the number sent is the one in the
        // box at this moment.
        olderNumber=etInputNumber.getText().toString().trim();
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.USER_VIFY_GET_CODE)
                .put("mobile",olderNumber, true)
                .build();

        HttpUtil.post("https://api.service.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                // Shows the server's own message text; only the success callback is overridden
                // here.
                String msg =resObj.msg;
                ToastUtil.toastShort(msg);
            }
        });
    }

//请求网络:确认提交
    private void requestNetData() {
        // The number and code are sent under ApiConfig.USER_LOGIN, with true as the third put
        // argument for both.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.USER_LOGIN)
                .put("mobile",olderNumber, true)
                .put("code",olderNumberCode,true)
                .build();

        HttpUtil.post("https://api.service.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg =resObj.msg;
                ToastUtil.toastShort(msg);
                // finish runs before startActivity, so this step leaves the back stack and Back
                // from the second step does not come back here.
                finish();
                Intent mineModifyNumberSecondIntent=new Intent(MineModifyNumberFirstActivity.this,MineModifyNumberSecondActivity.class);
                startActivity(mineModifyNumberSecondIntent);
            }
        });
    }
}
