package com.ralmevo.cloudinglighting.adapter;

import android.view.View;

/**
 * Row holder of ListViewBaseAdapter: builds its row view once and fills it from each bound item.
 */
public abstract class BaseHolder<T> {
    private View rootView;

    public BaseHolder() {
        rootView = initView();
        rootView.setTag(this);
    }

    public abstract View initView();

    public abstract void refreshView(T data);

    public void setData(T data) {
        refreshView(data);
    }

    public View getRootView() {
        return rootView;
    }
}
