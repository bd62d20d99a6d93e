/*
 * Tests the login screen against the stub server. A seed account with a bound mobile reaches the
 * main screen, and the input checks each show one toast in a fixed order. A stored auto-login flag
 * opens the main screen on resume, and back starts the home screen. The auto-login test holds the
 * activity controller so it can set the flag after creation and then pause and resume.
 */
package com.pelvolin.channelassist;

import android.content.Intent;

import com.pelvolin.channelassist.amodule.main.activity.DefaultLoginActivity;
import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.app.App;
import com.pelvolin.channelassist.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, the login screen's input checks and its auto-login. */
public class LoginTest extends AppTest {

    @Test
    public void accountWithMobileLogsInToMainScreen() {
        DefaultLoginActivity login = launch(DefaultLoginActivity.class);
        type(login, R.id.et_default_login_username, BOUND_USER);
        type(login, R.id.et_default_login_password, BOUND_USER_PASSWORD);
        click(login, R.id.btn_default_login_commit);

        // The toast, finishing and stored state are checked only after MainActivity has started,
        // since they follow the asynchronous login reply.
        waitForStart(login, MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        PreferencesUtil prefs = PreferencesUtil.getInstance(App.APP_CONTEXT);
        // Both the appkey from Register and the auto-login flag are stored, which the auto-login
        // test relies on for a later start.
        assertFalse(prefs.getAppKey().isEmpty());
        assertTrue(prefs.isLoginAuto());
    }

    @Test
    public void inputChecksToastEachOnce() {
        DefaultLoginActivity login = launch(DefaultLoginActivity.class);
        // The checks run in the order username, password, then password format, and each stops at
        // the first failure with a single toast.
        clickExpectingToast(login, R.id.btn_default_login_commit, "请输入用户名");
        type(login, R.id.et_default_login_username, BOUND_USER);
        clickExpectingToast(login, R.id.btn_default_login_commit, "请输入密码");
        // Five and fifteen characters both fail, one on each side of the allowed 6 to 14.
        type(login, R.id.et_default_login_password, "abc12");
        clickExpectingToast(login, R.id.btn_default_login_commit, "请输入6-14位英文字母、数字组合");
        type(login, R.id.et_default_login_password, "abcdefghij12345");
        clickExpectingToast(login, R.id.btn_default_login_commit, "请输入6-14位英文字母、数字组合");
    }

    @Test
    public void autoLoginFlagOpensMainScreenOnResume() {
        ActivityController<DefaultLoginActivity> controller = Robolectric.buildActivity(DefaultLoginActivity.class).setup();
        DefaultLoginActivity login = controller.get();
        // With the flag off, creating and resuming the screen opens nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Set after the first onResume, so only the next resume can act on it.
        PreferencesUtil.getInstance(App.APP_CONTEXT).setUserAuto(true);
        // Pausing and resuming runs onResume again; it must open MainActivity at once, since the
        // check follows with no wait.
        controller.pause().resume();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("nothing opened on resume", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backGoesHome() {
        DefaultLoginActivity login = launch(DefaultLoginActivity.class);
        // Back sends the user to the home screen by starting a MAIN intent in the HOME category.
        login.onBackPressed();
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
