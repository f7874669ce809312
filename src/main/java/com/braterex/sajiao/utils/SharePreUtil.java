/*
 * Reads and writes the app's settings in one private SharedPreferences file through small static
 * get and set pairs. Call flash and SMS flash have their own switch, rate, count and night keys,
 * with the same defaults. The rate and count are stored as the displayed text, not as numbers.
 * Every getter has a fallback, so a missing key never returns null: false, 0, the default text or
 * an empty set.
 */
package com.braterex.sajiao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Every setting of the app, kept in one SharedPreferences file. The rate and count defaults are
 * entries of the arrays pinlv_list and count_list, which the screens offer.
 */
public class SharePreUtil {

    private static final String NAME = "sajiao";
    private static final String DEFAULT_PIN_LV = "1秒/次";
    private static final String DEFAULT_COUNT = "3次";

    /**
     * Each call looks up the file by name, so any Context of the app reaches the same values.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void putBoolean(String key, boolean value, Context context) {
        // apply writes to disk in the background but updates memory at once, so a getter called
        // right after sees the new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    private static void putString(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * 来电闪光
     */
    public static boolean isLaidianSG(Context context) {
        return sp(context).getBoolean("laidian_sg", false);
    }

    public static void setLaidianSG(boolean open, Context context) {
        putBoolean("laidian_sg", open, context);
    }

    public static String getPinLv(Context context) {
        // The stored value is the display text itself, such as the default "1秒/次", so callers
        // compare or parse that text.
        return sp(context).getString("pin_lv", DEFAULT_PIN_LV);
    }

    public static void setPinLv(String pinLv, Context context) {
        putString("pin_lv", pinLv, context);
    }

    public static String getSGCount(Context context) {
        return sp(context).getString("sg_count", DEFAULT_COUNT);
    }

    public static void setSGCount(String count, Context context) {
        putString("sg_count", count, context);
    }

    public static boolean isNightOpen(Context context) {
        return sp(context).getBoolean("night_open", false);
    }

    public static void setNightOpen(boolean open, Context context) {
        putBoolean("night_open", open, context);
    }

    /**
     * 短信闪光
     */
    public static boolean isDuanxinSG(Context context) {
        return sp(context).getBoolean("duanxin_sg", false);
    }

    public static void setDuanxinSG(boolean open, Context context) {
        putBoolean("duanxin_sg", open, context);
    }

    /**
     * The SMS keys carry a "message_" prefix so they stay apart from the call-flash keys.
     */
    public static String getMessagePinLv(Context context) {
        return sp(context).getString("message_pin_lv", DEFAULT_PIN_LV);
    }

    public static void setMessagePinLv(String pinLv, Context context) {
        putString("message_pin_lv", pinLv, context);
    }

    public static String getMessageSGCount(Context context) {
        return sp(context).getString("message_sg_count", DEFAULT_COUNT);
    }

    public static void setMessageSGCount(String count, Context context) {
        putString("message_sg_count", count, context);
    }

    public static boolean isMessageNightOpen(Context context) {
        return sp(context).getBoolean("message_night_open", false);
    }

    public static void setMessageNightOpen(boolean open, Context context) {
        putBoolean("message_night_open", open, context);
    }

    /**
     * Whether the authorisation dialog was already shown.
     */
    public static boolean isShowShouquan(Context context) {
        // False until set, so the dialog counts as not yet shown on a fresh install.
        return sp(context).getBoolean("show_shouquan", false);
    }

    public static void setShowShouquan(boolean show, Context context) {
        putBoolean("show_shouquan", show, context);
    }

    public static int getCurrentJifeng(Context context) {
        // Returns 0 when nothing is stored under the key.
        return sp(context).getInt("current_jifeng", 0);
    }

    public static int getCurrentPosition(Context context) {
        return sp(context).getInt("current_position", 0);
    }

    /**
     * Packages whose notifications flash. A copy, so the caller may change it.
     */
    public static Set<String> getPackages(Context context) {
        // The set that SharedPreferences returns must not be modified, so it is copied, and the
        // empty default means callers never get null.
        return new HashSet<>(sp(context).getStringSet("packages", new HashSet<String>()));
    }

    public static void setPackages(Set<String> packages, Context context) {
        // A fresh set is stored, so the saved value does not share the caller's instance, which
        // getPackages' copies can then change freely.
        sp(context).edit().putStringSet("packages", new HashSet<>(packages)).apply();
    }
}
