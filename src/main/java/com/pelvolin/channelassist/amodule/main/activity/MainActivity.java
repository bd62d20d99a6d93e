/*
 * Main screen: a ZViewPager with paging disabled through setCanScroll(false), driven by a ZTabView
 * with three icon tabs. getFragByPosition creates each tab's fragment on first request and caches
 * it in arrTabFrag. Back must be pressed twice within 2 seconds to quit the app.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.adapter.MainPagerAdapter;
import com.pelvolin.channelassist.amodule.main.fragment.AccountFragment;
import com.pelvolin.channelassist.amodule.main.fragment.HomeFragment;
import com.pelvolin.channelassist.amodule.main.fragment.MineFragment;
import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.utils.AppUtil;
import com.pelvolin.frame.utils.DisplayUtil;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.ZTabView;
import com.pelvolin.gui.ZViewPager;
import com.pelvolin.gui.base.BaseNoToolBarActivity;

public class MainActivity extends BaseNoToolBarActivity {

    private ZViewPager mViewPager;
    private ZTabView mTabView;
    /**
     * TAB_SIZE sizes the fragment cache. getNewFragByPos handles positions 0 to 2 only, and a
     * position outside that range makes the array access in getFragByPosition throw.
     */
    public static final int TAB_SIZE = 3;
    private BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];
    private boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mViewPager = findViewById(R.id.view_zviewpager);
        mTabView = findViewById(R.id.view_ztabview);
    }

    private void initData() {
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setCanScroll(false);
        mViewPager.setAdapter(mainPagerAdapter);
        // setUpTab runs after the adapter has been attached, so the tab view is bound to a pager
        // that already has its pages.
        setUpTab();
    }

    public void setUpTab() {
        mTabView.initAsTabIcon(mViewPager);
        // Tabs are added in the same order as the getNewFragByPos positions: 0 is HomeFragment, 1
        // is AccountFragment, 2 is MineFragment.
        mTabView.addZTab(getNewTab("管理", R.drawable.main_home_selector));
        mTabView.addZTab(getNewTab("开户", R.drawable.main_account_selector));
        mTabView.addZTab(getNewTab("我的", R.drawable.main_mine_selector));
    }

    private ZTabView.ZTab getNewTab(String title, int drawable) {
        // getDimension returns pixels, hence COMPLEX_UNIT_PX below; using sp instead would scale
        // the size a second time.
        float textSize = getResources().getDimension(R.dimen.textsize_small);

        ZTabView.ZTab tab = mTabView.getNewIconTab(drawable, title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // 5 dp is converted to pixels and used for the left, top and right padding, with 0 at the
        // bottom.
        int padding = DisplayUtil.dip2px(this, 5);
        tab.setPadding(padding, padding, padding, 0);
        // A color state list lets the text color follow the tab's selected state.
        tab.setTextColor(getResources().getColorStateList(R.color.main_text_color_selector));

        return tab;
    }

    public BaseFrameFrag getFragByPosition(int pos) {
        // A null slot means this tab has not been requested yet, so each fragment is built at most
        // once while this activity lives.
        if (arrTabFrag[pos] == null) {
            arrTabFrag[pos] = getNewFragByPos(pos);
        }
        return arrTabFrag[pos];

    }

    private BaseFrameFrag getNewFragByPos(int position) {
        BaseFrameFrag frag = null;
        if (position == 0) {
            frag = HomeFragment.newInstance();
        } else if (position == 1) {
            frag = AccountFragment.newInstance();
        } else if (position == 2) {
            frag = MineFragment.newInstance();
        }

        return frag;
    }

    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    private void exitBy2Click() {
        // The first press sets isExit and shows the hint, and the Handler clears it after 2000 ms.
        // For example, presses at 0 s and 1.5 s quit the app, while presses at 0 s and 2.5 s only
        // show the hint again.
        if (!isExit) {
            isExit = true;
            ToastUtil.toastShort("再按一次退出程序");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            AppUtil.quitSystem();
        }

    }
}
