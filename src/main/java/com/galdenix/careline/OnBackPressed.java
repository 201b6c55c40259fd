/*
 * Single-method contract through which an implementing class handles back presses.
 */
package com.galdenix.careline;

public interface OnBackPressed {
    public void onBackPressed();
}
