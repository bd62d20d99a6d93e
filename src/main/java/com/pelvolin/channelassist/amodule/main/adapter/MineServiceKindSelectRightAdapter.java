/*
 * Lists LastCategory entries as tappable text rows. A tap records the entry's id and title in the
 * static ApiConfig fields and closes the hosting activity, so the choice leaves this screen
 * through that shared state rather than through a result Intent.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.bean.CategoryBean;
import com.pelvolin.channelassist.amodule.main.bean.SubBean;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.gui.pullrecyclerview.BaseRecyclerAdapter;

import java.util.List;

public class MineServiceKindSelectRightAdapter extends BaseRecyclerAdapter<CategoryBean.LastCategory> {
    private int selectedPosition = -1;
    private Activity mContext;
    private List<SubBean> list;
    SubBean bean = null;
    TextView tvSubClass = null;

    public MineServiceKindSelectRightAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sublist_item_layout;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, CategoryBean.LastCategory data) {
        tvSubClass = getView(holder, R.id.tv_sub_class);

        tvSubClass.setText(data.title);
        // The listener captures this row's data, so the values written below belong to the row
        // tapped, not to the last row bound.
        tvSubClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiConfig.typeId = data.id;
                ApiConfig.typeName = data.title;
                // finish runs after both fields are written, so the id and title are both in place
                // when the screen closes.
                mContext.finish();
            }
        });
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
