/*
 * Fetches the promotion list over HTTP and keeps a local copy of the server's clock, so countdowns
 * to activity times can be drawn without asking the server again. The server time is read from
 * each response, moved forward one second per addTime call, and subtracted from an activity time
 * in updateTime. That result also sets the state that isTimeEnd reads.
 */
package com.ralmevo.cloudinglighting.ui.coupons.model;

import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;
import com.ralmevo.cloudinglighting.network.callback.OnHttpCallBack;
import com.ralmevo.cloudinglighting.ui.coupons.bean.CouponsEntrity;
import com.ralmevo.cloudinglighting.ui.coupons.contract.CouponContract;
import com.ralmevo.cloudinglighting.utils.DateUtil;

import okhttp3.Call;
import okhttp3.Response;

public class CouponModel implements CouponContract.ICouponModel {

    private final int timeEnd = 0;//时间结束标志
    private long times_remain;
    /**
     * Milliseconds; zero until the first list response, then moved forward only by addTime.
     */
    private long long_current_time = 0;//系统时间

    @Override
    public void getCouponData(final OnHttpCallBack<CouponsEntrity> callBack) {
        String parm = "{\"data\": " +
                "{\"app_id\":\"" + "YOUR_APP_ID" + "\"," +
                "\"userId\":\"" + Account.getUserId() + "\"}" +
                "}";
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/coupon/1.0/promotionList", parm, new JsonCallback<CoverEntrity<CouponsEntrity>>() {
            @Override
            public CoverEntrity<CouponsEntrity> dataHandle(CoverEntrity<CouponsEntrity> couponsCoverEntrity) {
                // Takes the server's own current time from the response as the countdown base,
                // instead of the device clock.
                long_current_time = DateUtil.timeTolong(couponsCoverEntrity.getData().getSystemCurrentTime());
                return couponsCoverEntrity;
            }

            @Override
            public void onSuccess(int code, CoverEntrity<CouponsEntrity> couponsCoverEntrity) {
                callBack.onSuccessful(couponsCoverEntrity.getData());
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                callBack.onFaild(call, response, e);
            }
        });
    }

    @Override
    public String updateTime(String activityTime) {
        // Stored in the field, so isTimeEnd reports on the most recent activity time passed here.
        times_remain = DateUtil.timeTolong(activityTime) - long_current_time;
        if (times_remain <= timeEnd) return "00 : 00 : 00";
        long time_remain = Math.abs(times_remain);
        long time_second = time_remain / 1000 % 60;
        String str_second = time_second < 10 ? "0" + time_second : "" + time_second;
        long time_minute = (time_remain / 1000 - time_second) / 60 % 60;
        String str_minute = time_minute < 10 ? "0" + time_minute : "" + time_minute;
        // Hours are not wrapped at 24: for 3,725,000 ms, seconds are 3725 % 60 = 5, minutes (3725
        // - 5) / 60 % 60 = 2, hours (3725 - 5 - 120) / 3600 = 1, giving "01 : 02 : 05".
        long time_hour = (time_remain / 1000 - time_second - time_minute * 60) / 60 / 60;
        String str_hour = time_hour < 10 ? "0" + time_hour : "" + time_hour;
        return str_hour + " : " + str_minute + " : " + str_second;
    }

    @Override
    public void addTime() {
        // Each call stands for one elapsed second on the server clock.
        long_current_time += 1000L;
    }

    @Override
    public boolean isTimeEnd() {
        return times_remain <= timeEnd;
    }
}
