/*
 * Shows one home tab as a list that loads eight items a page from the home index endpoint,
 * filtered by status "2". lazyLoad and each later visible hint request page one, build a new
 * adapter and ask the parent HomeFragment to refresh its header. Every response passes through
 * initPullRecyclerViewData, which replaces or appends the adapter's data according to isNotFresh.
 * onLoadMore asks for the next page until a short page arrives. page, isNotFresh, listData and the
 * adapter field are shared between the sending of a request and the handling of its response.
 */
package com.pelvolin.channelassist.amodule.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.adapter.HomeThirdAdapter;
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

public class HomeThirdFragment extends BaseFrameLazyLoadFrag implements PullRecyclerView.PullLoadMoreListener {

    private PullRecyclerView pullrecyclerviewHomeThird;
    private HomeThirdAdapter homeThirdAdapter;

    /**
     * The infor block of the last response; its data list becomes listData.
     */
    private HomeBean.InforBean infor;
    /**
     * Only the latest page's items; onLoadMore compares its size with maxSizeValue to decide
     * whether to keep paging.
     */
    private ArrayList<HomeBean.DataBean> listData;
    /**
     * True while page one is loading (at first and on each reload of the tab), false from the
     * first load-more on. While true, a response replaces the list; after that, each response is
     * appended.
     */
    private boolean isNotFresh = true;
    /**
     * Set once the divider is on the list, which keeps it when the tab reloads page one.
     */
    private boolean isDividerAdded = false;
    /**
     * Page number for the next request; set to 1 on each reload and incremented for each
     * load-more.
     */
    private int page = 1;
    /**
     * Sent as the page size and used as the full-page threshold in onLoadMore.
     */
    private int maxSizeValue = 8;
    /**
     * Stays false until the first visible hint, which only sets it; each later visible hint
     * reloads page one.
     */
    private boolean isLazyLoad = false;


    public static HomeThirdFragment newInstance() {
        Bundle args = new Bundle();

        HomeThirdFragment fragment = new HomeThirdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        Log.e("HomeThirdFragment", "执行方法 getRootViewLayId");
        return R.layout.fragment_home_third;
    }

    @Override
    protected void lazyLoad() {
        // The request for page one goes out before the adapter exists; initPullRecyclerViewData
        // looks up the adapter field only when it handles the response.
        Log.e("HomeThirdFragment", "执行方法 lazyLoad");
        //控件初始化
        pullrecyclerviewHomeThird = getView(R.id.pull_recyclerview_home_third);
        //请求网络数据
        requestNetData(""+page);
        //显示界面适配器，数据绑定
        homeThirdAdapter=new HomeThirdAdapter(mActivity);
        pullrecyclerviewHomeThird.setAdapter(homeThirdAdapter);
        //init 请求更新头部信息
        ((HomeFragment)getParentFragment()).requestHomeNetData();
    }

    /**
     * 可以根据该生命周期，判断是否应该要加载数据了
     *
     * @param isVisibleToUser 是否看得见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("HomeThirdFragment", "执行方法 setUserVisibleHint:true");
            if (isLazyLoad) {
                Log.e("HomeThirdFragment", "执行方法 setUserVisibleHint:true >> 请求网络等");
                //从第一页开始请求网络数据
                page = 1;
                // Makes the coming response replace the list, because onLoadMore may have switched
                // it to appending.
                isNotFresh = true;
                // Clears a no-more state from an earlier short page so load-more works again.
                pullrecyclerviewHomeThird.setNoMore(false);
                requestNetData(""+page);
                //显示界面适配器，数据绑定
                homeThirdAdapter=new HomeThirdAdapter(mActivity);
                // A new adapter drops items from earlier pages.
                pullrecyclerviewHomeThird.setAdapter(homeThirdAdapter);
                //init 请求更新头部信息
                ((HomeFragment)getParentFragment()).requestHomeNetData();
            } else {
                isLazyLoad = true;
            }
        } else {
            Log.e("HomeThirdFragment", "执行方法 setUserVisibleHint:false");
        }
    }

    /**
     * Posts status "2", the given page and maxSizeValue as size; on success it stores infor and
     * continues in initPullRecyclerViewData. Only the success callback is handled.
     */
    private void requestNetData(String pageValue) {
        TreeMap<String, String> params = HttpParamUtil
                .instance(ApiConfig.HOME_INDEX)
                .put("status","2",false)
                .put("page",pageValue,false)
                .put("size",""+maxSizeValue,false)
                .build();
        HttpUtil.post("https://channel-api.example/channel", params, new ZResponse<HomeBean>(HomeBean.class) {
            @Override
            public void onSuccess(Response origRes, HomeBean resObj) {
                infor = resObj.infor;
                initPullRecyclerViewData();
            }
        });
    }

    private void initPullRecyclerViewData() {
        //获取数据源
        listData = infor.data;
        //设置空数据默认展示数据
        pullrecyclerviewHomeThird.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_home_fragment_empty, null));
        //刷新适配数据
        if (isNotFresh) {
            // Page one replaces the contents, then the listener, layout and divider are set up.
            homeThirdAdapter.setDatas(listData);
            notifyPullRecyclerViewShow();
        } else {
            // Later pages are appended and the load-more indicator is finished.
            homeThirdAdapter.addDatas(listData);
            pullrecyclerviewHomeThird.setPullLoadMoreCompleted();
        }
    }

    /**
     * Runs after each page-one response; everything here is applied again each time except the
     * divider, which the isDividerAdded guard adds once.
     */
    private void notifyPullRecyclerViewShow() {
        //设置上拉下拉刷新动作的监听
        pullrecyclerviewHomeThird.setOnPullLoadMoreListener(this);
        //设置布局样式
        pullrecyclerviewHomeThird.setLinearLayout();
        //设置分割线
        if (!isDividerAdded) {
            isDividerAdded = true;
            // The divider is 0.5 dp converted to pixels, drawn in light grey.
            pullrecyclerviewHomeThird.addItemDecoration(new RecycleViewDivider(mActivity, 0, DensityUtil.dip2px(mActivity, 0.5f), Color.parseColor("#DDDDDD")));
        }
        //开启/禁用下拉刷新功能
        pullrecyclerviewHomeThird.setPullRefreshEnable(false);
        //开启/禁用上拉加载更多功能
        pullrecyclerviewHomeThird.setPushRefreshEnable(true);
        //设置是否显示加载完成文本
        homeThirdAdapter.setIsShowNoMore(false);
        //设置加载完成文本颜色
        homeThirdAdapter.setNoMoreTextColor(mActivity, Color.WHITE);
    }

    /**
     * 下拉刷新更多操作
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh is switched off in notifyPullRecyclerViewShow; this only clears the
        // no-more state and loads nothing.
        pullrecyclerviewHomeThird.setNoMore(false);
    }

    /**
     * 上拉刷新更多操作
     */

    @Override
    public void onLoadMore() {
        // From now on, responses are appended.
        isNotFresh = false;
        // A page shorter than maxSizeValue is treated as the end. With size 8, a page of 6 ends
        // loading, while a page of 8 requests the next page. A last page of exactly 8 costs one
        // more request, whose shorter result stops the following load-more.
        if (listData.size() < maxSizeValue) {//全部加载完成
            pullrecyclerviewHomeThird.setPullLoadMoreCompleted();
            pullrecyclerviewHomeThird.setNoMore(true);
        } else {
            //网络请求下一页信息
            ++page;
            requestNetData(""+page);
        }
    }
}
