/*
 * Stacks a ViewPager and a row of dot ImageViews in one FrameLayout, so the dots sit over the
 * bottom of the pages. setImageResources fills both from the same list, and a page-change listener
 * keeps the highlighted dot in step with the pager. The adapter makes each page only when the
 * pager asks for it, and it has the listener load the picture and handle the tap. Cycling is a
 * Runnable on the view's own Handler that reposts itself, so startImageCycle and pushImageCycle
 * are its only switches.
 */
package com.ralmevo.cloudinglighting.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Poster carousel: one page per ADInfo with a row of dots under it. Between startImageCycle and
 * pushImageCycle it turns to the next page every few seconds, back to the first after the last.
 * The listener loads each picture (adPicPath) and receives the taps.
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Milliseconds between page turns, used for both the first post and each repost.
     */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    /**
     * Starts empty so the adapter and the cycle task see zero pages before setImageResources runs;
     * that call replaces it with the caller's own list.
     */
    private List<ADInfo> mInfos = new ArrayList<>();
    private ImageCycleViewListener mListener;
    private Handler mHandler = new Handler();
    private Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // With one page or none there is nowhere to turn. With three pages on item 2, (2 + 1)
            // % 3 = 0 wraps back to the first page.
            if (mInfos.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mInfos.size());
            }
            // The repost happens even when no turn was made, so the task keeps running until
            // pushImageCycle removes it.
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Selecting a page by swipe or by the cycle task both land here, so the dots follow either
        // one.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // There is one dot per list entry, so child index i matches page i; only the
                // current page's dot gets the pressed image.
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    ((ImageView) mIndicator.getChildAt(i)).setImageResource(
                            i == position ? R.mipmap.icon_point_pre : R.mipmap.icon_point);
                }
            }
        });
    }

    public void setImageResources(List<ADInfo> infos, ImageCycleViewListener listener) {
        mInfos = infos;
        mListener = listener;
        // Clears the old dots so a second call rebuilds the row instead of adding to it.
        mIndicator.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // The first dot starts highlighted to match the first page the new adapter shows.
            dot.setImageResource(i == 0 ? R.mipmap.icon_point_pre : R.mipmap.icon_point);
            // Padding is in raw pixels, not dp.
            dot.setPadding(4, 4, 4, 4);
            mIndicator.addView(dot);
        }
        // A fresh adapter is set each time, so the pager rebuilds its pages from the new list.
        mViewPager.setAdapter(new CycleAdapter());
    }

    public void startImageCycle() {
        // Removing any pending post first means calling start twice leaves one queued task, not
        // two that would turn pages twice as often.
        pushImageCycle();
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /** Stops the cycling. */
    public void pushImageCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so the pager can
            // match a view to its key by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the page is made, so a tap reports the entry at
                    // that index in the current list.
                    mListener.onImageClick(mInfos.get(position), position, v);
                }
            });
            // The listener must be set by setImageResources before the pager makes pages, because
            // each page asks it for its picture.
            mListener.displayImage(mInfos.get(position).getAdPicPath(), view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added for this key.
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int position, View imageView);
    }
}
