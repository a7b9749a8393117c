package com.ralmevo.cloudinglighting.bean.mall;

import java.util.List;

/**
 * One SKU of an ordered product: its number, quantity and chosen specs.
 */
public class SpecInfo {
    private String skuNo;
    private String number;
    private List<SpecArrayBean> specArray;

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSpecArray(List<SpecArrayBean> specArray) {
        this.specArray = specArray;
    }
}
