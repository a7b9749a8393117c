package com.ralmevo.cloudinglighting.ui.goodsdetail.bean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * A product's specs (each with its items) and its SKUs. Each SKU names the items it is made of as
 * "specId#itemId" strings.
 */
public class ProductSpecEntrity {
    private List<SpecBean> specList;
    private List<SkuBean> skuList;

    public List<SpecBean> getSpecList() {
        return specList;
    }

    public List<SkuBean> getSkuList() {
        return skuList;
    }

    /**
     * The SKU made of exactly the chosen items, in any order; null if there is none.
     *
     * @param specs one "specId#itemId" per spec
     */
    public SkuBean getSku(String[] specs, List<SkuBean> list) {
        if (specs == null || list == null) {
            return null;
        }
        HashSet<String> chosen = new HashSet<>(Arrays.asList(specs));
        for (SkuBean sku : list) {
            if (sku.getSpecs() != null && chosen.equals(new HashSet<>(sku.getSpecs()))) {
                return sku;
            }
        }
        return null;
    }

    public static class SpecBean {
        private String specId;
        private String specName;
        private List<ItemBean> items;

        public String getSpecId() {
            return specId;
        }

        public String getSpecName() {
            return specName;
        }

        public List<ItemBean> getItems() {
            return items;
        }
    }

    public static class ItemBean {
        private String itemId;
        private String itemName;

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }
    }

    public static class SkuBean {
        private String skuNo;
        private String price;
        private String stock;
        private List<String> specs;

        public String getSkuNo() {
            return skuNo;
        }

        public String getPrice() {
            return price;
        }

        public String getStock() {
            return stock;
        }

        public List<String> getSpecs() {
            return specs;
        }
    }
}
