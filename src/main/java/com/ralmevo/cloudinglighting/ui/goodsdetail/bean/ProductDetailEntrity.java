/*
 * Holds one product as the detail answer's data part delivers it; DetailsPresenter passes it to
 * the view's setData. There are no setters and no constructor that takes values, so the screen
 * only reads what the answer carried.
 */
package com.ralmevo.cloudinglighting.ui.goodsdetail.bean;

import java.util.List;

/**
 * A product as the detail page shows it. Price and stock are strings; isShelves "0" means off the
 * shelf. details and introduction are HTML.
 */
public class ProductDetailEntrity {
    private String productId;
    private String productName;
    private String price;
    private String stock;
    private String isShelves;
    private String miniPicUrl;
    /**
     * The getter returns this list itself, not a copy, so a caller that changes the returned list
     * changes this object's list too.
     */
    private List<String> picList;
    private String shopId;
    private String shopName;
    private String details;
    private String introduction;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getStock() {
        return stock;
    }

    public String getIsShelves() {
        return isShelves;
    }

    public String getMiniPicUrl() {
        return miniPicUrl;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getDetails() {
        return details;
    }

    public String getIntroduction() {
        return introduction;
    }
}
