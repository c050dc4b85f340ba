/*
 * Replacement written for this project for FlycoDialog 1.0.0: the right-button listener.
 */
package com.flyco.dialog.listener;

public interface OnBtnRightClickL {
    void onBtnRightClick();
}
