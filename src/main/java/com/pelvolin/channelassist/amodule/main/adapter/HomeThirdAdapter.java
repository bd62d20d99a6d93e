/*
 * Fills item_home_review rows for store records with a third status icon and shows the integral
 * value in the account text. It sets no click listener of its own.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.bean.HomeBean;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class HomeThirdAdapter extends BaseRecyclerAdapter<HomeBean.DataBean> {

    private Activity mActivity;

    public HomeThirdAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_review;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, HomeBean.DataBean data) {
        ImageView ivSignIcon = getView(holder, R.id.iv_sign_icon);
        TextView tvSignAccount = getView(holder, R.id.tv_sign_account);
        TextView tvSignTime = getView(holder, R.id.tv_sign_time);
        ImageView ivPic = getView(holder, R.id.iv_item_home_review_pic);
        TextView tvName = getView(holder, R.id.tv_item_home_review_name);
        TextView tvNumber = getView(holder, R.id.tv_item_home_review_number);
        TextView tvAddress = getView(holder, R.id.tv_item_home_review_address);
        ivSignIcon.setImageResource(R.drawable.daiwanshan_icon);
        // VISIBLE is set on each bind rather than left to the layout, matching HomeForthAdapter;
        // the two differ only in the drawable used for the status icon.
        tvSignAccount.setVisibility(View.VISIBLE);
        tvSignAccount.setText(data.integral);
        tvSignTime.setText(data.add_time);
        // Each text and image is written on every bind, so a recycled holder carries no values
        // from the record it showed before.
        ImageLoaderUtils.displayImageWithPlaceholder(mActivity, data.logo, ivPic, R.drawable.placeholder_140x140);
        tvName.setText(data.unitname);
        tvNumber.setText(data.tel);
        tvAddress.setText(data.address);
    }


}
