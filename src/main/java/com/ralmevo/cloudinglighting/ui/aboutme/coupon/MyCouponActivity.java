/*
 * Sets up the list with an adapter over mData, shows the loading state, then posts one request
 * carrying the app id and the user id. On an answer, mData is replaced by the server's list and
 * the adapter refreshed; the layout then shows either the list or the empty view. A failed request
 * also ends on the empty view, and nothing retries.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.coupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;
import com.ralmevo.cloudinglighting.ui.coupons.bean.GetCouponEntrity;
import com.ralmevo.cloudinglighting.ui.coupons.bean.GetCouponEntrity.GetCouponInfo;
import com.ralmevo.cloudinglighting.widget.PageLoadingLayout;
import com.ralmevo.cloudinglighting.widget.TopBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的优惠券: the coupons the signed-in user claimed in GetCouponActivity, each shown as its rows
 * show a coupon (amount or discount, name, use condition, and 已领取 or, once its promotion ended,
 * 已过期); the empty view when there are none. Back closes it.
 */
public class MyCouponActivity extends BaseActivity {
    /**
     * Final and only changed in place, so the list handed to the adapter stays the one the
     * callback fills.
     */
    private final List<GetCouponInfo> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setMiddleTitle(getString(R.string.me_coupon));
        final PageLoadingLayout loadingLayout = (PageLoadingLayout) findViewById(R.id.loading_layout);
        RecyclerView couponList = (RecyclerView) findViewById(R.id.id_recyclerview);
        couponList.setLayoutManager(new LinearLayoutManager(this));
        // With type "1" and discount 8, the amount reads 8 followed by the coupon_discount text.
        // Any other type puts the yuan text first, such as yuan then 20.
        final CommonAdapter<GetCouponInfo> adapter = new CommonAdapter<GetCouponInfo>(this, R.layout.get_coupon_item, mData) {
            @Override
            protected void convert(ViewHolder holder, GetCouponInfo coupon, int position) {
                holder.setText(R.id.coupon_name, coupon.getCouponName());
                holder.setText(R.id.coupon_sum, coupon.getCouponDesc());
                // Type "1" is a discount, the others money off.
                holder.setText(R.id.coupon_account, "1".equals(coupon.getType())
                        ? coupon.getDiscount() + getString(R.string.coupon_discount)
                        : getString(R.string.yuan) + coupon.getDiscount());
                // State "4" shows the expired label and every other state the claimed label. Every
                // row gets the same off background, since none can be claimed here.
                holder.setText(R.id.get_coupon_text, getString("4".equals(coupon.getState()) ? R.string.coupon_expired : R.string.coupon_complete))
                        .setBackgroundRes(R.id.get_coupon_text, R.mipmap.get_goupon_off);
            }
        };
        couponList.setAdapter(adapter);
        loadingLayout.showLoading();
        // The body is built by string concatenation. When signed out, Account.getUserId gives "",
        // and the request is still sent with that empty id.
        String param = "{\"data\":{\"app_id\":\"" + "YOUR_APP_ID" + "\",\"userId\":\"" + Account.getUserId() + "\"}}";
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/coupon/1.0/myCouponList", param, new JsonCallback<CoverEntrity<GetCouponEntrity>>() {
            @Override
            public CoverEntrity<GetCouponEntrity> dataHandle(CoverEntrity<GetCouponEntrity> coverEntrity) {
                // Passes the envelope through unchanged; onSuccess reads data from it.
                return coverEntrity;
            }

            @Override
            public void onSuccess(int code, CoverEntrity<GetCouponEntrity> coverEntrity) {
                // Cleared first so that a repeated answer replaces the rows instead of appending
                // to them.
                mData.clear();
                // A missing data object or list counts as having no coupons.
                if (coverEntrity.getData() != null && coverEntrity.getData().getList() != null) {
                    mData.addAll(coverEntrity.getData().getList());
                }
                adapter.notifyDataSetChanged();
                // Decided after the refresh, so an empty list from the server shows the empty view
                // instead of a blank list.
                if (mData.isEmpty()) {
                    loadingLayout.showEmptyData();
                } else {
                    loadingLayout.hide();
                }
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                // A failed request ends like an empty list: the loader is replaced by the empty
                // view, with no error message.
                loadingLayout.showEmptyData();
            }
        });
    }
}
