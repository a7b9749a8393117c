/*
 * Loads three sets of data for the screen: an advertisement list, coupon promotion counts and a
 * product list. Each one is fetched by posting a hand-built JSON body through NetWork to a path
 * under APIUtils.getBaseUrl(). Every body nests its fields under "data" and carries the app id and
 * the current user id from Account. Each response comes wrapped in CoverEntrity. dataHandle
 * returns that wrapper unchanged, onSuccess unwraps getData() and hands the payload to the
 * caller's OnHttpCallBack, and errors go to onFaild with the call, the response and the exception.
 */
package com.ralmevo.cloudinglighting.ui.valuableSelect;

import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;
import com.ralmevo.cloudinglighting.network.callback.OnHttpCallBack;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.CommodityListEntrity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.FavorableStatisticsEntrity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.PosterEntrity;

import okhttp3.Call;
import okhttp3.Response;

public class ValuaBleModel implements ValuableContract.IValuableModel{
    @Override
    public void getPoster(final OnHttpCallBack<PosterEntrity> callBack) {
        // The user id is spliced between quotes as-is, so the body stays valid JSON only while the
        // id holds no quote or backslash. The shop id is the fixed literal "4".
        String parm = "{\"data\": {" +
                "\"app_id\":\"YOUR_APP_ID\"," +
                "\"shopId\":\"4\"," +
                "\"userId\": \""+ Account.getUserId() +"\"" +
                "}" +
                "}";
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/advertisement/1.0/sowList", parm, new JsonCallback<CoverEntrity<PosterEntrity>>() {
            @Override
            public CoverEntrity<PosterEntrity> dataHandle(CoverEntrity<PosterEntrity> posterEntrity) {
                // Passing the wrapper through unchanged means onSuccess receives the same object
                // the callback parsed.
                return posterEntrity;
            }
            @Override
            public void onSuccess(int code, CoverEntrity<PosterEntrity> posterEntrity) {
                // Only the payload reaches the caller. The wrapper and the code argument are
                // dropped here.
                callBack.onSuccessful(posterEntrity.getData());
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                // Failures are forwarded untouched, so the caller decides whether anything on
                // screen changes.
                callBack.onFaild(call,response,e);
            }
        });

    }

    @Override
    public void getFavorable(final OnHttpCallBack<FavorableStatisticsEntrity> callBack) {
        // This body has the same shape as the poster request, with the userId and shopId fields in
        // the other order.
        String parm = "{\"data\":" +
                "{\"app_id\":\"YOUR_APP_ID\"," +
                "\"userId\":\""+ Account.getUserId() +"\"," +
                "\"shopId\":\"4\"" +
                "}" +
                "}";
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/coupon/1.0/promotionCount", parm, new JsonCallback<CoverEntrity<FavorableStatisticsEntrity>>() {
            @Override
            public CoverEntrity<FavorableStatisticsEntrity> dataHandle(CoverEntrity<FavorableStatisticsEntrity> favorableStatisticsEntrity) {
                return favorableStatisticsEntrity;
            }
            @Override
            public void onSuccess(int code, CoverEntrity<FavorableStatisticsEntrity> favorableEntrity) {
                callBack.onSuccessful(favorableEntrity.getData());
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                callBack.onFaild(call,response,e);
            }
        });

    }

    @Override
    public void getCommodityList(final OnHttpCallBack<CommodityListEntrity> callBack) {
        // It always asks for page 1 with 50 items and type "2", so at most the first 50 products
        // are ever requested. Unlike the other two bodies, it sends no shopId.
        String parm = "{\"data\":{" +
                "\"app_id\":\"YOUR_APP_ID\"," +
                "\"userId\":\""+ Account.getUserId() +"\"," +
                "\"type\":\"2\"," +
                "\"pageNumber\":\"1\"," +
                "\"number\":\"50\"" +
                "}" +
                "}";
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/product/1.0/list", parm, new JsonCallback<CoverEntrity<CommodityListEntrity>>() {
            @Override
            public CoverEntrity<CommodityListEntrity> dataHandle(CoverEntrity<CommodityListEntrity> commodityListCoverEntrity) {
                return commodityListCoverEntrity;
            }
            @Override
            public void onSuccess(int code, CoverEntrity<CommodityListEntrity> commodityListCoverEntrity) {
                // The caller gets the CommodityListEntrity whole. Picking out its product list is
                // left to the presenter.
                callBack.onSuccessful(commodityListCoverEntrity.getData());
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                callBack.onFaild(call,response,e);
            }
        });
    }
}
