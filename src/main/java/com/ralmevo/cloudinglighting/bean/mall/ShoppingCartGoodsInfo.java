package com.ralmevo.cloudinglighting.bean.mall;

import java.util.List;

/**
 * The server's answer to a cart sync: the current stock, price and shelf state of each cart SKU.
 */
public class ShoppingCartGoodsInfo {
    private List<GoodsUpdataInfo> list;

    public List<GoodsUpdataInfo> getList() {
        return list;
    }

    public static class GoodsUpdataInfo {
        private String productId;
        private String skuNo;
        private String stock;
        private String price;
        private String isShelves;

        public String getProductId() {
            return productId;
        }

        public String getSkuNo() {
            return skuNo;
        }

        public String getStock() {
            return stock;
        }

        public String getPrice() {
            return price;
        }

        public String getIsShelves() {
            return isShelves;
        }
    }
}
