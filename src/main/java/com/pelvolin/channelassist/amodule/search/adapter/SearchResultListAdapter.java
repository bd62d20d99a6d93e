/*
 * Lists search results by title. Clicking a row stores that item's id and title in the static
 * ApiConfig.typeId and typeName fields and then finishes the hosting activity, so the selection is
 * handed back through shared state.
 */
package com.pelvolin.channelassist.amodule.search.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.search.bean.SearchResultBean;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class SearchResultListAdapter extends BaseRecyclerAdapter<SearchResultBean.InforBean> {

    /**
     * Kept only so the row click listener can finish the activity.
     */
    private Activity mContext;

    public SearchResultListAdapter(Activity activity) {
        mContext = activity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_seek;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final SearchResultBean.InforBean data) {
        RelativeLayout relative_all = getView(holder, R.id.relative_all);
        TextView tvName = getView(holder, R.id.tv_name);
        tvName.setText(data.title);

        relative_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are written before finish, so they are already set when the screen
                // underneath resumes.
                ApiConfig.typeId = data.id;
                ApiConfig.typeName = data.title;
                mContext.finish();
            }
        });
    }
}
