/*
 * Personal-center fragment: on its lazy load it binds its views, posts a profile request and wires
 * click handlers. The request's success callback fills the avatar and user name from the
 * response's infor object. Clicks on the option rows open the activities for changing the phone
 * number, changing the password, settings and feedback. The customer-service row first asks for
 * call-phone permission and then opens the dialer. initView must run before requestNetData and
 * initOptions, because the response callback and the listener setup both dereference the view
 * fields it fills.
 */
package com.pelvolin.channelassist.amodule.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.activity.MineFeedbackActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineModifyNumberFirstActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineModifyPasswordActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineSettingActivity;
import com.pelvolin.channelassist.amodule.main.bean.MineBean;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.frame.app.BaseFrameLazyLoadFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.permission.PermissionHelper;
import com.pelvolin.frame.permission.PermissionsResultAction;
import com.pelvolin.frame.utils.ActivityUtil;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.ZKeyValueView;

import java.util.TreeMap;

import okhttp3.Response;

/**
 * 首页-个人中心
 */
public class MineFragment extends BaseFrameLazyLoadFrag implements View.OnClickListener {

    private ImageView ivUserPic;
    private TextView tvUserName;
    private ZKeyValueView zkeyvalueModifyNumber;
    private ZKeyValueView zkeyvalueModifyPassword;
    private ZKeyValueView zkeyvalueSetting;
    private ZKeyValueView zkeyvalueFeedback;
    private RelativeLayout rlContactCustomerService;
    private TextView tvCustomerServiceNumber;

    /**
     * Creates the fragment with an empty arguments bundle, so no state is passed in and everything
     * shown comes from the network request.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_mine;
    }


    /**
     * The order matters: the view fields are null until initView assigns them.
     */
    @Override
    protected void lazyLoad() {
        initView();
        requestNetData();
        initOptions();
    }

    private void initView() {
        ivUserPic = getView(R.id.iv_user_pic);
        tvUserName = getView(R.id.tv_user_name);
        zkeyvalueModifyNumber = getView(R.id.zkeyvalue_modify_number);
        zkeyvalueModifyPassword = getView(R.id.zkeyvalue_modify_password);
        zkeyvalueSetting = getView(R.id.zkeyvalue_setting);
        zkeyvalueFeedback = getView(R.id.zkeyvalue_feedback);
        rlContactCustomerService = getView(R.id.rl_contact_customer_service);
        tvCustomerServiceNumber = getView(R.id.tv_customer_service_number);
    }

    private void requestNetData() {
        // The only parameter supplied here is the ApiConfig.MINE request name, so the request
        // carries no user-specific fields from this class.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.MINE).build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<MineBean>(MineBean.class) {
            @Override
            public void onSuccess(Response response, MineBean resObj) {
                // The response's infor object is dereferenced without a check, so a response
                // without infor throws NullPointerException inside the callback.
                MineBean.InforBean infor = resObj.infor;
                String userPic = infor.head_img;
                String username = infor.username;

                // The avatar URL is drawn cropped to a circle, with touxiang_icon passed as the
                // placeholder drawable.
                ImageLoaderUtils.displayCircleImageWithPlaceholder(mActivity, userPic, ivUserPic, R.drawable.touxiang_icon);
                tvUserName.setText(username);
            }
        });
    }

    private void initOptions() {
        ivUserPic.setOnClickListener(this);
        zkeyvalueModifyNumber.setOnClickListener(this);
        zkeyvalueModifyPassword.setOnClickListener(this);
        zkeyvalueSetting.setOnClickListener(this);
        zkeyvalueFeedback.setOnClickListener(this);
        rlContactCustomerService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. An id with no case here, such as the avatar's, falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.zkeyvalue_modify_number:
                ActivityUtil.startActivity(mActivity, MineModifyNumberFirstActivity.class);
                break;
            case R.id.zkeyvalue_modify_password:
                ActivityUtil.startActivity(mActivity, MineModifyPasswordActivity.class);
                break;
            case R.id.zkeyvalue_setting:
                ActivityUtil.startActivity(mActivity, MineSettingActivity.class);
                break;
            case R.id.zkeyvalue_feedback:
                ActivityUtil.startActivity(mActivity, MineFeedbackActivity.class);
                break;
            case R.id.rl_contact_customer_service:
                contactCustomerService();
                break;
        }
    }

    private void contactCustomerService() {
        // The dial intent is built only inside onGranted, so nothing is dialled unless the
        // permission result is positive.
        PermissionHelper.requestCallPhonePermission(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // ACTION_DIAL opens the dialer with the number already filled in; the user still
                // has to press call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "0000-00000000"));
                // If no app can handle the dial intent, startActivity throws. The exception is
                // printed and ignored, so the tap silently does nothing.
                try {
                    startActivity(phoneIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(String permission) {
                // A denied permission only shows a short toast asking for phone permission.
                ToastUtil.toastShort("请赋予本程序拨打电话权限！");
            }
        });
    }
}
