/*
 * Stand-in for the missing com.pelvolin.frame framework: quits the app by finishing every open
 * screen and ending the process the Android way (no System.exit).
 */
package com.pelvolin.frame.utils;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {

    private static final List<Activity> OPEN_ACTIVITIES = new ArrayList<>();

    public static void addActivity(Activity activity) {
        OPEN_ACTIVITIES.add(activity);
    }

    public static void removeActivity(Activity activity) {
        OPEN_ACTIVITIES.remove(activity);
    }

    public static void quitSystem() {
        for (Activity activity : new ArrayList<>(OPEN_ACTIVITIES)) {
            activity.finish();
        }
        OPEN_ACTIVITIES.clear();
        Process.killProcess(Process.myPid());
    }
}
