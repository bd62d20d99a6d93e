/*
 * Stand-in for the missing com.pelvolin.gui widgets: a RecyclerView adapter over a list of rows,
 * with an optional end-of-list line and a row click listener. Own code, written from the app's
 * callers.
 */
package com.pelvolin.gui.pullrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    private static final int TYPE_NO_MORE = -1;

    private final List<T> datas = new ArrayList<>();
    private boolean isShowNoMore;
    private int noMoreTextColor = Color.GRAY;
    private OnItemClickListener<T> onItemClickListener;

    public abstract int getItemLayoutId(int viewType);

    public abstract void setUpData(CommonHolder holder, int position, int viewType, T data);

    public void setDatas(List<T> list) {
        datas.clear();
        addDatas(list);
    }

    public void addDatas(List<T> list) {
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setIsShowNoMore(boolean isShowNoMore) {
        this.isShowNoMore = isShowNoMore;
        notifyDataSetChanged();
    }

    public void setNoMoreTextColor(Context context, int color) {
        noMoreTextColor = color;
        if (hasNoMoreRow()) {
            notifyItemChanged(datas.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(CommonHolder holder, int id) {
        View view = holder.views.get(id);
        if (view == null) {
            view = holder.itemView.findViewById(id);
            holder.views.put(id, view);
        }
        return (V) view;
    }

    private boolean hasNoMoreRow() {
        return isShowNoMore && !datas.isEmpty();
    }

    @Override
    public int getItemCount() {
        return datas.size() + (hasNoMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == datas.size() ? TYPE_NO_MORE : super.getItemViewType(position);
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NO_MORE) {
            TextView tv = new TextView(parent.getContext());
            tv.setText("没有更多了");
            tv.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(0, padding, 0, padding);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CommonHolder(tv);
        }
        return new CommonHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_NO_MORE) {
            ((TextView) holder.itemView).setTextColor(noMoreTextColor);
            return;
        }
        // Set before setUpData, so a click listener the app puts on the row's root view wins.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos >= 0 && pos < datas.size()) {
                    onItemClickListener.onItemClick(v, pos, datas.get(pos));
                }
            }
        });
        setUpData(holder, position, viewType, datas.get(position));
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View covertView, int position, T data);
    }

    public static class CommonHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public CommonHolder(View itemView) {
            super(itemView);
        }
    }
}
