/*
 * Stand-in for the missing com.pelvolin.gui widgets: a RecyclerView adapter over a list of rows
 * with a row click listener. Own code, written from the app's callers.
 */
package com.pelvolin.gui.pullrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    private final List<T> datas = new ArrayList<>();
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

    // The app always turns the end-of-list line off, so the list never shows one.
    public void setIsShowNoMore(boolean isShowNoMore) {
    }

    public void setNoMoreTextColor(Context context, int color) {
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

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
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
        setUpData(holder, position, getItemViewType(position), datas.get(position));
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
