/*
 * Works as an overlay that switches between a loading spinner, an empty-data picture and being
 * hidden. Each state method sets the visibility of both children, so at most one of them is
 * visible. Every state change also disables the layout.
 */
package com.ralmevo.cloudinglighting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;

public class PageLoadingLayout extends FrameLayout {
    private Context mContext = null;
    private View view;
    @Bind(R.id.page_loading)
    ProgressBar pageLoading;
    @Bind(R.id.empty_data_pic)
    ImageView emptyDataPic;

    public PageLoadingLayout(Context context) {
        super(context);
        this.mContext = context;
        init(context);
    }

    public PageLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    public PageLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    private void init(Context cx) {
        // Inflating into this layout must come before ButterKnife.bind, which looks up the two
        // child views by id; binding first would find neither view.
        LayoutInflater.from(cx).inflate(R.layout.view_loading, this, true);
        ButterKnife.bind(this);

    }

    public void showEmptyData() {
        this.setEnabled(false);
        emptyDataPic.setVisibility(VISIBLE);
        pageLoading.setVisibility(GONE);
        this.setVisibility(VISIBLE);
    }

    public void showLoading() {
        this.setEnabled(false);
        this.setVisibility(View.VISIBLE);
        emptyDataPic.setVisibility(GONE);
        pageLoading.setVisibility(VISIBLE);
    }

    /**
     * Hides the children as well as the layout, so a later plain setVisibility(VISIBLE) shows
     * neither of them until a show method is called.
     */
    public void hide() {
        this.setEnabled(false);
        this.setVisibility(View.GONE);
        pageLoading.setVisibility(GONE);
        emptyDataPic.setVisibility(GONE);

    }
}
