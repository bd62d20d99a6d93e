/*
 * Stand-in for the missing com.pelvolin.frame framework: asks Android for permissions and answers
 * the caller's PermissionsResultAction, at once when they are granted already, else when
 * BaseFrameActivity hands on the result.
 */
package com.pelvolin.frame.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    private static final Map<Integer, PermissionsResultAction> PENDING = new HashMap<>();
    private static int nextRequestCode = 0x100;

    public static void requestPermission(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        int requestCode = nextRequestCode++;
        PENDING.put(requestCode, action);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void requestCallPhonePermission(Fragment fragment, PermissionsResultAction action) {
        requestPermission(fragment.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, action);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsResultAction action = PENDING.remove(requestCode);
        if (action == null) {
            return;
        }
        if (grantResults.length == 0) {
            // Android answers a request closed without an answer with no results: nothing was granted.
            action.onDenied(null);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }
}
