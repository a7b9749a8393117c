/*
 * Declares one callback that takes no arguments and returns a boolean.
 */
package com.ralmevo.cloudinglighting.listener;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
