package com.braterex.sajiao.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * A voice clip of a keyword. isPlay and progress are kept on the client while the list plays it.
 */
public class StarVoice extends BmobObject {
    private String keyword;
    private String dis;
    private BmobFile voicePath;
    public boolean isPlay = false;
    public int progress = 0;

    public String getDis() {
        return dis;
    }

    public BmobFile getVoicePath() {
        return voicePath;
    }
}
