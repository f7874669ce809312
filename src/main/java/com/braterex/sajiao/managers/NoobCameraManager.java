package com.braterex.sajiao.managers;

import android.content.Context;
import android.os.Build;

import com.braterex.sajiao.Utilities.Camera2FlashUtility;
import com.braterex.sajiao.Utilities.CameraFlashUtility;

/**
 * One torch for the whole app. init must run before the flash is switched; without a torch, or
 * before init, turnOnFlash and turnOffFlash throw a RuntimeException.
 */
public class NoobCameraManager {

    private static NoobCameraManager instance;
    private Context context;
    private CameraFlashUtility cameraFlashUtility;

    private NoobCameraManager() {
    }

    public static synchronized NoobCameraManager getInstance() {
        if (instance == null) {
            instance = new NoobCameraManager();
        }
        return instance;
    }

    /**
     * Keeps the application context. Calling it again with the same application keeps the torch
     * already made.
     */
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (cameraFlashUtility != null && appContext == this.context) {
            return;
        }
        if (cameraFlashUtility != null) {
            cameraFlashUtility.release();
            cameraFlashUtility = null;
        }
        this.context = appContext;
        // The camera2 torch came with Android 6.0; older systems have no torch here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cameraFlashUtility = new Camera2FlashUtility(appContext);
        }
    }

    public void turnOnFlash() {
        getFlashUtility().turnOnFlash();
    }

    public void turnOffFlash() {
        getFlashUtility().turnOffFlash();
    }

    private CameraFlashUtility getFlashUtility() {
        if (cameraFlashUtility == null) {
            throw new RuntimeException("No torch: init was not called or the system has none");
        }
        return cameraFlashUtility;
    }
}
