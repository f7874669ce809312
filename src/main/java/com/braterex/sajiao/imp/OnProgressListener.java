package com.braterex.sajiao.imp;

/**
 * Playback progress, from 0 to 100.
 */
public interface OnProgressListener {
    void onProgress(int progress);
}
