package com.braterex.sajiao.imp;

/**
 * Called when a track has played to its end.
 */
public interface OnCompleteListener {
    void onComplete();
}
