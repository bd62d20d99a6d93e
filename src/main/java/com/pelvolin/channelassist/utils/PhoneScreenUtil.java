package com.pelvolin.channelassist.utils;

import android.content.Context;

public class PhoneScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
