package com.ralmevo.cloudinglighting.ui.valuableSelect.bean;

import java.util.List;

/**
 * A page of the product list: each entry is one grid cell.
 */
public class CommodityListEntrity {
    private List<ProductInfoList> productInfoList;

    public List<ProductInfoList> getProductInfoList() {
        return productInfoList;
    }

    public static class ProductInfoList {
        private String productId;
        private String productName;
        private String price;
        private String miniPicUrl;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getMiniPicUrl() {
            return miniPicUrl;
        }
    }
}
