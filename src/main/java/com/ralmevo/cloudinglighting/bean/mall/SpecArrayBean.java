package com.ralmevo.cloudinglighting.bean.mall;

/**
 * One chosen spec of an order line: the spec and the item picked in it.
 */
public class SpecArrayBean {
    private String specId;
    private String specName;
    private String itemId;
    private String itemName;

    public SpecArrayBean(String specId, String specName) {
        this.specId = specId;
        this.specName = specName;
    }

    public String getSpecId() {
        return specId;
    }

    public String getSpecName() {
        return specName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
