/*
 * Switches the torch of one flash camera through CameraManager and keeps flashOn in step with what
 * the system reports. The constructor picks the camera id first and only then registers
 * torchCallback, so torch events from the start can be matched against that id. turnOnFlash and
 * turnOffFlash go through setTorch, which looks for a flash camera again if none was found yet.
 * The system callback then confirms or overrides flashOn for that camera and passes the change to
 * the TorchModeCallback, if one is set. release only unregisters the callback, and flashOn stops
 * following changes made outside this object.
 */
package com.braterex.sajiao.Utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Switches the torch of the first camera that has a flash, through the camera2 CameraManager.
 * Torch changes of that camera are reported on the main thread.
 */
@TargetApi(Build.VERSION_CODES.M)
public class Camera2FlashUtility implements CameraFlashUtility {

    private CameraManager cameraManager;
    /**
     * Null until a camera reporting FLASH_INFO_AVAILABLE is found; findCameraId stores the first
     * match and never replaces it.
     */
    private String cameraId;
    private boolean flashOn = false;
    private TorchModeCallback torchModeCallback;

    /**
     * The system reports torch changes for every camera and for changes made by other apps, so
     * each handler first checks the id.
     */
    private final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String id, boolean enabled) {
            // While cameraId is still null, equals returns false, so events are ignored until a
            // flash camera is known.
            if (id.equals(cameraId)) {
                flashOn = enabled;
                report(enabled ? TorchMode.SwitchedOn : TorchMode.SwitchedOff);
            }
        }

        @Override
        public void onTorchModeUnavailable(String id) {
            if (id.equals(cameraId)) {
                // A torch that cannot be used is counted as off, so isFlashOn answers false until
                // the torch is reported on again.
                flashOn = false;
                report(TorchMode.Unavailable);
            }
        }
    };

    public Camera2FlashUtility(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        findCameraId();
        // The handler on the main looper makes both callbacks, and so report, run on the main
        // thread.
        cameraManager.registerTorchCallback(torchCallback, new Handler(Looper.getMainLooper()));
    }

    /**
     * Looks for the first camera whose characteristics say it has a flash, until one is found.
     */
    private String findCameraId() {
        // Only a missing id triggers a new scan of getCameraIdList; a found id is cached, and a
        // device with no flash scans on every call.
        if (cameraId == null) {
            try {
                for (String id : cameraManager.getCameraIdList()) {
                    Boolean available = cameraManager.getCameraCharacteristics(id)
                            .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (Boolean.TRUE.equals(available)) {
                        cameraId = id;
                        break;
                    }
                }
            } catch (CameraAccessException e) {
                // Camera access failures become unchecked, so callers of turnOnFlash or
                // turnOffFlash get a RuntimeException.
                throw new RuntimeException(e);
            }
        }
        return cameraId;
    }

    private void setTorch(boolean on) {
        if (findCameraId() == null) {
            throw new RuntimeException("No camera with a flash");
        }
        try {
            cameraManager.setTorchMode(cameraId, on);
            // flashOn is set at once for callers that read it before the system callback arrives;
            // that callback later sets the same value.
            flashOn = on;
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void report(TorchMode torchMode) {
        if (torchModeCallback != null) {
            torchModeCallback.onTorchModeChanged(torchMode);
        }
    }

    @Override
    public void setTorchModeCallback(TorchModeCallback torchModeCallback) {
        this.torchModeCallback = torchModeCallback;
    }

    @Override
    public void takePermissions() {
        // The camera2 torch needs no camera permission, so there is nothing to ask for.
    }

    @Override
    public void turnOnFlash() {
        setTorch(true);
    }

    @Override
    public void turnOffFlash() {
        setTorch(false);
    }

    @Override
    public boolean isFlashOn() {
        return flashOn;
    }

    @Override
    public void release() {
        // The torch is left in whatever state it is in; only the event reports stop.
        cameraManager.unregisterTorchCallback(torchCallback);
    }
}
