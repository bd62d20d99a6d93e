/*
 * Binds saved search-history entities to a recycler list: every row uses the item_seek_all layout
 * and shows only the entry's keyword in its tv_seek text view.
 */
package com.pelvolin.channelassist.amodule.search.adapter;

import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.pelvolin.smartliving.greendao.entity.SearchHistory;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<SearchHistory> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_seek_all;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final SearchHistory data) {
        TextView tvSeek = getView(holder, R.id.tv_seek);
        tvSeek.setText(data.getKeyword());
    }
}
