/*
 * Stand-in for the missing com.pelvolin.frame framework: opens a screen, with one string extra.
 */
package com.pelvolin.frame.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtil {

    public static void startActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void startActivity(Activity activity, Class<?> target, String key, String value) {
        Intent intent = new Intent(activity, target);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }
}
