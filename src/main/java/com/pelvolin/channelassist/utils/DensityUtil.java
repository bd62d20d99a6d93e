/*
 * Converts density-independent pixels to pixels by delegating to DisplayUtil.dip2px.
 */
package com.pelvolin.channelassist.utils;

import android.content.Context;

import com.pelvolin.frame.utils.DisplayUtil;

public class DensityUtil {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
