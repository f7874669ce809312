/*
 * Single-method listener given each new TorchMode by a flash controller.
 */
package com.braterex.sajiao.Utilities;

public interface TorchModeCallback {
    void onTorchModeChanged(TorchMode torchMode);
}
