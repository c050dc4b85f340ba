/*
 * Replacement written for this project for FlycoDialog 1.0.0: the left-button listener.
 */
package com.flyco.dialog.listener;

public interface OnBtnLeftClickL {
    void onBtnLeftClick();
}
