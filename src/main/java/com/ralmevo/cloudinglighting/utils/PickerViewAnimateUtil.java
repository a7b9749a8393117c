/*
 * Maps a gravity to the picker's slide animation. Only Gravity.BOTTOM is mapped, and the flag
 * picks slide-in or slide-out; any other gravity returns -1.
 */
package com.ralmevo.cloudinglighting.utils;

import android.view.Gravity;

import com.ralmevo.cloudinglighting.R;

public class PickerViewAnimateUtil {
    
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation){
        int res = INVALID;
        switch (gravity){
            case Gravity.BOTTOM:
                res = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return res;
    }
}
