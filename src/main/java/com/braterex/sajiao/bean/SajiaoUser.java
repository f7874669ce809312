package com.braterex.sajiao.bean;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

/**
 * The signed-in user, with the nickname and avatar shown on the profile screens.
 */
public class SajiaoUser extends BmobUser {
    private String nickName;
    private BmobFile avatarPath;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public BmobFile getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(BmobFile avatarPath) {
        this.avatarPath = avatarPath;
    }
}
