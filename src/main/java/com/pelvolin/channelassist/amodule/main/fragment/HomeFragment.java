/*
 * Hosts the home screen: a collapsing toolbar with four header values and, below it, a pager of
 * tab fragments. lazyLoad finds the views, sets up the toolbar and tabs, attaches a pager adapter
 * and fetches the header. onResume repeats the adapter setup and the header fetch.
 * requestHomeNetData is public because the tab fragments call it through getParentFragment
 * whenever they load page one, so the header is refreshed along with each list.
 */
package com.pelvolin.channelassist.amodule.main.fragment;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.adapter.HomeFragmentPagerAdapter;
import com.pelvolin.channelassist.amodule.main.bean.HomeBean;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.app.BaseFrameLazyLoadFrag;
import com.pelvolin.gui.ZViewPager;

import java.util.TreeMap;

import okhttp3.Response;

public class HomeFragment extends BaseFrameLazyLoadFrag{
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Set from getActivity in lazyLoad; the toolbar setup needs it typed as BaseFrameActivity.
     */
    private BaseFrameActivity mActivity;
    private TextView tvRecommend;
    private TextView tvScore; //积分
    private TextView tvAccount;
    private TextView tvReview; //审核中...

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyLoad() {
        // Must be set before initView, which uses it to install the support action bar.
        mActivity= (BaseFrameActivity) getActivity();
        //初始化Activity布局及数据
        initView();//初始化布局
        initPagerViewData();//绑定数据
        requestHomeNetData();//请求更新头部信息
    }

    @Override
    public void onResume() {
        super.onResume();
        initPagerViewData();//绑定数据
        requestHomeNetData();//请求更新头部信息
    }

    /**
     * Looks up the views by id; initPagerViewData and the header callback depend on the fields it
     * fills.
     */
    private void initView() {
        //头部信息TextView
        tvRecommend= getView(R.id.tv_recommend);
        tvScore= getView(R.id.tv_score);
        tvAccount= getView(R.id.tv_account);
        tvReview= getView(R.id.tv_review);
        //头部
        toolbar= getView(R.id.toolbar);
        //TabLayout
        tabLayout= getView(R.id.tabs);
        //ZViewPager
        viewPager= getView(R.id.viewpager);
        //折叠的头部
        collapsingToolbar=getView(R.id.collapsing_toolbar);
        //设置ToolBar标题的显示样式
        mActivity.setSupportActionBar(toolbar);
        // The action bar returned here is backed by the toolbar installed on the line above; the
        // up arrow and the collapsing title are both turned off.
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        collapsingToolbar.setTitleEnabled(false);
        //增加Tab切换
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
    }

    /**
     * Creates a new pager adapter on every call, so each onResume replaces the adapter set in
     * lazyLoad. It needs viewPager and tabLayout to have been set by initView.
     */
    private void initPagerViewData() {
        //需要传入的是ChildFragmentManager
        HomeFragmentPagerAdapter pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager());
        //设置是否可以滑动
        viewPager.setCanScroll(true);
        //为viewPager设置适配器
        viewPager.setAdapter(pagerAdapter);
        //为TabLayout设置ViewPager来源
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * 请求网络数据，获取头部信息
     */
    public void requestHomeNetData() {
        Log.e("HomeFragment", "执行方法 requestHomeNetData");
        // Unlike the tab requests, this one sends no status and asks for page 1 with size 100;
        // only the infor header fields of the reply are used.
        TreeMap<String, String> params = HttpParamUtil
                .instance(ApiConfig.HOME_INDEX)
                .put("page","1",false)
                .put("size","100",false)
                .build();
        HttpUtil.post("https://channel-api.example/channel", params, new ZResponse<HomeBean>(HomeBean.class) {
            @Override
            public void onSuccess(Response origRes, HomeBean resObj) {
                HomeBean.InforBean infor = resObj.infor;
                String remname = infor.remname;
                String integral = infor.integral;
                String success_count = infor.success_count;
                String audit = infor.audit;

                // Each header value is shown exactly as the server sends it, with no formatting.
                tvRecommend.setText(remname);
                tvScore.setText(integral);
                tvAccount.setText(success_count);
                tvReview.setText(audit);
            }
        });
    }
}
