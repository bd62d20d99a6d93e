/*
 * Stand-in for the missing com.pelvolin.gui widgets: a RecyclerView with load-more at the end of
 * the list and an empty view shown while the adapter has no rows.
 * Own code, written from the app's callers.
 */
package com.pelvolin.gui.pullrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PullRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private View emptyView;
    private PullLoadMoreListener listener;
    private boolean pushRefreshEnable = true;
    private boolean isLoading;
    private boolean noMore;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore(dy);
            }
        });
    }

    private void checkLoadMore(int dy) {
        if (listener == null || !pushRefreshEnable || isLoading || noMore || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (dy <= 0 && manager.findFirstVisibleItemPosition() <= 0) {
            return;
        }
        if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            isLoading = true;
            listener.onLoadMore();
        }
    }

    private void updateEmptyView() {
        boolean showEmpty = emptyView != null && (adapter == null || adapter.getItemCount() == 0);
        if (emptyView != null) {
            emptyView.setVisibility(showEmpty ? VISIBLE : GONE);
        }
        recyclerView.setVisibility(showEmpty ? GONE : VISIBLE);
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        // A new adapter starts a fresh list, which may load more again.
        isLoading = false;
        noMore = false;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(adapter);
        updateEmptyView();
    }

    // The app always turns pull-to-refresh off, so the list has none.
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setPullLoadMoreCompleted() {
        isLoading = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        updateEmptyView();
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
