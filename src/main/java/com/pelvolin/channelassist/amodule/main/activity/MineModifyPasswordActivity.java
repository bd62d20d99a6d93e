/*
 * Changes the login password: the user enters the old password and the new one twice, and a single
 * button submits them to ApiConfig.MERCHANT_UPDATE_PASSWORD. onClick trims the three fields into
 * the String fields and validates them, and the request method sends those stored values. On
 * success the server message is shown, setUserAuto(false) is called through SharePreferenceUtil,
 * this screen closes and DefaultLoginActivity opens.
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
import com.pelvolin.channelassist.utils.SharePreferenceUtil;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseSecondLevelActivity;

import java.util.TreeMap;

import okhttp3.Response;

/**
 * 登录密码修改
 */
public class MineModifyPasswordActivity extends BaseSecondLevelActivity implements View.OnClickListener {

    private EditText etOriginalPassword;//原密码
    private EditText etNewPassword;//新密码
    private EditText etNewPasswordAgain;//第二次输入新密码
    private Button btnCommit;//确认提交按钮
    private String originalPassword;
    private String newPassword;
    private String newPasswordAgain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_modify_password);
        setToolbarTitle("修改密码");
        initView();
        initOptions();
    }

    private void initView(){
        etOriginalPassword=getView(R.id.et_original_password);
        etNewPassword=getView(R.id.et_new_password);
        etNewPasswordAgain=getView(R.id.et_new_password_again);
        btnCommit=getView(R.id.btn_commit);
    }

    private void initOptions(){
        btnCommit.setOnClickListener(this);
    }

    /**
     * The button is the only view given this listener, so every click is a submit attempt.
     */
    @Override
    public void onClick(View v) {
        originalPassword=etOriginalPassword.getText().toString().trim();
        newPassword=etNewPassword.getText().toString().trim();
        newPasswordAgain=etNewPasswordAgain.getText().toString().trim();
        // Checks run in this order: old, new, repeat, match, then length. The first failing one
        // shows its toast and stops the rest.
        if(!TextUtils.isEmpty(originalPassword)){
            if(!TextUtils.isEmpty(newPassword)){
                if(!TextUtils.isEmpty(newPasswordAgain)){
                    if(newPassword.equals(newPasswordAgain)){
                        // Only the length is tested, 6 to 14 inclusive after trimming: 'abc123'
                        // (6) passes and 'abc12' (5) fails. The repeat needs no test of its own
                        // because it already equals newPassword.
                        if(newPassword.length()>=6&&newPassword.length()<=14){
                            requestNetDataToModifyPassword();
                        }else{
                            ToastUtil.toastShort("请输入6-14位英文字母、数字组合");
                        }
                    }else{
                        ToastUtil.toastShort("两次新密码输入不一致,请修改");
                    }
                }else{
                    ToastUtil.toastShort("请再次输入新密码");
                }
            }else{
                ToastUtil.toastShort("请输入新密码");
            }
        }else{
            ToastUtil.toastShort("请输入原密码");
        }
    }

    private void requestNetDataToModifyPassword(){
        // The repeated password is sent too, under comfirepassword, so the request carries both
        // copies of the new password.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.MERCHANT_UPDATE_PASSWORD)
                .put("oldpassword",originalPassword, true)
                .put("password", newPassword, true)
                .put("comfirepassword",newPasswordAgain,true)
                .build();

        HttpUtil.post("https://api.service.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg =resObj.msg;
                ToastUtil.toastShort(msg);
                // The flag is set false before this screen finishes and before the login screen is
                // started.
                SharePreferenceUtil.getInstance().setUserAuto( false);
                finish();
                Intent loginIntent=new Intent(MineModifyPasswordActivity.this,DefaultLoginActivity.class);
                startActivity(loginIntent);
            }
        });

    }



}
