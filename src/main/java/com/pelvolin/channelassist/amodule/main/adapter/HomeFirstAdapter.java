/*
 * Binds each store record (HomeBean.DataBean) into the shared item_home_review row, and opens
 * UploadStoreInfoActivity when a row is tapped. BaseRecyclerAdapter gets the row layout from
 * getItemLayoutId and calls setUpData for each position. A tap writes the record id into the
 * static ApiConfig.typeId as well as into the Intent, so the id lands in shared static state and
 * not only in the Intent.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.activity.UploadStoreInfoActivity;
import com.pelvolin.channelassist.amodule.main.bean.HomeBean;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class HomeFirstAdapter extends BaseRecyclerAdapter<HomeBean.DataBean> {

    private Activity mActivity;

    public HomeFirstAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_review;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, HomeBean.DataBean data) {
        RelativeLayout layout = getView(holder, R.id.rl_item_home_review);
        ImageView ivSignIcon = getView(holder, R.id.iv_sign_icon);
        TextView tvSignAccount = getView(holder, R.id.tv_sign_account);
        TextView tvSignTime = getView(holder, R.id.tv_sign_time);
        ImageView ivPic = getView(holder, R.id.iv_item_home_review_pic);
        TextView tvName = getView(holder, R.id.tv_item_home_review_name);
        TextView tvNumber = getView(holder, R.id.tv_item_home_review_number);
        TextView tvAddress = getView(holder, R.id.tv_item_home_review_address);
        // Each bind sets the status icon and hides the account text, so a recycled row never keeps
        // state from an earlier item; INVISIBLE keeps the view's space in the layout.
        ivSignIcon.setImageResource(R.drawable.shenhezhong_icon);
        tvSignAccount.setVisibility(View.INVISIBLE);
        tvSignTime.setText(data.add_time);
        ImageLoaderUtils.displayImageWithPlaceholder(mActivity, data.logo, ivPic, R.drawable.placeholder_140x140);
        tvName.setText(data.unitname);
        tvNumber.setText(data.tel);
        tvAddress.setText(data.address);
        // The listener captures data, so a tap opens the record this row was bound with most
        // recently.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, UploadStoreInfoActivity.class);
                // ApiConfig.typeId is static and shared: it holds the id of the last row tapped
                // here, overwriting any earlier value.
                ApiConfig.typeId = data.id;
                intent.putExtra("id", data.id);
                // The check extra, set to 查看, is sent only by this adapter; HomeSecondAdapter
                // opens the same activity without it.
                intent.putExtra("check", "查看");
                mActivity.startActivity(intent);
            }
        });

    }
}
