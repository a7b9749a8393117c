/*
 * Gives the main screen's ViewPager one fragment per position from the list passed in; the page
 * count is the list's size.
 */
package com.ralmevo.cloudinglighting.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralmevo.cloudinglighting.ui.customview.MyViewPager;

import java.util.List;

/**
 * The main screen's pages, one fragment each, in the order of the list.
 */
public class HomePageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;

    public HomePageAdapter(FragmentManager fm, MyViewPager viewPager, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager has no fragment for the
        // position yet, so changing the list after pages are built does not replace them.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
