/*
 * Stand-in for the missing com.pelvolin.frame framework: the answer to a permission request.
 */
package com.pelvolin.frame.permission;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
