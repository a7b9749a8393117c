/*
 * Declares the roles of the screen that lists one promotion's coupons and claims single coupons,
 * with the presenter between the view's requests and the model's two network calls.
 */
package com.ralmevo.cloudinglighting.ui.coupons.contract;

import com.ralmevo.cloudinglighting.network.callback.OnHttpCallBack;
import com.ralmevo.cloudinglighting.ui.coupons.bean.GetCouponEntrity;

import java.util.List;

/**
 * 去领取优惠券
 */
public interface GetCouponContract {

    interface IGetCouponModel {
        /**
         * The callback gets the server's result code rather than data, so the caller decides what
         * each code means.
         */
        void getCouponData(String couponId, OnHttpCallBack<Integer> callBack);

        void getCouponListData(String promotion_id, final OnHttpCallBack<GetCouponEntrity> callBack);
    }

    interface IGetCouponPresenter {
        void getCouponData(String couponId);

        void getCouponListData(String promotion_id);
    }

    interface IGetCouponView {
        void showLoding();

        void hideLoding();

        void showEmptyData();

        void dowRefreshing();

        void showCouponList(List<GetCouponEntrity.GetCouponInfo> couponList);

        void showToast(int stringRes);

        void onViewFinish();
    }
}
