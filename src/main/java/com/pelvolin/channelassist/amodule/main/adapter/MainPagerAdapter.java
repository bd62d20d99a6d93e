/*
 * Backs the main pager by asking the owning MainActivity for each page's fragment and using its
 * TAB_SIZE as the page count, so the tab count and the fragments are defined in one place.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.channelassist.amodule.main.activity.MainActivity;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private MainActivity mainActivity;

    public MainPagerAdapter(MainActivity mainActivity, FragmentManager fm) {
        super(fm);
        this.mainActivity = mainActivity;
    }

    @Override
    public int getCount() {
        return MainActivity.TAB_SIZE;
    }

    @Override
    public Fragment getItem(int position) {
        return mainActivity.getFragByPosition(position);
    }
}
