/*
 * Request wrapper whose single data field carries a product id and a user id, both filled by the
 * nested class's constructor.
 */
package com.ralmevo.cloudinglighting.ui.goodsdetail.bean;

public class ProductRequest {
    public ProductBoby data;

    public static class ProductBoby {
        public String productId;
        public String userId;



        public ProductBoby (String productId,String userId) {
            this.productId = productId;
            this.userId = userId;

        }
    }
}
