/*
 * Stand-in for the missing com.pelvolin.gui widgets: a row of icon tabs driving a ViewPager; the
 * tab of the current page is in the selected state. Own code, written from the app's callers.
 */
package com.pelvolin.gui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ZTabView extends LinearLayout {

    private ViewPager viewPager;
    private final List<ZTab> tabs = new ArrayList<>();

    public ZTabView(Context context) {
        this(context, null);
    }

    public ZTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initAsTabIcon(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public ZTab getNewIconTab(int drawableRes, String title) {
        ZTab tab = new ZTab(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        return tab;
    }

    public void addZTab(ZTab tab) {
        final int index = tabs.size();
        tabs.add(tab);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index, false);
                selectTab(viewPager.getCurrentItem());
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setSelected(viewPager != null && viewPager.getCurrentItem() == index);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    public static class ZTab extends TextView {

        public ZTab(Context context) {
            super(context);
        }
    }
}
