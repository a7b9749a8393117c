/*
 * Declares the three roles of the coupon promotion list screen: the view calls the presenter, the
 * presenter asks the model for data and for the countdown clock, and the presenter drives the view
 * through its loading, empty, list and refresh states.
 */
package com.ralmevo.cloudinglighting.ui.coupons.contract;

import com.ralmevo.cloudinglighting.network.callback.OnHttpCallBack;
import com.ralmevo.cloudinglighting.ui.coupons.bean.CouponsEntrity;

import java.util.List;

/**
 * 待领取优惠券
 */
public class CouponContract {

    public interface ICouponModel {
        void addTime();

        boolean isTimeEnd();

        void getCouponData(final OnHttpCallBack<CouponsEntrity> callBack);

        String updateTime(String activityTimey);
    }

    public interface ICouponPresenter {
        void getCouponData();

        String updateTime(String activityTime);

        void addTime();

        void filtrationTime(int position);
    }

    public interface ICouponView {
        void showLoding();

        void hideLoding();

        void showEmptyData();

        void dowRefreshing();

        void startTime();

        void showCouponList(List<CouponsEntrity.CouponInfo> couponList);
    }
}
