/*
 * Both children are laid out at full size, the second one view-height below the first, and both
 * are moved up by the same translation, mOffset. That offset runs from 0, with the front shown, to
 * the height, with the details shown. onInterceptTouchEvent takes a vertical drag only when the
 * visible page cannot scroll further that way. onTouchEvent then makes the offset follow the
 * finger, and on release animateTo slides to one end. mStatus changes only when that animation
 * ends, and the listener hears the direction, the fraction and the status.
 */
package com.ralmevo.cloudinglighting.ui.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-size pages stacked vertically: the front page (first child) and the details behind it
 * (second child). Pulling up at the end of the front page slides the details in (OPEN); pulling
 * down at the top of the details slides back (CLOSE).
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        CLOSE, OPEN
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);

        void isMovingUp(boolean isMovingUp);

        void onOffSet(float offset);
    }

    /** Share of the height a pull must pass to switch pages. */
    private static final float SLIDE_PERCENT = 0.2f;
    private static final int DURATION = 300;

    private View mFrontView;
    private View mBehindView;
    private Status mStatus = Status.CLOSE;
    /**
     * Current upward shift of both pages in pixels, kept within 0 and the height.
     */
    private float mOffset;
    /**
     * Y of the last ACTION_DOWN; every drag distance is measured from it.
     */
    private float mDownY;
    private final int mTouchSlop;
    private OnSlideDetailsListener mListener;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects the layout file to supply at least two children; they are fetched once here.
        mFrontView = getChildAt(0);
        mBehindView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get this view's own measure specs, so each can be as large as the layout
        // itself.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mFrontView.layout(0, 0, width, height);
        // The details start one height below the visible area; a translation of minus the height
        // brings them to the top.
        mBehindView.layout(0, height, width, height * 2);
        // Reapplies the current offset so a relayout keeps the shown page in place.
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    // When closed, an upward drag is taken only once the front page cannot scroll
                    // down further; when open, a downward drag is taken only when the details are
                    // at their top. Otherwise the child keeps the gesture.
                    return mStatus == Status.CLOSE ? dy < 0 && !mFrontView.canScrollVertically(1)
                            : dy > 0 && !mBehindView.canScrollVertically(-1);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float base = mStatus == Status.OPEN ? getHeight() : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is base minus dy, clamped. Example: height 1000, closed, finger moved
                // up 300, so dy is -300 and the offset is 300.
                mOffset = Math.max(0, Math.min(getHeight(), base - dy));
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The pull must pass a fifth of the height. Closed and pulled up 300 of 1000: 300
                // > 200, so the details open. Open and pulled down 150: not passed, so the page
                // springs back open.
                boolean passed = Math.abs(dy) > getHeight() * SLIDE_PERCENT;
                boolean open = mStatus == Status.CLOSE ? passed : !passed;
                if (open) {
                    smoothOpen(true);
                } else {
                    smoothClose(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void smoothOpen(boolean smooth) {
        animateTo(getHeight(), Status.OPEN, smooth);
    }

    public void smoothClose(boolean smooth) {
        animateTo(0, Status.CLOSE, smooth);
    }

    private void animateTo(float target, final Status status, boolean smooth) {
        if (mListener != null) {
            mListener.isMovingUp(status == Status.OPEN);
        }
        // Starts from the current offset, so a release mid-drag continues from where the finger
        // left the pages.
        ValueAnimator animator = ValueAnimator.ofFloat(mOffset, target);
        // When smooth is false the duration is 0, yet the end listener still runs and sets the
        // status.
        animator.setDuration(smooth ? DURATION : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Status and onStatucChanged change only when the target differs from the current
                // status, so a spring-back reports nothing.
                if (mStatus != status) {
                    mStatus = status;
                    if (mListener != null) {
                        mListener.onStatucChanged(status);
                    }
                }
            }
        });
        animator.start();
    }

    private void applyOffset() {
        mFrontView.setTranslationY(-mOffset);
        mBehindView.setTranslationY(-mOffset);
        // The fraction offset/height, from 0 to 1, is skipped while the height is still 0 before
        // the first layout.
        if (mListener != null && getHeight() > 0) {
            mListener.onOffSet(mOffset / getHeight());
        }
    }
}
