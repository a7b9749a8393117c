package com.ralmevo.cloudinglighting.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's tab pager (activity_main's mainhome_viewpager); pages change by tab taps and
 * by swipes.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
