/*
 * Search entry screen. Search takes the trimmed keyword; if it is non-empty, it saves the keyword
 * with a timestamp to the history table, refreshes the history grid, opens the result list and
 * closes this screen. The grid shows the 12 most recent history rows in four columns. Tapping an
 * entry puts its keyword into the field and runs the same search. The clear button deletes every
 * history row and redraws the grid.
 */
package com.pelvolin.channelassist.amodule.search.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.search.adapter.SearchHistoryAdapter;
import com.pelvolin.channelassist.db.daobiz.SearchHistoryDaoBiz;
import com.pelvolin.frame.utils.ActivityUtil;
import com.pelvolin.gui.base.BaseNoToolBarActivity;
import com.pelvolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.pelvolin.gui.pullrecyclerview.PullRecyclerView;
import com.pelvolin.smartliving.greendao.dao.SearchHistoryDao;
import com.pelvolin.smartliving.greendao.entity.SearchHistory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 首页搜索页面
 */
public class SearchActivity extends BaseNoToolBarActivity implements View.OnClickListener {

    private EditText etSearch;
    private Button btnSearch;
    private PullRecyclerView recyclerView;
    private Button btnClear;
    private ImageView ivReturn;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * One DAO helper handles every insert, delete and query on the history table.
     */
    private SearchHistoryDaoBiz daoBiz = new SearchHistoryDaoBiz();
    /**
     * A reused buffer: getDataFromDb clears and refills this same list, so the adapter always
     * receives the same instance.
     */
    private ArrayList<SearchHistory> listSearchHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initOptions();
        initData();
    }

    private void initView() {
        etSearch = getView(R.id.et_search);
        btnSearch = getView(R.id.btn_search);
        recyclerView = getView(R.id.recyclerview);
        btnClear = getView(R.id.btn_clear);
        ivReturn = getView(R.id.iv_return);
    }

    private void initOptions() {
        btnSearch.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
    }

    private void initData() {
        // Four columns, so the 12-row limit fills at most three rows.
        recyclerView.setGridLayout(4);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(false);

        refreshRecyclerView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_search:
                search();
                break;
            case R.id.btn_clear:
                // Deletes all history rows, then refreshes, which leaves the grid empty.
                daoBiz.deleteAll(SearchHistory.class);
                refreshRecyclerView();
                break;
        }
    }

    private void search() {
        String strSearch = etSearch.getText().toString().trim();
        // Input of only spaces trims to empty, so nothing is saved and no screen opens.
        if (!TextUtils.isEmpty(strSearch)) {
            SearchHistory history = new SearchHistory();
            history.setKeyword(strSearch);
            history.setCurrent_timemillis(System.currentTimeMillis());
            daoBiz.insertOrReplaceObject(history);
            // The grid is refreshed before finish, so the new keyword is already in place if this
            // screen is shown again.
            refreshRecyclerView();

            // The keyword travels under the extra key "data", which SearchResultListActivity reads
            // back.
            ActivityUtil.startActivity(SearchActivity.this, SearchResultListActivity.class, "data", strSearch);
            finish();
        }
    }

    private void refreshRecyclerView() {
        // The first call builds the adapter, adds the click handler and attaches it. Later calls
        // only swap the data and notify.
        if (searchHistoryAdapter == null) {
            searchHistoryAdapter = new SearchHistoryAdapter();
            searchHistoryAdapter.setIsShowNoMore(false);
            searchHistoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SearchHistory>() {
                @Override
                public void onItemClick(View covertView, int position, SearchHistory data) {
                    // search() reads the field, so setting the text first makes a tapped entry
                    // behave like typed input. It is saved again with a fresh timestamp.
                    etSearch.setText(data.getKeyword());
                    search();
                }
            });
            searchHistoryAdapter.setDatas(getDataFromDb());
            recyclerView.setAdapter(searchHistoryAdapter);
        } else {
            searchHistoryAdapter.setIsShowNoMore(false);
            searchHistoryAdapter.setDatas(getDataFromDb());
            searchHistoryAdapter.notifyDataSetChanged();
        }
    }

    private List<SearchHistory> getDataFromDb() {
        listSearchHistory.clear();
        try {
            QueryBuilder<SearchHistory> queryBuilder = daoBiz.getQueryBuilder(SearchHistory.class);
            // The limit applies together with the descending timestamp order, so the newest rows
            // come back. For example, with 15 rows the three oldest are left out.
            queryBuilder.limit(12);
            queryBuilder.orderDesc(SearchHistoryDao.Properties.Current_timemillis);
            listSearchHistory.addAll(queryBuilder.list());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSearchHistory;
    }

}
