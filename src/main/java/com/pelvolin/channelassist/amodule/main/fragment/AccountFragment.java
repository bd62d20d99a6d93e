/*
 * Drives a merchant form in which the yingye_et number is checked by the server when that field
 * loses focus, and the result enables or disables the other inputs. The user picks a service type
 * through MineServiceKindSelectAvtivity, asks for a verification code for the phone, and then
 * submits. A successful submit opens UploadStoreInfoActivity. Static ApiConfig fields act as
 * shared state: typeId and typeName are read here, and fuzeren and fuzeren_number are written on
 * submit.
 */
package com.pelvolin.channelassist.amodule.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.activity.MineServiceKindSelectAvtivity;
import com.pelvolin.channelassist.amodule.main.activity.UploadStoreInfoActivity;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.entity.HttpCommonReply;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.channelassist.utils.CheckPhoneNumberUtil;
import com.pelvolin.channelassist.utils.CountDownTimerUtil;
import com.pelvolin.frame.app.BaseFrameLazyLoadFrag;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.ZBanner;

import java.util.TreeMap;

import okhttp3.Response;

public class AccountFragment extends BaseFrameLazyLoadFrag implements View.OnClickListener, TextWatcher {

    private RelativeLayout merchant_type_layout;
    private ImageView merchant_type_iv;
    private TextView title_tv;

    private ZBanner banner;

    private EditText etAccountName;
    private EditText etAccountPhone;
    private EditText etGetCode;
    private TextView tvGetCode;
    private Button btnCommit;

    private ImageView ivAccountNameIcon;
    private ImageView ivAccountPhoneIcon;
    private ImageView ivAccountCodeIcon;
    private String phone;
    private String code;
    private String fuze;
    private EditText yingye_et;
    private ImageView yingye_iv;
    private RelativeLayout yingye_layout;
    private String xuke_msg;
    private String typeId = "";


    @Override
    public void onResume() {

        super.onResume();
        // ApiConfig.typeId and typeName are static and can change while this fragment is paused,
        // so the title is refreshed on every resume. When both are empty, the title keeps what it
        // showed before.
        if (ApiConfig.typeId.length() == 0 && ApiConfig.typeName.length() == 0) {

        } else {
            title_tv.setText(ApiConfig.typeName);
        }

    }

    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void createView() {
        // initView must bind the views before initOptions attaches listeners to them.
        super.createView();
        initView();
        initOptions();
    }

    private void initView() {
        yingye_et = getView(R.id.yingye_et);
        yingye_iv = getView(R.id.yingye_iv);
        yingye_layout = getView(R.id.yingye_layout);
        title_tv = getView(R.id.show_title_tv);
        merchant_type_layout = getView(R.id.type_layout);
        banner = getView(R.id.banner);
        etAccountName = getView(R.id.et_account_name);
        etAccountPhone = getView(R.id.et_account_phone);
        etGetCode = getView(R.id.et_get_code);
        tvGetCode = getView(R.id.tv_get_code);
        btnCommit = getView(R.id.btn_commit);
        merchant_type_iv = getView(R.id.merchant_type_iv);
        ivAccountNameIcon = getView(R.id.iv_account_name_icon);
        ivAccountPhoneIcon = getView(R.id.iv_account_phone_icon);
        ivAccountCodeIcon = getView(R.id.iv_account_code_icon);

        // A blank yingye_et at creation disables the other six controls. They come back when
        // yingye_et gains focus (commit excepted) or when the number passes the server check.
        if (this.yingye_et.getText().toString().equals("")) {
            initAllFouse(false);
        }


        this.yingye_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus sends whatever yingye_et holds, blank included, to the server
                // check. Gaining focus unlocks the form but keeps commit off until that check
                // succeeds.
                if (!hasFocus) {
                    String number = yingye_et.getText().toString();
                    checkShopNumber(number);
                } else {
                    initAllFouse(true);
                    // 许可证号离开输入框并校验通过后才能提交
                    btnCommit.setEnabled(false);
                }

            }
        });


    }

    /**
     * 校验许可证
     *
     * @param lisen_num
     */
    private void checkShopNumber(String lisen_num) {
        // Posts the number as jingyingxukezheng to CHECK_BUSINESS_NUMBER_. Only an error_code
        // equal to the string "200" unlocks the six controls; any other code, or a request error,
        // toasts a message and locks them.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.CHECK_BUSINESS_NUMBER_)
                .put("jingyingxukezheng", lisen_num, false)
                .build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class, mActivity, "处理中...") {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {

                if (!resObj.error_code.equals("200")) {
                    ToastUtil.toastShort("许可证验证出错，请重试");
                    initAllFouse(false);
                } else {
                    initAllFouse(true);
                }
            }

            @Override
            public void onError(int code, String error) {
                // The base handler runs first, then the error is toasted and the form is locked,
                // so a failed request leaves commit disabled.
                super.onError(code, error);
                ToastUtil.toastShort(error);
                initAllFouse(false);
            }
        });
    }

    /**
     * 设置各输入控件是否可用
     *
     * @param able
     */
    private void initAllFouse(boolean able) {

        // Toggles the same six controls together. yingye_et itself is not touched here, so it
        // stays editable while the rest is locked.
        if (able) {
            this.merchant_type_layout.setEnabled(true);
            this.etAccountName.setEnabled(true);
            this.etGetCode.setEnabled(true);
            this.etAccountPhone.setEnabled(true);
            this.tvGetCode.setEnabled(true);
            this.btnCommit.setEnabled(true);
        } else {
            this.merchant_type_layout.setEnabled(false);
            this.etAccountName.setEnabled(false);
            this.etGetCode.setEnabled(false);
            this.etAccountPhone.setEnabled(false);
            this.tvGetCode.setEnabled(false);
            this.btnCommit.setEnabled(false);
        }
    }


    /**
     * The text watcher goes on the name, phone and code fields only, so onTextChanged fires for
     * those three and not for yingye_et.
     */
    private void initOptions() {
        this.tvGetCode.setOnClickListener(this);
        this.btnCommit.setOnClickListener(this);
        this.etAccountName.addTextChangedListener(this);
        this.etAccountPhone.addTextChangedListener(this);
        this.etGetCode.addTextChangedListener(this);
        this.merchant_type_layout.setOnClickListener(this);
        this.yingye_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_commit:
                // Submit is blocked only when both typeId and typeName are empty, so a non-empty
                // typeName alone passes this gate.
                if (ApiConfig.typeId.length() == 0 && ApiConfig.typeName.length() == 0) {
                    ToastUtil.toastShort("请选择您的服务类型");
                    return;
                }
                checkCommitData();
                break;
            case R.id.type_layout:
                // Starts the selection screen without waiting for a result. The title is updated
                // from ApiConfig in onResume instead.
                Intent intent = new Intent(this.mActivity, MineServiceKindSelectAvtivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        //营业许可证号
        if (this.yingye_et.getText().toString().trim().length() != 0) {
            // Any edit in the three watched fields re-evaluates yingye_et. Non-blank text enables
            // all six controls, commit included, whatever the server check last returned; blank
            // text disables them.
            this.yingye_iv.setImageResource(R.drawable.business_number_ic_press);
            initAllFouse(true);
        } else {
            this.yingye_iv.setImageResource(R.drawable.business_number_ic_normal);
            initAllFouse(false);
        }

        //商户服务类型
        if (this.title_tv.getText().toString().trim().length() != 0) {
            this.merchant_type_iv.setImageResource(R.drawable.select_serv_type_press);
        } else {
            this.merchant_type_iv.setImageResource(R.drawable.select_serv_type_normal);
        }


        //账号名称
        if (this.etAccountName.getText().toString().trim().length() != 0) {
            this.ivAccountNameIcon.setImageResource(R.drawable.nickname_icon);
        } else {
            this.ivAccountNameIcon.setImageResource(R.drawable.nickname_gray_icon);
        }

        //电话号码
        if (this.etAccountPhone.getText().toString().trim().length() != 0) {
            this.ivAccountPhoneIcon.setImageResource(R.drawable.phone_icon);
        } else {
            this.ivAccountPhoneIcon.setImageResource(R.drawable.phone_gray_icon);
        }

        //验证码
        if (this.etGetCode.getText().toString().trim().length() != 0) {
            this.ivAccountCodeIcon.setImageResource(R.drawable.yanzhengma_icon);
        } else {
            this.ivAccountCodeIcon.setImageResource(R.drawable.yanzhengma_gray_icon);
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * 获取验证码
     */
    private void getCode() {
        // Checks the trimmed phone first for emptiness and then for format. Each failure shows its
        // own toast and sends nothing.
        phone = etAccountPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            //验证手机号是否正确
            if (CheckPhoneNumberUtil.checkPhoneNumber(phone)) {
                requestNetCodeData();

                // The countdown is built on tvGetCode with 90000 and 1000 and started as soon as
                // the request is sent, without waiting for its reply.
                CountDownTimerUtil mCountDownTimerUtil = new CountDownTimerUtil(tvGetCode, 90000, 1000);
                mCountDownTimerUtil.start();
            } else {
                ToastUtil.toastShort("手机号码格式不正确");
            }
        } else {
            ToastUtil.toastShort("请输入手机号码");
        }
    }

    private void requestNetCodeData() {
        // Reads the phone again, sends it as mobile to GET_CODE and toasts the server msg. There
        // is no onError override, so failures get ZResponse's default handling.
        phone = etAccountPhone.getText().toString().trim();
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.GET_CODE)
                .put("mobile", phone, true)
                .build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                String msg = resObj.msg;
                ToastUtil.toastShort(msg);
            }
        });
    }

    /**
     * 验证提交的数据
     */
    public void checkCommitData() {
        // Captures the inputs into the fields that requestNetData sends, so this method must run
        // before it.
        phone = etAccountPhone.getText().toString().trim();
        code = etGetCode.getText().toString().trim();
        fuze = etAccountName.getText().toString().trim();
        xuke_msg = yingye_et.getText().toString().trim();

        // These static values are written before any validation, so they change even when the
        // checks below reject the input.
        ApiConfig.fuzeren = fuze;
        ApiConfig.fuzeren_number = phone;


        // Only phone and code are validated. The phone must be non-empty and well-formed, and the
        // code non-empty; the name is not checked and the yingye_et value is sent as entered.
        if (!TextUtils.isEmpty(phone)) {
            if (CheckPhoneNumberUtil.checkPhoneNumber(phone)) {
                if (!TextUtils.isEmpty(code)) {
                    requestNetData();
                } else {
                    ToastUtil.toastShort("请输入手机验证码");
                }
            } else {
                ToastUtil.toastShort("手机号码格式不正确");
            }
        } else {
            ToastUtil.toastShort("请输入手机号码");
        }
    }

    private void requestNetData() {
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.MERCHANT_HOST_LOGIN)
                .put("mobile", phone, true)
                .put("code", code, true)
                .put("jingyingxukezheng", xuke_msg, false)
                .build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class, mActivity, "正在加载...") {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                // The server msg is toasted, and navigation then depends only on ApiConfig.typeId,
                // not on the reply content. An empty typeId with a set typeName therefore stops
                // here with a toast.
                String msg = resObj.msg;
                ToastUtil.toastShort(msg);
                if (!ApiConfig.typeId.equals("")) {
                    // The number passed on is re-read untrimmed from yingye_et, so it can differ
                    // from the trimmed xuke_msg that was sent.
                    String number = yingye_et.getText().toString();
                    Intent intent = new Intent(mActivity, UploadStoreInfoActivity.class);
                    intent.putExtra("number", number);
                    mActivity.startActivity(intent);
                } else {
                    ToastUtil.toastShort("请选择您的服务类别");
                }
            }
        });
    }
}
