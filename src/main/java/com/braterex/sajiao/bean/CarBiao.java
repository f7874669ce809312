package com.braterex.sajiao.bean;

import cn.bmob.v3.BmobObject;

/**
 * A car brand of one country, with its logo and a detail page.
 */
public class CarBiao extends BmobObject {
    private String country;
    private String title;
    private String imageUrl;
    private String detaliUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDetaliUrl() {
        return detaliUrl;
    }
}
