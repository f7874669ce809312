package com.braterex.sajiao.bean;

import cn.bmob.v3.BmobObject;

/**
 * A suggestion sent from the advice screen.
 */
public class AdviceInfo extends BmobObject {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
