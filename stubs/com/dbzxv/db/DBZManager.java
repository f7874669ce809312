// Stand-in for an ad SDK's back-press hook: no ad is ever waiting, so back is never taken over.
package com.dbzxv.db;

public class DBZManager {

    /** Whether an ad wants the back key. */
    public static boolean inspect() {
        return false;
    }

    /** Whether the ad consumed the back key. */
    public static boolean onBackPress() {
        return false;
    }
}
