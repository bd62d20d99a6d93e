/*
 * Checks that a string is an 11-digit mobile number whose first digit is 1 and whose second digit
 * is 3 to 9; null fails.
 */
package com.pelvolin.channelassist.utils;

import java.util.regex.Pattern;

/**
 * 手机号码格式校验：11位，以1开头
 */
public class CheckPhoneNumberUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkPhoneNumber(String phoneNumber) {
        return phoneNumber != null && MOBILE.matcher(phoneNumber).matches();
    }
}
