/*
 * Shows a list of promotions below a header that holds the title bar, each row with a countdown to
 * the promotion's start or end. onCreate gives the presenter this activity as its view and asks
 * for data, then builds the adapter, the wrapper and the header. The view methods fill mData,
 * toggle the loading layout, stop the refresh spinner and start a one-second tick. On each tick,
 * time advances in the presenter and every row is redrawn, so convert recomputes each countdown
 * text. Tapping a row opens GetCouponActivity for that promotion's id, and a pull-down reloads the
 * data.
 */
package com.ralmevo.cloudinglighting.ui.coupons;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.ui.coupons.bean.CouponsEntrity.CouponInfo;
import com.ralmevo.cloudinglighting.ui.coupons.contract.CouponContract;
import com.ralmevo.cloudinglighting.ui.coupons.presenter.CouponPresenter;
import com.ralmevo.cloudinglighting.widget.PageLoadingLayout;
import com.ralmevo.cloudinglighting.widget.TopBar;
import com.ralmevo.cloudinglighting.widget.wrapper.LoadDataScrollController;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements CouponContract.ICouponView,
        LoadDataScrollController.OnRecycleRefreshListener {
    @Bind(R.id.id_recyclerview)
    RecyclerView couponList;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.loading_layout)
    PageLoadingLayout loadingLayout;
    TopBar topBar;
    private LinearLayout headerLayout;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private CommonAdapter<CouponInfo> mAdapter;

    /**
     * This is the same list handed to mAdapter, so it has to be changed in place and never
     * replaced with a new list.
     */
    private List<CouponInfo> mData = new ArrayList<CouponInfo>();
    private LoadDataScrollController mController;
    private CouponPresenter couponPresenter;

    // Advances the countdowns and redraws the list once a second.
    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message schedules the next one a second later, so once started the tick repeats
            // until its pending message is removed by startTime or onDestroy.
            couponPresenter.addTime();
            mHeaderAndFooterWrapper.notifyDataSetChanged();
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        ButterKnife.bind(this);
        // The presenter receives this activity as its view and starts loading coupons, and
        // initView then builds the list, the adapter and the header.
        couponPresenter = new CouponPresenter(this);
        couponPresenter.getCouponData();
        initView();
    }

    private void initView() {
        mAdapter = new CommonAdapter<CouponInfo>(this, R.layout.coupon_item, mData) {
            @Override
            protected void convert(ViewHolder holder, final CouponInfo couponInfo, final int position) {
                holder.setText(R.id.coupon_name, couponInfo.getPromotionName());
                // State 1 counts down to the end time with the end icon and label, and any other
                // state counts down to the start time. The text comes from presenter.updateTime on
                // every bind, so it changes on each redraw that the tick causes.
                if (couponInfo.getState() == 1) {
                    holder.setImageResource(R.id.begin_pic, R.mipmap.end_time_img);
                    holder.setText(R.id.start_text, getString(R.string.coupon_distance_ends));
                    holder.setText(R.id.time_h_text,
                            couponPresenter.updateTime(couponInfo.getEndTime()));
                } else {
                    holder.setText(R.id.time_h_text,
                            couponPresenter.updateTime(couponInfo.getStartTime()));
                    holder.setImageResource(R.id.begin_pic, R.mipmap.begin_time_img);
                    holder.setText(R.id.start_text, getString(R.string.coupon_distance_start));
                }
                // Runs on every bind with the position reduced by one, so while the tick runs it
                // is called once a second for each visible row.
                couponPresenter.filtrationTime(position - 1);
            }
        };
        mSwipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        // One controller serves as both the pull-to-refresh listener and the scroll listener, and
        // it was given this activity as its OnRecycleRefreshListener.
        mController = new LoadDataScrollController(this);
        mSwipeRefresh.setOnRefreshListener(mController);
        couponList.setLayoutManager(new LinearLayoutManager(this));
        couponList.addOnScrollListener(mController);
        // The wrapper, not mAdapter, is set on the RecyclerView, so adapter positions include the
        // header row and every redraw goes through the wrapper.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        // Inflated without a parent and added as a header, so the title bar scrolls with the list
        // instead of staying fixed.
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.coupon_list_head, null);
        topBar = (TopBar) headerLayout.findViewById(R.id.c_top_bar);
        topBar.setLeftImage(R.mipmap.back);
        topBar.setMiddleTitle(getString(R.string.coupon_exclusive));
        mHeaderAndFooterWrapper.addHeaderView(headerLayout);
        couponList.setAdapter(mHeaderAndFooterWrapper);
        topBar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {
            @Override
            public void onClickLeft() {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Click positions count the header. With one header, a tap at adapter position 3
                // maps to mData index 2, and the bounds check ignores taps that map to the header
                // or past the end of the list.
                int realPosition = position - mHeaderAndFooterWrapper.getHeadersCount();
                if (realPosition >= 0 && realPosition < mData.size()) {
                    Intent intent = new Intent(CouponActivity.this, GetCouponActivity.class);
                    intent.putExtra(GetCouponActivity.PROMOTION_ID, (mData.get(realPosition)).getPromotionId());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void showCouponList(List<CouponInfo> couponsList) {
        // A null list keeps the rows already shown, and any other list replaces them completely.
        if (couponsList != null) {
            mData.clear();
            mData.addAll(couponsList);
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void startTime() {
        // Dropping a pending tick first keeps repeated calls from running two tick chains at once.
        // The posted runnable then schedules the first tick one second later.
        handler_timeCurrent.removeMessages(0);
        handler_timeCurrent.post(new Runnable() {
            @Override
            public void run() {
                handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    @Override
    public void showLoding() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoding() {
        loadingLayout.hide();
    }

    @Override
    public void showEmptyData() {
        loadingLayout.showEmptyData();
    }

    @Override
    public void dowRefreshing() {
        // Only stops the pull-to-refresh spinner and leaves the list as it is.
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue stops the self-rescheduling tick, which would otherwise keep calling
        // the presenter and the adapter after the activity is gone. The second call also drops the
        // runnable posted by startTime if it has not run yet.
        handler_timeCurrent.removeMessages(0);
        handler_timeCurrent.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadMore() {
        // Loads no data. After two seconds it only clears the controller's load status.
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mController.setLoadDataStatus(false);
            }

        }, 2000);
    }

    @Override
    public void refresh() {
        if (mSwipeRefresh != null) {
            // Reloads only while the swipe layout is showing its spinner. If the view is unbound
            // or is not refreshing, the call does nothing.
            if (mSwipeRefresh.isRefreshing()) {
                couponPresenter.getCouponData();
            } else {
                return;
            }
        } else {
            return;
        }
    }
}
