package com.ralmevo.cloudinglighting.ui.coupons.bean;

import java.util.List;

/**
 * Promotion list as promotionList answers it. systemCurrentTime is the server's clock, which the
 * countdowns run against.
 */
public class CouponsEntrity {

    private String systemCurrentTime;
    private List<CouponInfo> list;

    public String getSystemCurrentTime() {
        return systemCurrentTime;
    }

    public List<CouponInfo> getList() {
        return list;
    }

    /**
     * One promotion. state 1 means running; any other state means not started yet.
     */
    public static class CouponInfo {

        private String promotionId;
        private String promotionName;
        private int state;
        private String startTime;
        private String endTime;

        public String getPromotionId() {
            return promotionId;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public int getState() {
            return state;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
