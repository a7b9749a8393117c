package com.ralmevo.cloudinglighting.widget.wrapper;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Serves a list both as its SwipeRefreshLayout's refresh listener and as its RecyclerView's scroll
 * listener: a pull asks for refresh, reaching the end of the list asks once for loadMore until
 * setLoadDataStatus(false) allows the next one.
 */
public class LoadDataScrollController extends RecyclerView.OnScrollListener implements SwipeRefreshLayout.OnRefreshListener {

    private OnRecycleRefreshListener mListener;
    private boolean isLoadData = false;

    public LoadDataScrollController(OnRecycleRefreshListener onRecycleRefreshListener) {
        this.mListener = onRecycleRefreshListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof LinearLayoutManager)) return;
        int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (!isLoadData && layoutManager.getItemCount() > 0 && lastItemPosition == layoutManager.getItemCount() - 1) {
            isLoadData = true;
            mListener.loadMore();
        }
    }

    @Override
    public void onRefresh() {
        mListener.refresh();
    }

    public void setLoadDataStatus(boolean isLoadData) {
        this.isLoadData = isLoadData;
    }

    public interface OnRecycleRefreshListener {
        void refresh();

        void loadMore();
    }
}
