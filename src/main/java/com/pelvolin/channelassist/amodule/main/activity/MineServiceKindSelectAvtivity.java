/*
 * Loads a three-level category tree from the server and shows it as two left lists beside one
 * right list. The first top-level entry feeds one left list and the second feeds the other.
 * Tapping an entry in either list selects it, clears the selection in the other list, recolors the
 * header bar, sets the title, and loads that entry's children into the right list. The request is
 * signed from its sorted parameters, and all list setup and click wiring happens only after the
 * reply arrives. The toolbar's right button leaves for the search screen.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.adapter.MinePubServLeftAdapter;
import com.pelvolin.channelassist.amodule.main.adapter.MineServKindLeftAdapter;
import com.pelvolin.channelassist.amodule.main.adapter.MineServiceKindSelectRightAdapter;
import com.pelvolin.channelassist.amodule.main.bean.CategoryBean;
import com.pelvolin.channelassist.amodule.search.activity.SearchActivity;
import com.pelvolin.channelassist.app.App;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.channelassist.utils.PreferencesUtil;
import com.pelvolin.frame.utils.ActivityUtil;
import com.pelvolin.frame.utils.CalendarUtil;
import com.pelvolin.frame.utils.MD5Util;
import com.pelvolin.gui.base.BaseSecondLevelActivity;
import com.pelvolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.pelvolin.gui.pullrecyclerview.PullRecyclerView;
import com.pelvolin.gui.pullrecyclerview.RecycleViewDivider;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Response;

public class MineServiceKindSelectAvtivity extends BaseSecondLevelActivity {

    /**
     * Header bar whose background marks the selected left group: blue for the first group, orange
     * for the second.
     */
    private RelativeLayout show_title_lay;
    /**
     * Shows the title of the currently selected second-level entry.
     */
    private TextView type_title_tv;
    private TextView serv_home_tv;
    private TextView pub_serv_tv;
    private String catId;
    private PullRecyclerView pullrecyclerviewRight;
    private MineServKindLeftAdapter mineServHomeLeftAdapter;
    private MinePubServLeftAdapter minePubServLeftAdapter;
    private MineServiceKindSelectRightAdapter mineServiceKindSelectRightAdapter;
    private PullRecyclerView pullrecyclerviewServeHomeLeft;
    private PullRecyclerView pullrecyclerviewPubServLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_service_kind_select);
        setToolbarTitle("商家开户");
        setToolBarRightBtnBackground(R.drawable.search_btn);
        initView();
        // Views are looked up before the request is sent, so the fields are set by the time the
        // reply handler fills them.
        requestNetData();
    }

    private void initView() {
        show_title_lay = getView(R.id.select_type_layout);
        type_title_tv = getView(R.id.type_title_tv);
        serv_home_tv = getView(R.id.serv_title);
        pub_serv_tv = getView(R.id.public_serv_title);
        pullrecyclerviewServeHomeLeft = getView(R.id.serv_pullrecycleview);
        pullrecyclerviewPubServLeft = getView(R.id.public_serv_pullrecycleview);
        pullrecyclerviewRight = getView(R.id.pullrecyclerview_right);
    }

    private void requestNetData() {
        String key = PreferencesUtil.getInstance(App.APP_CONTEXT).getAppKey();
        // A TreeMap keeps its keys in ascending order, so the signature string follows key order:
        // appkey, format, method, sign_method, timestamp, ver.
        TreeMap<String, String> mapParam = new TreeMap<>();
        mapParam.put("method", ApiConfig.BUSINESS_SERV_TYPE);
        mapParam.put("timestamp", CalendarUtil.getDateTime("yyyy-MM-dd HH:mm:ss"));
        mapParam.put("format", "json");
        mapParam.put("appkey", key);
        mapParam.put("ver", "1.1");
        mapParam.put("sign_method", "md5");

        // 按键名排序拼接参数后生成签名
        Set<Map.Entry<String, String>> entrySet = mapParam.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        StringBuilder builder = new StringBuilder();
        Map.Entry<String, String> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            // Each pair is appended as key then value with no separator; for example format and
            // json become "formatjson".
            builder.append(entry.getKey()).append(entry.getValue());
        }
        String info = MD5Util.getMD5Str(builder.toString());
        // The sign entry is added only after hashing, so it is not part of its own input.
        mapParam.put("sign", info);
        HttpUtil.post("https://api.example/channel", mapParam, new ZResponse<CategoryBean>(CategoryBean.class, mActivity, "正在加载...") {
            @Override
            public void onSuccess(Response response, CategoryBean resObj) {
                // All list setup runs here, once per successful reply, using the reply's top-level
                // list.
                initPullRecyclerViewData(resObj.infor);
            }
        });
    }

    /**
     * Indexes directly into the reply, so it needs at least two top-level categories and a first
     * category with at least one child.
     */
    private void initPullRecyclerViewData(final List<CategoryBean.Category> listInfor) {
        pullrecyclerviewServeHomeLeft.setLinearLayout();
        pullrecyclerviewServeHomeLeft.addItemDecoration(new RecycleViewDivider(this, 0));
        pullrecyclerviewServeHomeLeft.setPullRefreshEnable(false);
        pullrecyclerviewServeHomeLeft.setPushRefreshEnable(false);

        pullrecyclerviewPubServLeft.setLinearLayout();
        pullrecyclerviewPubServLeft.addItemDecoration(new RecycleViewDivider(this, 0));
        pullrecyclerviewPubServLeft.setPullRefreshEnable(false);
        pullrecyclerviewPubServLeft.setPushRefreshEnable(false);

        serv_home_tv.setText(listInfor.get(0).title);
        pub_serv_tv.setText(listInfor.get(1).title);

        // The opening state matches a tap on the first entry of the first group: blue bar, that
        // entry's title, and its children on the right.
        show_title_lay.setBackgroundColor(getResources().getColor(R.color.blue_mid));
        type_title_tv.setText(listInfor.get(0).child.get(0).title);

        mineServHomeLeftAdapter = new MineServKindLeftAdapter(this);
        // Each left adapter gets its group's color, which is the same color the header bar takes
        // when that group is selected.
        mineServHomeLeftAdapter.setTextColor(R.color.blue_mid);
        mineServHomeLeftAdapter.setDatas(listInfor.get(0).child);
        mineServHomeLeftAdapter.setIsShowNoMore(false);


        minePubServLeftAdapter = new MinePubServLeftAdapter(this);
        minePubServLeftAdapter.setTextColor(R.color.normal_orange);
        minePubServLeftAdapter.setDatas(listInfor.get(1).child);
        minePubServLeftAdapter.setIsShowNoMore(false);

        pullrecyclerviewServeHomeLeft.setAdapter(mineServHomeLeftAdapter);
        pullrecyclerviewPubServLeft.setAdapter(minePubServLeftAdapter);

        pullrecyclerviewRight.setLinearLayout();
        pullrecyclerviewRight.setPullRefreshEnable(false);
        pullrecyclerviewRight.setPushRefreshEnable(false);
        pullrecyclerviewRight.addItemDecoration(new RecycleViewDivider(this, 0));

        mineServiceKindSelectRightAdapter = new MineServiceKindSelectRightAdapter(this);
        mineServiceKindSelectRightAdapter.setDatas(listInfor.get(0).child.get(0).child);
        mineServiceKindSelectRightAdapter.setIsShowNoMore(false);

        pullrecyclerviewRight.setAdapter(mineServiceKindSelectRightAdapter);

        mineServHomeLeftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CategoryBean.SubCategory>() {


            @Override
            public void onItemClick(View covertView, int position, CategoryBean.SubCategory data) {
                // Only one left entry is selected across both lists. This list takes the position,
                // the other gets -1, and both are redrawn so the old highlight disappears.
                mineServHomeLeftAdapter.setSelectedPosition(position);
                minePubServLeftAdapter.setSelectedPosition(-1);


                mineServHomeLeftAdapter.notifyDataSetChanged();


                show_title_lay.setBackgroundColor(getResources().getColor(R.color.blue_mid));

                type_title_tv.setText(listInfor.get(0).child.get(position).title);

                // position indexes the first group's children, which is the same list this adapter
                // was given.
                mineServiceKindSelectRightAdapter.setDatas(listInfor.get(0).child.get(position).child);
                mineServiceKindSelectRightAdapter.notifyDataSetChanged();
                minePubServLeftAdapter.notifyDataSetChanged();


            }
        });
        minePubServLeftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CategoryBean.SubCategory>() {

            @Override
            public void onItemClick(View covertView, int position, CategoryBean.SubCategory data) {

                minePubServLeftAdapter.setSelectedPosition(position);
                mineServHomeLeftAdapter.setSelectedPosition(-1);
                minePubServLeftAdapter.notifyDataSetChanged();

                type_title_tv.setText(listInfor.get(1).child.get(position).title);

                // Orange marks the second group, as blue marks the first.
                show_title_lay.setBackgroundColor(getResources().getColor(R.color.normal_orange));
                mineServiceKindSelectRightAdapter.setDatas(listInfor.get(1).child.get(position).child);
                mineServiceKindSelectRightAdapter.notifyDataSetChanged();

                mineServHomeLeftAdapter.notifyDataSetChanged();
            }
        });

        mineServiceKindSelectRightAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CategoryBean.LastCategory>() {
            @Override
            public void onItemClick(View covertView, int position, CategoryBean.LastCategory data) {
                // A right-list tap only moves the highlight; nothing else in this screen reacts to
                // it.
                mineServiceKindSelectRightAdapter.setSelectedPosition(position);
                mineServiceKindSelectRightAdapter.notifyDataSetChanged();

            }
        });


    }

    @Override
    protected void onToolBarRightBtnClick() {
        super.onToolBarRightBtnClick();
        // The search screen replaces this one, because finish() closes it right after search is
        // started.
        ActivityUtil.startActivity(this, SearchActivity.class);
        finish();
    }


}
