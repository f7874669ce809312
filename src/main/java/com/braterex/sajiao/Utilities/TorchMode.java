/*
 * Torch states passed to TorchModeCallback, with None and Unavailable besides on and off.
 */
package com.braterex.sajiao.Utilities;

public enum TorchMode {
    None, Unavailable, SwitchedOn, SwitchedOff
}
