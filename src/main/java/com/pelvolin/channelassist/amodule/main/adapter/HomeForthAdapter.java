/*
 * Fills the shared item_home_review row for each store record, like the other Home adapters, but
 * with its own status icon, the integral value shown in the account text, and no tap handling.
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

public class HomeForthAdapter extends BaseRecyclerAdapter<HomeBean.DataBean> {

    private Activity mActivity;

    public HomeForthAdapter(Activity mActivity) {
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
        // Setting VISIBLE explicitly, rather than relying on the layout default, keeps the account
        // text shown for every bound row, since the First and Second adapters hide this same view
        // id.
        ivSignIcon.setImageResource(R.drawable.yiwancheng_icon);
        tvSignAccount.setVisibility(View.VISIBLE);
        tvSignAccount.setText(data.integral);
        tvSignTime.setText(data.add_time);
        // Every field is rewritten on each bind, so a reused holder shows no leftover values from
        // another record.
        ImageLoaderUtils.displayImageWithPlaceholder(mActivity, data.logo, ivPic, R.drawable.placeholder_140x140);
        tvName.setText(data.unitname);
        tvNumber.setText(data.tel);
        tvAddress.setText(data.address);

    }
}
