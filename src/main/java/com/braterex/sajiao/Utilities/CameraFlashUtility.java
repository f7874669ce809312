/*
 * Contract for a camera flash controller that reports torch changes through a callback.
 */
package com.braterex.sajiao.Utilities;

public interface CameraFlashUtility {
    void setTorchModeCallback(TorchModeCallback torchModeCallback);
    void takePermissions();
    void turnOnFlash();
    void turnOffFlash();
    boolean isFlashOn();
    void release();
}
