/*
 * Stand-in for the missing com.pelvolin.frame framework: the current time in a pattern.
 */
package com.pelvolin.frame.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {

    public static String getDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
