/*
 * Drives the coupon list screen: it shows loading, asks the model for the promotion list, then
 * shows either the list with its countdown started or the empty view, and ends the refresh in
 * every outcome. Countdown calls from the view pass through to the model, and a finished countdown
 * reloads the list.
 */
package com.ralmevo.cloudinglighting.ui.coupons.presenter;

import com.ralmevo.cloudinglighting.network.callback.OnHttpCallBack;
import com.ralmevo.cloudinglighting.ui.coupons.bean.CouponsEntrity;
import com.ralmevo.cloudinglighting.ui.coupons.contract.CouponContract;
import com.ralmevo.cloudinglighting.ui.coupons.model.CouponModel;

import okhttp3.Call;
import okhttp3.Response;

public class CouponPresenter implements CouponContract.ICouponPresenter {

    private CouponContract.ICouponView iCouponView;
    private CouponContract.ICouponModel iCouponModel;

    public CouponPresenter(CouponContract.ICouponView iCouponView) {
        this.iCouponView = iCouponView;
        // Each presenter makes its own model, so the clock lives as long as this presenter.
        iCouponModel = new CouponModel();
    }

    @Override
    public void getCouponData() {
        iCouponView.showLoding();
        iCouponModel.getCouponData(new OnHttpCallBack<CouponsEntrity>() {
            @Override
            public void onSuccessful(CouponsEntrity couponsEntrity) {
                // A null list shows the empty view, as an empty one does.
                if (couponsEntrity.getList() != null) {
                    if (!couponsEntrity.getList().isEmpty()) {
                        iCouponView.showCouponList(couponsEntrity.getList());
                        iCouponView.startTime();
                        // hideLoding is called only in this branch; the empty and failure paths
                        // call showEmptyData instead.
                        iCouponView.hideLoding();
                    } else {
                        iCouponView.showEmptyData();
                    }
                } else {
                    iCouponView.showEmptyData();
                }
                iCouponView.dowRefreshing();
            }

            @Override
            public void onFaild(Call call, Response response, Exception e) {
                iCouponView.dowRefreshing();
                iCouponView.showEmptyData();
            }
        });
    }

    @Override
    public String updateTime(String activityTime) {
        return iCouponModel.updateTime(activityTime);
    }

    @Override
    public void addTime() {
        iCouponModel.addTime();
    }

    @Override
    public void filtrationTime(int position) {
        // Uses the time left from the model's most recent updateTime call, so once that countdown
        // is over the whole list is fetched again.
        if (iCouponModel.isTimeEnd()) getCouponData();
    }
}
