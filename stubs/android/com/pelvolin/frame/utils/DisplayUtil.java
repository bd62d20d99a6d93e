/*
 * Stand-in for the missing com.pelvolin.frame framework: dp to pixels.
 */
package com.pelvolin.frame.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
