/*
 * Returns the screen width in pixels through the frame library's ScreenUtil.
 */
package com.pelvolin.channelassist.utils;

import android.content.Context;

import com.pelvolin.frame.utils.ScreenUtil;

public class PhoneScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenW(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }
}
