/*
 * Sends two requests for the claim screen: one fetches the coupons of a promotion, the other
 * claims one coupon. Each builds a JSON body by hand with the app id and the current user id,
 * posts it to a path under the base URL, and passes failures straight to the caller's onFaild.
 */
package com.ralmevo.cloudinglighting.ui.coupons.model;

import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;
import com.ralmevo.cloudinglighting.network.callback.OnHttpCallBack;
import com.ralmevo.cloudinglighting.ui.coupons.bean.GetCouponEntrity;
import com.ralmevo.cloudinglighting.ui.coupons.contract.GetCouponContract;

import okhttp3.Call;
import okhttp3.Response;

public class GetCouponModel implements GetCouponContract.IGetCouponModel {

    @Override
    public void getCouponData(String couponId, final OnHttpCallBack<Integer> callBack) {
        String parm = "{\"data\":" +
                "{\"app_id\":\"" + "YOUR_APP_ID" + "\"," +
                "\"userId\":\"" + Account.getUserId() + "\"," +
                "\"couponId\":\"" + couponId + "\"}" +
                "}";
        // The raw wrapper type is used because only the result code is read, not a data payload.
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/coupon/1.0/getCoupon", parm, new JsonCallback<CoverEntrity>() {
            @Override
            public CoverEntrity dataHandle(CoverEntrity coverEntrity) {
                return coverEntrity;
            }

            @Override
            public void onSuccess(int code, CoverEntrity coverEntrity) {
                // Any answer the network layer treats as success ends here, including refusals
                // such as an exhausted stock; the code tells them apart.
                callBack.onSuccessful(coverEntrity.getCode());
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                callBack.onFaild(call, response, e);
            }
        });
    }

    @Override
    public void getCouponListData(String promotion_id, final OnHttpCallBack<GetCouponEntrity> callBack) {
        // Same body shape as the claim request, with promotionId in place of couponId.
        String param = "{\"data\": {" +
                "\"app_id\":\"" + "YOUR_APP_ID" + "\"," +
                "\"userId\":\"" + Account.getUserId() + "\"," +
                "\"promotionId\":\"" + promotion_id + "\"" +
                "}" +
                "}";

        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/coupon/1.0/couponList", param, new JsonCallback<CoverEntrity<GetCouponEntrity>>() {
            @Override
            public CoverEntrity<GetCouponEntrity> dataHandle(CoverEntrity<GetCouponEntrity> getCouponEntrityCoverEntrity) {
                return getCouponEntrityCoverEntrity;
            }

            @Override
            public void onSuccess(int code, CoverEntrity<GetCouponEntrity> getCouponCoverEntrity) {
                // Only the data part goes on, so the result code is dropped here; the presenter
                // treats a null data part as empty.
                callBack.onSuccessful(getCouponCoverEntrity.getData());
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                callBack.onFaild(call, response, e);
            }
        });
    }
}
