/*
 * Plain holder for one advertisement: its name, link, picture path, sort position and linked
 * product id, all kept as strings.
 */
package com.ralmevo.cloudinglighting.bean;

public class ADInfo {
    /**
     * Every field starts as an empty string rather than null, so the getters of an ad that was
     * never filled in do not return null.
     */
    String adName = "";  //广告名称
    String adUrl = "";//广告链接
    String adPicPath = "";//广告图片路径
    String adSort = "";//广告图片顺序
    String productId = "";//关联的产品id

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdPicPath() {
        return adPicPath;
    }

    public void setAdPicPath(String adPicPath) {
        this.adPicPath = adPicPath;
    }

    public String getAdSort() {
        return adSort;
    }

    public void setAdSort(String adSort) {
        this.adSort = adSort;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
