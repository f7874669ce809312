/*
 * A stored photo entry with a keyword, a description, like and comment counts, the posting user, a
 * thumbnail and ten image slots. Only getters are shown, so the fields are filled when rows are
 * loaded rather than by this class.
 */
package com.braterex.sajiao.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * A photo entry with a thumbnail and up to ten images; user is the one who posted it.
 */
public class tuku extends BmobObject {
    private Boolean isOnline;
    private String keyword;
    private String dis;
    /**
     * Integer rather than int, so an unset count is null, and unboxing it without a check throws.
     */
    private Integer zanNumber;
    private Integer commentNumber;
    /**
     * XiuzhaoActivity filters on this column being equal to the signed-in user to list only that
     * user's entries.
     */
    private SajiaoUser user;
    private BmobFile thumb;
    /**
     * The images are ten separate fields, not a list. Code that wants all of them reads each
     * getter in turn and must allow for slots that are null.
     */
    private BmobFile image01;
    private BmobFile image02;
    private BmobFile image03;
    private BmobFile image04;
    private BmobFile image05;
    private BmobFile image06;
    private BmobFile image07;
    private BmobFile image08;
    private BmobFile image09;
    private BmobFile image10;

    public String getKeyword() {
        return keyword;
    }

    public String getDis() {
        return dis;
    }

    public Integer getZanNumber() {
        return zanNumber;
    }

    public Integer getCommentNumber() {
        return commentNumber;
    }

    public BmobFile getThumb() {
        return thumb;
    }

    public BmobFile getImage01() {
        return image01;
    }

    public BmobFile getImage02() {
        return image02;
    }

    public BmobFile getImage03() {
        return image03;
    }

    public BmobFile getImage04() {
        return image04;
    }

    public BmobFile getImage05() {
        return image05;
    }

    public BmobFile getImage06() {
        return image06;
    }

    public BmobFile getImage07() {
        return image07;
    }

    public BmobFile getImage08() {
        return image08;
    }

    public BmobFile getImage09() {
        return image09;
    }

    public BmobFile getImage10() {
        return image10;
    }
}
