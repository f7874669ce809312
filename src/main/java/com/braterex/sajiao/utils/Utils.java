package com.braterex.sajiao.utils;

import java.util.Random;

/**
 * Random comment lines and ratings for the pages.
 */
public class Utils {

    private static final String[] COMMENT_CONTENT = {
            "太好用了，来电再也不会错过",
            "闪光很亮，提醒很及时",
            "设置简单，推荐",
            "夜间模式很贴心",
            "短信提醒也能闪，不错"
    };
    private static final Random RANDOM = new Random();

    public static String getCommentContentValue() {
        return COMMENT_CONTENT[RANDOM.nextInt(COMMENT_CONTENT.length)];
    }

    /**
     * A rating from 0 to 5 in half steps.
     */
    public static float getRatingBarValue() {
        return RANDOM.nextInt(11) / 2f;
    }
}
