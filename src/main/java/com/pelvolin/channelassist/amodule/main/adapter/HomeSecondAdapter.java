/*
 * Binds store records into the shared item_home_review row with its own status icon and the
 * account text hidden, and opens UploadStoreInfoActivity for the tapped record. The id goes both
 * into the static ApiConfig.typeId and into the Intent extra id, so that static field reflects the
 * last record opened from here.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.activity.UploadStoreInfoActivity;
import com.pelvolin.channelassist.amodule.main.bean.HomeBean;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class HomeSecondAdapter extends BaseRecyclerAdapter<HomeBean.DataBean> {

    private Activity mActivity;

    public HomeSecondAdapter(Activity mActivity) {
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
        // linear_lay is the tap target here, while HomeFirstAdapter attaches its listener to
        // rl_item_home_review instead.
        LinearLayout linearLayout = getView(holder, R.id.linear_lay);
        ivSignIcon.setImageResource(R.drawable.shenheshibai_icon);
        tvSignAccount.setVisibility(View.INVISIBLE);
        tvSignTime.setText(data.add_time);
        ImageLoaderUtils.displayImageWithPlaceholder(mActivity, data.logo, ivPic, R.drawable.placeholder_140x140);
        tvName.setText(data.unitname);
        tvNumber.setText(data.tel);
        tvAddress.setText(data.address);
        // Each bind sets a new listener, replacing the one from the holder's previous record, so a
        // tap opens the record currently shown.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, UploadStoreInfoActivity.class);
                ApiConfig.typeId = data.id;
                // Unlike HomeFirstAdapter, no check extra is added, so the opened activity
                // receives only the id.
                intent.putExtra("id",data.id);
                mActivity.startActivity(intent);
            }
        });
    }
}
