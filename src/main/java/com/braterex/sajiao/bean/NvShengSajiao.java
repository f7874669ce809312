package com.braterex.sajiao.bean;

import cn.bmob.v3.BmobObject;

/**
 * A liked entry; play marks the one that is playing.
 */
public class NvShengSajiao extends BmobObject {
    private Integer zanNumber = 0;
    private Boolean play = false;

    public Integer getZanNumber() {
        return zanNumber;
    }

    public void setZanNumber(Integer zanNumber) {
        this.zanNumber = zanNumber;
    }

    public void setPlay(Boolean play) {
        this.play = play;
    }
}
