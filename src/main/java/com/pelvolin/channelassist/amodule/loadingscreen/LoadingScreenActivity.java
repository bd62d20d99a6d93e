/*
 * Full-screen splash screen that waits one second, then opens DefaultLoginActivity and finishes
 * itself. If the activity is destroyed first, the pending launch is cancelled so no login screen
 * appears.
 */
package com.pelvolin.channelassist.amodule.loadingscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.activity.DefaultLoginActivity;

public class LoadingScreenActivity extends Activity {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_loading_screen);

        handler = new Handler();
        // The Handler is created on the main thread, so LaunchHandler runs there after 1000 ms.
        handler.postDelayed(new LaunchHandler(), 1000);
    }

    @Override
    protected void onDestroy() {
        // 启动页提前关闭（如按返回键）时不再打开登录页
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class LaunchHandler implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(LoadingScreenActivity.this, DefaultLoginActivity.class);
            startActivity(intent);
            // Finishing here removes the splash from the back stack once the login screen has been
            // started.
            finish();
        }
    }
}
