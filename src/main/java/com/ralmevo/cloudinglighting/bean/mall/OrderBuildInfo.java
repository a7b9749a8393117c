/*
 * Carries one order in two shapes. The first is the nested Shops to ShopInfo to ProductInfo to
 * SpecInfo tree for the request; the second is the flat Goods rows. The four-argument constructor
 * sets the count, the total and both lists. The one-list constructor fills only goodsList, leaving
 * goodsNumber 0 and totalMoney and orders null, so readers of getOrders must handle null.
 */
package com.ralmevo.cloudinglighting.bean.mall;

import java.util.List;

/**
 * An order being built: the shops and products sent to the server (orders) and the flat goods
 * list shown to the user and stored in the cart.
 */
public class OrderBuildInfo {
    private int goodsNumber;
    /**
     * The total is kept as text; callers parse or format it themselves.
     */
    private String totalMoney;
    private List<Shops> orders;
    private List<Goods> goodsList;

    public OrderBuildInfo(int goodsNumber, String totalMoney, List<Shops> orders, List<Goods> goodsList) {
        this.goodsNumber = goodsNumber;
        this.totalMoney = totalMoney;
        this.orders = orders;
        this.goodsList = goodsList;
    }

    /**
     * Only goodsList is set: getOrders returns null and getGoodsNumber returns 0 for an instance
     * built this way.
     */
    public OrderBuildInfo(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public List<Shops> getOrders() {
        return orders;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    /**
     * Wraps one list of ShopInfo given at construction. It has no getter, so nothing here reads
     * the list back.
     */
    public static class Shops {
        private List<ShopInfo> shops;

        public Shops(List<ShopInfo> shops) {
            this.shops = shops;
        }
    }

    public static class Goods {
        private String price;
        private String name;
        private String picUrl;
        private String shopName;
        private String goodsId;
        private String shopId;
        /**
         * num is the only numeric field of Goods; price and stock stay strings and need parsing
         * before any arithmetic.
         */
        private int num;
        private String skuId;
        private String stock;
        /**
         * spec is not a constructor argument; it stays null until setSpec is called.
         */
        private String spec;

        public Goods(String price, String name, String picUrl, String shopName, String goodsId, String shopId,
                     int num, String skuId, String stock) {
            this.price = price;
            this.name = name;
            this.picUrl = picUrl;
            this.shopName = shopName;
            this.goodsId = goodsId;
            this.shopId = shopId;
            this.num = num;
            this.skuId = skuId;
            this.stock = stock;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getShopName() {
            return shopName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getShopId() {
            return shopId;
        }

        public int getNum() {
            return num;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getStock() {
            return stock;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }
    }
}
