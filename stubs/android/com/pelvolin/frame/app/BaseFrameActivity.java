/*
 * Stand-in for the missing com.pelvolin.frame framework (not served by any registry): the base
 * of every screen, with only what the app calls. Own code, written from the app's callers.
 */
package com.pelvolin.frame.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.pelvolin.frame.permission.PermissionHelper;
import com.pelvolin.frame.utils.AppUtil;

public class BaseFrameActivity extends AppCompatActivity {

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
        AppUtil.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppUtil.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
