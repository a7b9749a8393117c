/*
 * Holder filled only through setters: the product id and its SKU list. It has no getters here.
 */
package com.ralmevo.cloudinglighting.bean.mall;

import java.util.List;

/**
 * An ordered product with its SKUs.
 */
public class ProductInfo {
    private String productId;
    private List<SpecInfo> specList;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSpecList(List<SpecInfo> specList) {
        this.specList = specList;
    }
}
