/*
 * Renders a list of SubCategory titles, tinting the text with a caller-set color resource. The
 * selected row gets a light gray background and the other rows stay white.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.bean.CategoryBean;
import com.pelvolin.gui.pullrecyclerview.BaseRecyclerAdapter;

/**
 * 公共服务 一级adapter
 */
public class MinePubServLeftAdapter extends BaseRecyclerAdapter<CategoryBean.SubCategory> {
    /**
     * Starts at -1, which matches no position, so no row is highlighted until a caller sets a
     * selection.
     */
    private int selectedPosition = -1;
    private Activity mContext;
    private int color_value;

    public MinePubServLeftAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Takes a color resource id, resolved through getResources().getColor on each bind, not a
     * packed color value.
     */
    public void setTextColor(int colorval) {
        this.color_value = colorval;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.list_item_layout;
    }


    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, CategoryBean.SubCategory data) {
        LinearLayout llTotalClass = getView(holder, R.id.ll_total_class);
        TextView tvTotalClass = getView(holder, R.id.tv_total_class);
        tvTotalClass.setText(data.title);
        tvTotalClass.setTextColor(mContext.getResources().getColor(color_value));
        if (position == selectedPosition) {
            llTotalClass.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else {
            llTotalClass.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Only stores the index; rows already bound keep their background until the adapter binds them
     * again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
