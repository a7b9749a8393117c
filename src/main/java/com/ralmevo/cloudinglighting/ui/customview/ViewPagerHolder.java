/*
 * Builds an endlessly scrolling image banner with a row of dots, fed a list of image URLs through
 * refreshView. initView creates the ViewPager and the dot row. refreshView must run after it; it
 * stores the list, installs a fresh adapter, rebuilds the dots, jumps far into the virtual page
 * range and starts automatic rolling. A RunnableTask posted on the handler advances one page every
 * time milliseconds, a finger down on a page pauses it, and a short tap calls the subclass's click
 * with the real image index. The page listener, the adapter and the touch code share picList,
 * mPrePosition and the handler.
 */
package com.ralmevo.cloudinglighting.ui.customview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.adapter.BaseHolder;
import com.ralmevo.cloudinglighting.application.MyApp;
import com.ralmevo.cloudinglighting.utils.CommUtils;
import com.ralmevo.cloudinglighting.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerHolder extends BaseHolder<List<String>> {

    private List<String> picList = new ArrayList<>();
    private LinearLayout mIndicator;
    private ViewPager mViewPager;
    private Context mContext = MyApp.getAppContext();
    private int mPrePosition;
    /**
     * Delay between automatic page advances, in milliseconds; the constructor overwrites this
     * default.
     */
    private long time = 5000;
    private Handler handler = UIUtils.getHandler();
    /**
     * Dot margins in pixels, applied only when refreshView builds the dots, so the setters below
     * take effect only if they run before it.
     */
    private int mIndicatorMarginLeft = UIUtils.dip2px(3);
    private int mIndicatorMarginRight = UIUtils.dip2px(0);
    private int mIndicatorMarginTop = UIUtils.dip2px(0);
    private int mIndicatorMarginBottom = UIUtils.dip2px(0);

    public ViewPagerHolder(Context context, long time) {
        this.mContext = context;
        this.time = time;
    }

    @Override
    public View initView() {
        // 播放图片
        RelativeLayout view = new RelativeLayout(
                MyApp.getAppContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        mViewPager = new ViewPager(
                MyApp.getAppContext());
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        view.addView(mViewPager);

        // 在图片之上添加点
        mIndicator = new LinearLayout(
                MyApp.getAppContext());
        // 5 dp, rounded: at density 1.5 this is 7.5 + 0.5, which becomes 8 px.
        int padding = dip2px(5);
        mIndicator.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Bottom-centered over the pager; it is added after the pager, so it is drawn above it.
        mIndicator.setLayoutParams(iParams);

        view.addView(mIndicator);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Adapter positions are virtual, and the modulo maps them to a real dot: with 3
                // images, position 3001 maps to dot 1. picList is not empty here, since an empty
                // banner does not roll.
                position = position % picList.size();
                ((ImageView) mIndicator.getChildAt(position)).setImageResource(R.mipmap.icon_point_pre);
                // The previous dot is reset only when it differs, so reselecting the same page
                // keeps its dot highlighted.
                if (position != mPrePosition) {
                    ((ImageView) mIndicator.getChildAt(mPrePosition)).setImageResource(R.mipmap.icon_point);
                }
                mPrePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    /**
     * Must follow initView, which creates mIndicator; it replaces the bottom-center parameters set
     * there.
     */
    public void setIndicatorInCenter() {
        RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIndicator.setLayoutParams(iParams);
    }

    public void setIndicatorMarginLeft(int mIndicatorMarginLeft) {
        this.mIndicatorMarginLeft = mIndicatorMarginLeft;
    }

    public void setIndicatorMarginRight(int mIndicatorMarginRight) {
        this.mIndicatorMarginRight = mIndicatorMarginRight;
    }

    public void setIndicatorMarginTop(int mIndicatorMarginTop) {
        this.mIndicatorMarginTop = mIndicatorMarginTop;
    }

    public void setIndicatorMarginBottom(int mIndicatorMarginBottom) {
        this.mIndicatorMarginBottom = mIndicatorMarginBottom;
    }

    @Override
    public void refreshView(List<String> data) {
        // data must not be null, since the loop below iterates it. An empty list gives no dots, a
        // start item of 0 and no rolling.
        this.picList = data;
        for (String s : data) {
            CommUtils.log("=============================>>>" + s);
        }
        // A new adapter each time makes the pager rebuild its pages for the new list.
        mViewPager.setAdapter(new MyPagerAdapter());

        mIndicator.removeAllViews();//先移除所有，防止多次add
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Adds one dot per image with the first one highlighted; all dots share one params object
        // because every dot gets the same margins.
        for (int i = 0; i < picList.size(); i++) {
            ImageView view = new ImageView(
                    MyApp.getAppContext());
            if (i == 0) {
                view.setImageResource(R.mipmap.icon_point_pre);
            } else {
                view.setImageResource(R.mipmap.icon_point);
            }
            params.setMargins(mIndicatorMarginLeft, mIndicatorMarginTop, mIndicatorMarginRight, mIndicatorMarginBottom);

            mIndicator.addView(view, params);
        }

        // Starting far from zero lets the user swipe backwards too. size*1000 is a multiple of
        // size, so it maps to image 0: with 4 images, item 4000 maps to image 0, which matches the
        // highlighted first dot, which is also the previous dot from now on.
        mPrePosition = 0;
        mViewPager.setCurrentItem(picList.size() * 1000);

        startRoll();
    }

    public abstract void click(int position);

    /**
     * position is the virtual adapter position and is reduced by modulo only when a tap fires, so
     * with 3 images, position 3002 calls click(2).
     */
    public void onTouchViewPager(View view, final int position) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private int downX;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clears every pending callback on this handler, not only the roll task,
                        // which pauses rolling while a finger is down.
                        handler.removeCallbacksAndMessages(null);// 去除所有消息
                        downX = (int) event.getX();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap lasts under 500 ms and moves under 30 px horizontally; a longer or
                        // wider gesture only resumes rolling.
                        if (System.currentTimeMillis() - downTime < 500
                                && Math.abs(downX - event.getX()) < 30) {
                            int index = position % picList.size();
                            click(index);
                        }
                        startRoll();
                        break;
                    // The ViewPager sends this when it takes over a swipe from the page, so
                    // rolling resumes here too.
                    case MotionEvent.ACTION_CANCEL:
                        startRoll();
                        break;
                }
                // Consuming the event keeps the rest of the gesture coming to this page.
                return true;
            }
        });
    }

    private void startRoll() {
        // Each call makes a new task whose start clears earlier posts, so only one roll chain runs
        // at a time.
        new RunnableTask().start();
    }

    class MyPagerAdapter extends PagerAdapter {
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public MyPagerAdapter() {

        }


        public int getCount() {
            // Integer.MAX_VALUE virtual pages make the banner look endless; instantiateItem maps
            // each one to an image by modulo.
            return Integer.MAX_VALUE;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view;
            // With no images, nothing is added to the container and null is returned as the page
            // key.
            if (picList.size() == 0) {
                view = null;
            } else {
                final int pos = position % picList.size();
                view = new ImageView(
                        MyApp.getAppContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);

                imageLoader.displayImage(picList.get(pos),
                        view);
                container.addView(view);
                // Passes the virtual position rather than pos, so the modulo happens at tap time.
                onTouchViewPager(view, position);
            }
            return view;
        }

        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }
    }

    private int dip2px(float dp) {
        final float scale = MyApp.getAppContext().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result to the nearest pixel instead of truncating
        // it.
        return (int) (dp * scale + 0.5);
    }


    private class RunnableTask implements Runnable {
        public void start() {
            handler.removeCallbacksAndMessages(null);// 去除所有消息
            handler.postDelayed(this, time);
        }

        @Override
        public void run() {
            // A banner without images, or no longer on a window (its screen closed), stops
            // rolling; refreshView starts it again.
            if (picList.isEmpty() || !ViewCompat.isAttachedToWindow(mViewPager)) {
                return;
            }
            // Moves one page forward from wherever the pager stands, including after a manual
            // swipe.
            int item = mViewPager.getCurrentItem();
            item++;
            mViewPager.setCurrentItem(item);
            // Reposts itself, so rolling continues until a touch-down clears the handler or the
            // check above stops it.
            handler.postDelayed(this, time);
        }
    }
}
