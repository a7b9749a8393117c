package com.ralmevo.cloudinglighting.ui.goodsdetail.bean;

/**
 * What a product share sends to WeChat: the page link, title, description and thumbnail.
 */
public class ShareEntrity {
    private String webLink;
    private String title;
    private String description;
    private String picUrl;

    public String getWebLink() {
        return webLink;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
