/*
 * Stacks four state views in one FrameLayout (loading, error, empty and success) and keeps only
 * the one that matches a given state visible. Every constructor calls initView, which inflates the
 * first three and shows the page for mCurrentState. The success view comes from the subclass
 * through onCreateSuccessView and is built only the first time the success state is shown.
 * checkData turns an order query result into a state and shows it, and callers may also pass any
 * state to showRightPage directly.
 */
package com.ralmevo.cloudinglighting.ui.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.main.MainActivity;
import com.ralmevo.cloudinglighting.ui.shopping.orders.OrderEntrity;
import com.ralmevo.cloudinglighting.utils.UIUtils;

public abstract class LoadingPage extends FrameLayout {

    public static final int STATE_UNLOAD = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOAD_EMPTY = 2;
    public static final int STATE_LOAD_ERROR = 3;
    public static final int STATE_LOAD_SUCCESS = 4;

    /**
     * Holds one of the five STATE_ constants; initView reads it and checkData writes it.
     */
    public int mCurrentState = STATE_UNLOAD;

    public View mLoadingView;
    public View mErrorView;
    public View mEmptyView;
    public View mSuccessView;
    private Context mContext;

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public LoadingPage(Context context) {
        super(context);
        this.mContext = context;
        mCurrentState = STATE_UNLOAD;
        initView();
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /* 初始化View*/
    private void initView() {
        if (mLoadingView == null) {
            mLoadingView = UIUtils.inflate(R.layout.layout_loading);
            addView(mLoadingView);
        }

        // The error and empty pages both inflate layout_empty, so they look the same; the
        // go_shopping link on each starts MainActivity with extra index 1.
        if (mErrorView == null) {
            mErrorView = UIUtils.inflate(R.layout.layout_empty);
            TextView tv= (TextView) mErrorView.findViewById(R.id.go_shopping);
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv.getPaint().setAntiAlias(true);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(mContext,MainActivity.class);
                    // NEW_TASK lets the start work from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index",1);
                    mContext.startActivity(intent);
                }
            });
            addView(mErrorView);
        }

        if (mEmptyView == null) {
            mEmptyView = UIUtils.inflate(R.layout.layout_empty);
            TextView tv = (TextView) mEmptyView.findViewById(R.id.go_shopping);
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv.getPaint().setAntiAlias(true);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, MainActivity.class);
                    // Unlike the error page, this one adds CLEAR_TOP, so if MainActivity is
                    // already in the task, the activities above it are cleared.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", 1);
                    mContext.startActivity(intent);
                }
            });
            addView(mEmptyView);
        }
        //触发状态发生了改变
        showRightPage(mCurrentState);
    }

    public abstract View onCreateSuccessView();

    /**
     * The field mCurrentState is not updated here. STATE_UNLOAD shows the
     * loading view, just like STATE_LOADING.
     */
    public void showRightPage(int state) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(((state == STATE_LOADING) || (state == STATE_UNLOAD)) ? View.VISIBLE : View.GONE);
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility((state == STATE_LOAD_EMPTY) ? View.VISIBLE : View.GONE);
        }

        if (mErrorView != null) {
            mErrorView.setVisibility((state == STATE_LOAD_ERROR) ? View.VISIBLE : View.GONE);
        }

        // The subclass view is created once, added and then reused; if onCreateSuccessView returns
        // null, the success state leaves every page hidden and the next success call tries again.
        if ((mSuccessView == null) && (state == STATE_LOAD_SUCCESS)) {
            mSuccessView = onCreateSuccessView();
            if (mSuccessView != null) {
                addView(mSuccessView);
            }
        }
        if (mSuccessView != null) {
            mSuccessView.setVisibility((state == STATE_LOAD_SUCCESS) ? View.VISIBLE : View.GONE);
        }
    }

    public void checkData(OrderEntrity result) {
        // A null result changes nothing. Otherwise a nonzero getState() means error, a null or
        // empty list means empty, and anything else means success; for example, state 0 with a
        // list of 3 orders shows the success view.
        if (result != null) {
            if (result.getState() != 0) {
                mCurrentState = STATE_LOAD_ERROR;
            } else if (result.getData().getList() == null) {
                mCurrentState = STATE_LOAD_EMPTY;
            } else if (result.getData().getList().size() == 0) {
                mCurrentState = STATE_LOAD_EMPTY;
            } else {
                mCurrentState = STATE_LOAD_SUCCESS;
            }
            showRightPage(mCurrentState);
        }
    }

}
