package com.ralmevo.cloudinglighting.ui.coupons.bean;

import java.util.List;

/**
 * Coupons of one promotion as couponList answers them.
 */
public class GetCouponEntrity {

    private List<GetCouponInfo> list;

    public List<GetCouponInfo> getList() {
        return list;
    }

    /**
     * One coupon. type: "1" discount, "2"/"3" money off. state: "1" collectable, "2" collected,
     * "3" none left, "4" expired. promotionState "1" while its promotion runs.
     */
    public static class GetCouponInfo {

        private String couponId;
        private String couponName;
        private String couponDesc;
        private String type;
        private String discount;
        private String state;
        private String promotionState;

        public String getCouponId() {
            return couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public String getType() {
            return type;
        }

        public String getDiscount() {
            return discount;
        }

        public String getState() {
            return state;
        }

        public String getPromotionState() {
            return promotionState;
        }
    }
}
