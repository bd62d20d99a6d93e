/*
 * Shows a paged list of home rows. Each page posts HOME_INDEX with status 0, the page number and a
 * size of 8. The reply's data list replaces the adapter content for a first page and is appended
 * for load-more, with isNotFresh choosing between the two. listData keeps only the latest page, so
 * onLoadMore can tell from its size whether more remain. Each fresh load also asks the parent
 * HomeFragment to reload its own data.
 */
package com.pelvolin.channelassist.amodule.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.adapter.HomeFirstAdapter;
import com.pelvolin.channelassist.amodule.main.bean.HomeBean;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.channelassist.utils.DensityUtil;
import com.pelvolin.frame.app.BaseFrameLazyLoadFrag;
import com.pelvolin.gui.pullrecyclerview.PullRecyclerView;
import com.pelvolin.gui.pullrecyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.TreeMap;

import okhttp3.Response;

public class HomeFirstFragment extends BaseFrameLazyLoadFrag implements PullRecyclerView.PullLoadMoreListener {


    private PullRecyclerView pullrecyclerviewHomeFirst;
    private HomeFirstAdapter homeFirstAdapter;
    /**
     * True while the next reply should replace the list. onLoadMore sets it false, and becoming
     * visible sets it true again.
     */
    private boolean isNotFresh = true;
    private boolean isDividerAdded = false;
    private int page = 1;
    private int maxSizeValue = 8;//定义每页加载数据个数
    private ArrayList<HomeBean.DataBean> listData;
    private View inflate;
    private HomeBean.InforBean infor;

    public static HomeFirstFragment newInstance() {
        Bundle args = new Bundle();
        HomeFirstFragment fragment = new HomeFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        Log.e("HomeFirstFragment", "执行方法 getRootViewLayId");
        // Inflates a detached copy of the layout only so that inflate becomes non-null.
        // setUserVisibleHint takes that as the sign that setup has happened.
        inflate = View.inflate(mActivity, R.layout.fragment_home_first, null);
        return R.layout.fragment_home_first;
    }

    @Override
    protected void lazyLoad() {
        Log.e("HomeFirstFragment", "执行方法 lazyLoad");
        pullrecyclerviewHomeFirst = getView(R.id.pull_recyclerview_home_first);
        // initPullRecyclerViewData writes into homeFirstAdapter when the reply is handled, so the
        // adapter has to exist by then.
        requestNetData("" + page);
        homeFirstAdapter = new HomeFirstAdapter(mActivity);
        pullrecyclerviewHomeFirst.setAdapter(homeFirstAdapter);
        ((HomeFragment) getParentFragment()).requestHomeNetData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible after setup, it starts over: page goes back to 1,
        // replace mode is on, no-more is cleared, and a fresh adapter gets a new first-page
        // request.
        if (isVisibleToUser) {
            Log.e("HomeFirstFragment", "执行方法 setUserVisibleHint:true");
            if (inflate != null) {
                Log.e("HomeFirstFragment", "执行方法 setUserVisibleHint:true >> 请求网络等");
                page = 1;
                isNotFresh = true;
                pullrecyclerviewHomeFirst = getView(R.id.pull_recyclerview_home_first);
                pullrecyclerviewHomeFirst.setNoMore(false);
                requestNetData("" + page);
                homeFirstAdapter = new HomeFirstAdapter(mActivity);
                pullrecyclerviewHomeFirst.setAdapter(homeFirstAdapter);
                ((HomeFragment) getParentFragment()).requestHomeNetData();
            }
        } else {
            Log.e("HomeFirstFragment", "执行方法 setUserVisibleHint:false");
        }
    }

    /**
     * 网络请求数据
     *
     * @param pageValue
     */
    private void requestNetData(String pageValue) {
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.HOME_INDEX)
                .put("status", "0", false)
                .put("page", pageValue, false)
                .put("size", "" + maxSizeValue, false)
                .build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<HomeBean>(HomeBean.class) {
            @Override
            public void onSuccess(Response response, HomeBean resObj) {
                infor = resObj.infor;
                initPullRecyclerViewData();
            }
        });
    }

    private void initPullRecyclerViewData() {
        // listData holds only this page, not the accumulated list, and onLoadMore relies on that.
        listData = infor.data;
        pullrecyclerviewHomeFirst.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_home_fragment_empty, null));
        if (isNotFresh) {
            homeFirstAdapter.setDatas(listData);
            notifyPullRecyclerViewShow();
        } else {
            homeFirstAdapter.addDatas(listData);
            pullrecyclerviewHomeFirst.setPullLoadMoreCompleted();
        }

    }

    private void notifyPullRecyclerViewShow() {
        pullrecyclerviewHomeFirst.setOnPullLoadMoreListener(this);
        pullrecyclerviewHomeFirst.setLinearLayout();
        // This method runs on every first-page load, so the flag keeps the 0.5 dp divider from
        // being added more than once.
        if (!isDividerAdded) {
            isDividerAdded = true;
            pullrecyclerviewHomeFirst.addItemDecoration(new RecycleViewDivider(
                    mActivity, 0, DensityUtil.dip2px(mActivity, 0.5f), Color.parseColor("#DDDDDD")
            ));
        }
        // Only loading more from the bottom is enabled; pull-down refresh is off.
        pullrecyclerviewHomeFirst.setPullRefreshEnable(false);
        pullrecyclerviewHomeFirst.setPushRefreshEnable(true);

        homeFirstAdapter.setIsShowNoMore(false);
        homeFirstAdapter.setNoMoreTextColor(mActivity, Color.WHITE);
    }

    @Override
    public void onRefresh() {
        pullrecyclerviewHomeFirst.setNoMore(false);
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        isNotFresh = false;
        // A page shorter than the page size means the end was reached. With size 8, a page of 5
        // stops loading and shows no-more, while a full page of 8 requests page 2.
        if (listData.size() < maxSizeValue) {
            pullrecyclerviewHomeFirst.setPullLoadMoreCompleted();
            pullrecyclerviewHomeFirst.setNoMore(true);
        } else {
            page++;
            requestNetData("" + page);
        }
    }
}
