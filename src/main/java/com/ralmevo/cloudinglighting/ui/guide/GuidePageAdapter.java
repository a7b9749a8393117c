/*
 * Feeds a ViewPager from a fixed list of ready-made views, one per page. A page is shown by adding
 * its view to the container and dropped by removing it, and each view serves as its own page key.
 */
package com.ralmevo.cloudinglighting.ui.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The guide's pages: one view each, in the order of the list.
 */
public class GuidePageAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public GuidePageAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem has to remove it before the pager asks
        // for the same position again.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
