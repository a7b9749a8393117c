/*
 * Shows the coupons of one promotion, whose id arrives in the PROMOTION_ID extra, below a header
 * that holds the title bar, and lets a logged-in user collect a coupon. onCreate reads the id,
 * passes it to the presenter to load the list, and then builds the adapter. showCouponList refills
 * mData and redraws through the header wrapper. Each row formats its discount by coupon type and
 * sets its collect button by coupon state. Tapping an open button marks it complete at once and
 * asks the presenter to collect that coupon id, or opens login when no account is signed in.
 */
package com.ralmevo.cloudinglighting.ui.coupons;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.ui.coupons.bean.GetCouponEntrity.GetCouponInfo;
import com.ralmevo.cloudinglighting.ui.coupons.contract.GetCouponContract;
import com.ralmevo.cloudinglighting.ui.coupons.presenter.GetCouponPresenter;
import com.ralmevo.cloudinglighting.ui.login.LoginActivity;
import com.ralmevo.cloudinglighting.widget.PageLoadingLayout;
import com.ralmevo.cloudinglighting.widget.TopBar;
import com.ralmevo.cloudinglighting.widget.wrapper.LoadDataScrollController;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class GetCouponActivity extends BaseActivity implements LoadDataScrollController.OnRecycleRefreshListener,
        GetCouponContract.IGetCouponView {
    @Bind(R.id.id_recyclerview)
    RecyclerView couponList;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Bind(R.id.loading_layout)
    PageLoadingLayout loadingLayout;
    TopBar topBar;
    private LinearLayout headerLayout;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private CommonAdapter<GetCouponInfo> mAdapter;
    /**
     * This is the list the adapter was built with, so showCouponList clears and refills it instead
     * of assigning a new one.
     */
    private List<GetCouponInfo> mData = new ArrayList<GetCouponInfo>();
    private LoadDataScrollController mController;
    private GetCouponContract.IGetCouponPresenter iGetCouponPresenter;
    /**
     * CouponActivity puts the promotion id under this key, and onCreate reads it back.
     */
    public static final String PROMOTION_ID = "promotion_id";
    private String promotion_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        ButterKnife.bind(this);
        // Replaces the empty default. getStringExtra gives null when the extra is absent, and that
        // value is passed on to the presenter as it is.
        promotion_id = getIntent().getStringExtra(PROMOTION_ID);
        iGetCouponPresenter = new GetCouponPresenter(this);
        iGetCouponPresenter.getCouponListData(promotion_id);
        initView();
    }

    private void initView() {
        mAdapter = new CommonAdapter<GetCouponInfo>(this, R.layout.get_coupon_item, mData) {
            @Override
            protected void convert(final ViewHolder holder, final GetCouponInfo getCouponInfo, int position) {
                holder.setText(R.id.coupon_name, getCouponInfo.getCouponName());
                holder.setText(R.id.coupon_sum, getCouponInfo.getCouponDesc());
                // Type "1" shows the amount followed by the discount label, for example 8 and then
                // that label. Types "2" and "3" put the currency label before the amount. Any
                // other type leaves coupon_account untouched, so a recycled row can keep text from
                // a coupon it showed before.
                switch (getCouponInfo.getType()) {
                    case "1":
                        holder.setText(R.id.coupon_account, getCouponInfo.getDiscount() + getString(R.string.coupon_discount));
                        break;
                    case "2":
                        holder.setText(R.id.coupon_account, getString(R.string.yuan) + getCouponInfo.getDiscount());
                        break;
                    case "3":
                        holder.setText(R.id.coupon_account, getString(R.string.yuan) + getCouponInfo.getDiscount());
                        break;
                }
                // State "1" means collectable. "2", "3" and "4" show completed, finished and
                // expired with the off background. Other states leave the button text as it was.
                // A recycled row drops the click handler of the coupon it showed before.
                holder.getView(R.id.get_coupon_text).setOnClickListener(null);
                switch (getCouponInfo.getState()) {
                    case "1":
                        holder.setText(R.id.get_coupon_text, getString(R.string.coupon_click_collect));
                        // Only when the promotion state is also "1" does the button get the on
                        // background and a click handler. Otherwise it shows the off background,
                        // and because its handler was cleared above, tapping it does nothing.
                        if (getCouponInfo.getPromotionState().equals("1")) {
                            holder.setBackgroundRes(R.id.get_coupon_text, R.mipmap.get_goupon_on);
                            holder.getView(R.id.get_coupon_text).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Account.isLogin()) {
                                        // The button switches to the completed look before the
                                        // request is made, so the row shows the coupon as
                                        // collected without waiting for the presenter. The next
                                        // redraw of this row sets the button again from the
                                        // coupon's state.
                                        holder.setText(R.id.get_coupon_text, getString(R.string.coupon_complete))
                                                .setBackgroundRes(R.id.get_coupon_text, R.mipmap.get_goupon_off);
                                        iGetCouponPresenter.getCouponData(getCouponInfo.getCouponId());
                                    } else {
                                        // Without a login the row stays unchanged and the login
                                        // screen opens, so the user must tap again after coming
                                        // back.
                                        startActivity(new Intent(GetCouponActivity.this, LoginActivity.class));
                                    }
                                }
                            });
                        } else {
                            holder.setBackgroundRes(R.id.get_coupon_text, R.mipmap.get_goupon_off);
                        }
                        break;
                    case "2":
                        holder.setText(R.id.get_coupon_text, getString(R.string.coupon_complete))
                                .setBackgroundRes(R.id.get_coupon_text, R.mipmap.get_goupon_off);
                        break;
                    case "3":
                        holder.setText(R.id.get_coupon_text, getString(R.string.coupon_finished))
                                .setBackgroundRes(R.id.get_coupon_text, R.mipmap.get_goupon_off);
                        break;
                    case "4":
                        holder.setText(R.id.get_coupon_text, getString(R.string.coupon_expired))
                                .setBackgroundRes(R.id.get_coupon_text, R.mipmap.get_goupon_off);
                        break;
                }
            }
        };
        // Uses the same list, refresh and header setup and the same layout ids as the coupon list
        // screen. Only the title differs.
        swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        mController = new LoadDataScrollController(this);
        swipeRefresh.setOnRefreshListener(mController);
        couponList.setLayoutManager(new LinearLayoutManager(this));
        couponList.addOnScrollListener(mController);
        // The rows sit behind one header row. No item click listener is set on mAdapter, so only
        // the collect button in each row reacts to taps.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.coupon_list_head, null);
        topBar = (TopBar) headerLayout.findViewById(R.id.c_top_bar);
        topBar.setLeftImage(R.mipmap.back);
        topBar.setMiddleTitle(getString(R.string.coupons));
        mHeaderAndFooterWrapper.addHeaderView(headerLayout);
        couponList.setAdapter(mHeaderAndFooterWrapper);
        topBar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {
            @Override
            public void onClickLeft() {
                finish();
            }
        });

    }

    @Override
    public void showCouponList(List<GetCouponInfo> couponInfoList) {
        if (couponInfoList != null) {
            mData.clear();
            mData.addAll(couponInfoList);
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void showToast(int messge) {
        Toast.makeText(this, getString(messge), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewFinish() {
        // Closes this screen and returns to whatever started it.
        finish();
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
        // Only stops the pull-to-refresh spinner and leaves the rows as they are.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void loadMore() {
        // Loads no more coupons. After two seconds it only clears the controller's load status.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mController.setLoadDataStatus(false);
            }
        }, 2000);
    }

    @Override
    public void refresh() {
        if (swipeRefresh != null) {
            // Reloads the list for the same promotion_id, but only while the spinner is showing.
            // Otherwise, or when the view is unbound, nothing happens.
            if (swipeRefresh.isRefreshing()) {
                iGetCouponPresenter.getCouponListData(promotion_id);
            } else {
                return;
            }
        } else {
            return;
        }
    }

}
