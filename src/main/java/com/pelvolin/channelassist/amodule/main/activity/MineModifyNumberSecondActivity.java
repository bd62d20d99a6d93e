/*
 * Second step of changing the phone number: the user enters the new number, asks for an SMS code
 * and submits both to ApiConfig.MINE_MODIFY_NUMBER. It follows the first step. onClick sends the
 * code link to getCode and the button to checkCommitData. Each reads and trims the number field
 * and requires it to be non-empty and valid per CheckPhoneNumberUtil. newNumber and newNumberCode
 * are filled by those checks and read by the request methods. A successful submit shows the server
 * message and closes the screen without opening another.
 */
package com.pelvolin.channelassist.amodule.main.activity;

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
 * 修改手机号第二步
 */
public class MineModifyNumberSecondActivity extends BaseSecondLevelActivity implements View.OnClickListener {

    private EditText etInputNumber;//输入新手机号
    private EditText etInputNumberCode;//输入新手机验证码
    private TextView tvGetNewCode;//获取验证码
    private Button btnCommit;//确认提交
    /**
     * Holds the last trimmed number that went through getCode or checkCommitData; requestNetData
     * sends this value instead of reading the field again.
     */
    private String newNumber;
    private String newNumberCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_modify_number_second);
        setToolbarTitle("修改手机号");
        initView();
        initOptions();
    }

    private void initView(){
        etInputNumber=getView(R.id.et_input_number);
        etInputNumberCode=getView(R.id.et_input_code);
        tvGetNewCode=getView(R.id.tv_get_new_code);
        btnCommit=getView(R.id.btn_commit);
    }

    private void initOptions(){
        tvGetNewCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_commit:
                checkCommitData();
                break;
            case R.id.tv_get_new_code:
                getCode();
                break;
        }
    }

//    点击获取验证码
    private void getCode(){
        newNumber=etInputNumber.getText().toString().trim();
        System.out.println(newNumber);
        if(!TextUtils.isEmpty(newNumber)){
            if(CheckPhoneNumberUtil.checkPhoneNumber(newNumber)){
                requestNetCodeData();
                // Passes 100000 and 1000 to the countdown bound to the code link; it starts
                // whether or not the code request later succeeds.
                CountDownTimerUtil mCountDownTimerUtil = new CountDownTimerUtil(tvGetNewCode, 100000, 1000);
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
        newNumber=etInputNumber.getText().toString().trim();
        newNumberCode=etInputNumberCode.getText().toString().trim();
        if(!TextUtils.isEmpty(newNumber)){
            if(CheckPhoneNumberUtil.checkPhoneNumber(newNumber)){
                // The code is only tested for being non-empty after trimming; whether it is
                // correct is left to the server.
                if(!TextUtils.isEmpty(newNumberCode)){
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


//    请求网络:获取验证码
    private void requestNetCodeData(){
        // Reads the field again, so this request does not depend on getCode having stored
        // newNumber.
        newNumber=etInputNumber.getText().toString().trim();
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.USER_VIFY_GET_CODE)
                .put("mobile",newNumber, true)
                .build();

        HttpUtil.post("https://api.service.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg =resObj.msg;
                ToastUtil.toastShort(msg);
            }
        });
    }

//    请求网络:确认提交
    private void requestNetData() {
        // Sends the number and code with true as the third put argument. The first step posts to
        // ApiConfig.USER_LOGIN, but this one posts to ApiConfig.MINE_MODIFY_NUMBER.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.MINE_MODIFY_NUMBER)
                .put("mobile",newNumber, true)
                .put("code",newNumberCode,true)
                .build();

        HttpUtil.post("https://api.service.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg =resObj.msg;
                ToastUtil.toastShort(msg);
               // Closing is the only follow-up, and the first step has already finished, so the
               // user lands on whatever screen lay under both.
               finish();
            }
        });
    }

}
