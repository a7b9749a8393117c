package com.ralmevo.cloudinglighting.bean.mall;

import java.util.List;

/**
 * The products of one shop in an order.
 */
public class ShopInfo {
    private String shopId;
    private List<ProductInfo> productList;

    public ShopInfo(String shopId, List<ProductInfo> productList) {
        this.shopId = shopId;
        this.productList = productList;
    }
}
