package com.braterex.sajiao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the phone has a camera and a camera flash, from the system features.
 */
public class SplashLightUtil {

    public static boolean isHasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean isHasFlashLight(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
