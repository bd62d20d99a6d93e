/*
 * Stand-in for the missing com.pelvolin.frame framework: the screen width in pixels.
 */
package com.pelvolin.frame.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
