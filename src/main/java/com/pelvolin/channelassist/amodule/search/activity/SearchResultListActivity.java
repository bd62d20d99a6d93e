/*
 * Search result screen. It reads the keyword from the "data" extra and posts a merchant search
 * with that keyword as the title. On success it stores the returned list and configures the
 * recycler view around it. The adapter is created and attached in onCreate right after the request
 * is sent, and the success callback then fills it with data.
 */
package com.pelvolin.channelassist.amodule.search.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.search.adapter.SearchResultListAdapter;
import com.pelvolin.channelassist.amodule.search.bean.SearchResultBean;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseSecondLevelActivity;
import com.pelvolin.gui.pullrecyclerview.PullRecyclerView;
import com.pelvolin.gui.pullrecyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.TreeMap;

import okhttp3.Response;

/**
 * 搜索结果列表界面
 */
public class SearchResultListActivity extends BaseSecondLevelActivity {

    private String keyWord;
    private PullRecyclerView pullRecyclerView;
    private ArrayList<SearchResultBean.InforBean> listData = new ArrayList<>();
    private SearchResultListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresultlist);
        setToolbarTitle("搜索列表");

        // The keyword has to be read before requestNetData, which puts it into the request
        // parameters.
        obtainIntentData();
        initView();
        requestNetData();
        adapter = new SearchResultListAdapter(this);
        pullRecyclerView.setAdapter(adapter);
    }

    private void obtainIntentData() {
        keyWord = getIntent().getStringExtra("data");
        // A missing or empty extra shows an error toast and closes the screen.
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.toastShort("参数传递错误！");
            finish();
        }
    }

    private void initView() {
        pullRecyclerView = getView(R.id.recyclerview);
    }

    private void requestNetData() {
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.MERCHANT_SEARCH)
                .put("title", keyWord, false)
                .build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<SearchResultBean>(SearchResultBean.class) {
            @Override
            public void onSuccess(Response response, SearchResultBean resObj) {
                // The response list replaces the field rather than being appended, so each success
                // shows only that response's results.
                listData = resObj.infor;
                initPullRecyclerView();
            }
        });
    }

    private void initPullRecyclerView() {
        // The inflated empty layout is passed as the list's empty view, for when the search
        // returns no results.
        pullRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.search_result_list_empty, null));
        pullRecyclerView.setLinearLayout();         // 设置为 ListView
        adapter.setDatas(listData);

        // 设置分隔线
        pullRecyclerView.addItemDecoration(new RecycleViewDivider(
                SearchResultListActivity.this, 0));

        // Both pull-to-refresh and load-more are turned off, so the list shows only what this one
        // request returned.
        pullRecyclerView.setPullRefreshEnable(false);
        pullRecyclerView.setPushRefreshEnable(false);
        adapter.setIsShowNoMore(false);
    }
}
