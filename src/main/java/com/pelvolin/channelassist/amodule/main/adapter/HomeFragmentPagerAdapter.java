/*
 * Supplies the four pages of the Home pager, pairing each position with a new fragment and a tab
 * title.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.channelassist.amodule.main.fragment.HomeFirstFragment;
import com.pelvolin.channelassist.amodule.main.fragment.HomeForthFragment;
import com.pelvolin.channelassist.amodule.main.fragment.HomeSecondFragment;
import com.pelvolin.channelassist.amodule.main.fragment.HomeThirdFragment;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 pick the First, Second and Third fragments; any other value falls
        // through to HomeForthFragment, for example position 3.
        return position == 0 ? HomeFirstFragment.newInstance() :
                (position == 1 ? HomeSecondFragment.newInstance() :
                        (position == 2 ? HomeThirdFragment.newInstance() : HomeForthFragment.newInstance()));
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases in getItem and getPageTitle, which both treat
        // position 3 as the last.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles line up with getItem: 0 under review, 1 review failed, 2 to be completed, 3
        // completed.
        return position == 0 ? "审核中" :
                (position == 1 ? "审核失败" :
                        (position == 2 ? "待完善" : "已完成"));
    }
}
