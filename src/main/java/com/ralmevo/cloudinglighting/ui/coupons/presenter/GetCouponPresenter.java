/*
 * Drives the claim screen: it loads one promotion's coupons into the view and claims single
 * coupons, turning the server's result code into a toast. A list request shows loading first and
 * ends the refresh in every outcome; a claim request shows no loading and reports only through
 * toasts, closing the screen when the activity has ended.
 */
package com.ralmevo.cloudinglighting.ui.coupons.presenter;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.network.callback.OnHttpCallBack;
import com.ralmevo.cloudinglighting.ui.coupons.bean.GetCouponEntrity;
import com.ralmevo.cloudinglighting.ui.coupons.contract.GetCouponContract;
import com.ralmevo.cloudinglighting.ui.coupons.model.GetCouponModel;

import okhttp3.Call;
import okhttp3.Response;

public class GetCouponPresenter implements GetCouponContract.IGetCouponPresenter {

    private GetCouponContract.IGetCouponView iGetCouponView;
    private GetCouponContract.IGetCouponModel iGetCouponModel;

    public GetCouponPresenter(GetCouponContract.IGetCouponView iGetCouponView) {
        this.iGetCouponView = iGetCouponView;
        iGetCouponModel = new GetCouponModel();
    }

    @Override
    public void getCouponListData(String promotion_id) {
        iGetCouponView.showLoding();
        iGetCouponModel.getCouponListData(promotion_id, new OnHttpCallBack<GetCouponEntrity>() {
            @Override
            public void onSuccessful(GetCouponEntrity getCouponEntrity) {
                // An answer without data (an error code) shows the empty view, as a failure does.
                if (getCouponEntrity == null) {
                    iGetCouponView.dowRefreshing();
                    iGetCouponView.showEmptyData();
                    return;
                }
                // The list is passed as is; a null list inside a non-null answer reaches the view
                // unchanged.
                iGetCouponView.showCouponList(getCouponEntrity.getList());
                iGetCouponView.dowRefreshing();
                iGetCouponView.hideLoding();
            }

            @Override
            public void onFaild(Call call, Response response, Exception e) {
                iGetCouponView.dowRefreshing();
                iGetCouponView.showEmptyData();
            }
        });
    }

    @Override
    public void getCouponData(String couponId) {
        iGetCouponModel.getCouponData(couponId, new OnHttpCallBack<Integer>() {
            @Override
            public void onSuccessful(Integer code) {
                // Any code not listed below shows no message and leaves the screen as it is.
                switch (code) {
                    case 0://成功
                        iGetCouponView.showToast(R.string.coupon_receive_success);
                        break;
                    case 116://请求参数有误
                        iGetCouponView.showToast(R.string.parameter_error);
                        break;
                    case 128://优惠卷库存不足
                        iGetCouponView.showToast(R.string.coupon_lacking);
                        break;
                    case 129://优惠卷活动已结束
                        iGetCouponView.showToast(R.string.coupon_end);
                        // Only this code closes the screen, since the activity can no longer hand
                        // out coupons.
                        iGetCouponView.onViewFinish();
                        break;
                    case 133://重复领取
                        iGetCouponView.showToast(R.string.coupon_already_receive);
                        break;
                }
            }

            @Override
            public void onFaild(Call call, Response response, Exception e) {
                // Network failures get one generic message, separate from the server's refusal
                // codes.
                iGetCouponView.showToast(R.string.request_failed);
            }
        });
    }
}
