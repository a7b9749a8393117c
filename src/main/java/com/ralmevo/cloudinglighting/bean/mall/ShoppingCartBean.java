/*
 * Groups cart rows by merchant: merID and merchantName name the shop, and goods holds its rows.
 * Each Goods keeps its stored fields as strings and adds a selection flag that is not a
 * constructor argument and starts false. Its stored fields are read-only except number, so a
 * quantity edit goes through setNumber.
 */
package com.ralmevo.cloudinglighting.bean.mall;

import java.util.ArrayList;

/**
 * One shop's rows of the shopping cart, as read from the database.
 */
public class ShoppingCartBean {
    private String merID;
    private String merchantName;
    /**
     * There is no constructor, so goods stays null until setGoods; callers must check before
     * iterating.
     */
    private ArrayList<Goods> goods;

    public String getMerID() {
        return merID;
    }

    public void setMerID(String merID) {
        this.merID = merID;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public ArrayList<Goods> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<Goods> goods) {
        this.goods = goods;
    }

    public static class Goods {
        /**
         * Kept as text like the other stored fields; parse it before doing any arithmetic.
         */
        private String number;
        private String goodsID;
        private String goodsName;
        private String goodsLogo;
        private String price;
        private String spec;
        private String localId;
        private String skuId;
        private String stock;
        private String status;
        /**
         * Starts false for every new Goods; setChildSelected is its only writer here.
         */
        private boolean isChildSelected;
        private boolean isEditing;

        /**
         * The ten strings are stored as given, in the order listed; none of them is parsed or
         * checked.
         */
        public Goods(String number, String goodsID, String goodsName, String goodsLogo, String price, String spec,
                     String localId, String skuId, String stock, String status) {
            this.number = number;
            this.goodsID = goodsID;
            this.goodsName = goodsName;
            this.goodsLogo = goodsLogo;
            this.price = price;
            this.spec = spec;
            this.localId = localId;
            this.skuId = skuId;
            this.stock = stock;
            this.status = status;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getGoodsID() {
            return goodsID;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsLogo() {
            return goodsLogo;
        }

        public String getPrice() {
            return price;
        }

        public String getSpec() {
            return spec;
        }

        public String getLocalId() {
            return localId;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getStock() {
            return stock;
        }

        public String getStatus() {
            return status;
        }

        public boolean isChildSelected() {
            return isChildSelected;
        }

        public void setChildSelected(boolean childSelected) {
            isChildSelected = childSelected;
        }

        public boolean isEditing() {
            return isEditing;
        }
    }
}
