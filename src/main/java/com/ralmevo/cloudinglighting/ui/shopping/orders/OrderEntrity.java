/*
 * Holds the order list answer: the envelope's code read into state, a message, and a data part
 * that lists orders, each with its ids, state, price, number, logistics text, pictures and goods.
 * OrderPresenter posts the whole object on the EventBus as it arrives.
 */
package com.ralmevo.cloudinglighting.ui.shopping.orders;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The order list answer as the server sends it; its state is the answer's code (0 = success).
 */
public class OrderEntrity {
    /**
     * SerializedName maps the JSON key "code" to this field, so getState returns the answer's
     * code, not an order's state.
     */
    @SerializedName("code")
    private int state;
    private String msg;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrderBean> list;

        public List<OrderBean> getList() {
            return list;
        }
    }

    /**
     * One order. Its state is a string, so it is compared with values such as "1", not with ints.
     */
    public static class OrderBean {
        private String orderId;
        private String orderNo;
        /** 1 waiting for payment, 2 payment confirmation, 3 delivery, 4 waiting for receipt, 5 completed, 6 cancelled */
        private String state;
        private String price;
        private String number;
        private String logistics;
        private List<String> picUrlList;
        private List<GoodsBean> goodsList;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getState() {
            return state;
        }

        /**
         * The only setter in these classes; changing it alters this object alone, not the order on
         * the server.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }

        public String getLogistics() {
            return logistics;
        }

        public List<String> getPicUrlList() {
            return picUrlList;
        }

        public List<GoodsBean> getGoodsList() {
            return goodsList;
        }
    }

    /**
     * One product line of an order. OrdersActivity opens the first line's productId when no
     * product id is given.
     */
    public static class GoodsBean {
        private String productId;
        private String productName;
        private String price;
        private String number;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }
    }
}
