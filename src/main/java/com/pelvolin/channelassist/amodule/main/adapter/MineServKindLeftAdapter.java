/*
 * Renders SubCategory titles in list_item_layout with a caller-chosen text color, painting the
 * selected row light gray and the others white. It matches MinePubServLeftAdapter except that the
 * first row starts out selected.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.bean.CategoryBean;
import com.pelvolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class MineServKindLeftAdapter extends BaseRecyclerAdapter<CategoryBean.SubCategory> {
    /**
     * Defaults to 0, so the first row is highlighted on the first bind even before any call to
     * setSelectedPosition.
     */
    private int selectedPosition = 0;
    private Activity mContext;
    private int color_value;

    public MineServKindLeftAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * colorval is a color resource id; setUpData resolves it with getColor for each row it binds.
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
     * Rows redraw with the new highlight only when they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
