/*
 * Holds one launchable app for the notification grid: its icon, label and package, plus a check
 * flag that starts from the saved package set and is flipped in place when the user taps the tile.
 */
package com.braterex.sajiao.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app on the notification screen; check marks the apps whose notifications flash.
 */
public class AppInfo {
    private Drawable appIcon;
    private String appName;
    private String packageName;
    /**
     * Mutable on its own; the saved package set is a separate store that the screen updates
     * alongside it.
     */
    private boolean check;

    public AppInfo(Drawable appIcon, String appName, String packageName, boolean check) {
        this.appIcon = appIcon;
        this.appName = appName;
        this.packageName = packageName;
        this.check = check;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
