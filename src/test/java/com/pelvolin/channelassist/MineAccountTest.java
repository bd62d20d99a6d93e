/*
 * Logs in as the bound user, then runs the two-screen flow that moves the account to a new mobile
 * number and the password-change screen, checking the stub server's stored mobile and password at
 * the end. Each step reads the SMS code the server issued for a number, so the code request is
 * waited on before the code is typed. The password test also reads the app's shared preferences:
 * auto-login must be on before the change and off after it.
 */
package com.pelvolin.channelassist;

import android.app.Activity;
import android.content.Context;

import com.pelvolin.channelassist.amodule.main.activity.DefaultLoginActivity;
import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineModifyNumberFirstActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineModifyNumberSecondActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineModifyPasswordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing the bound number in two steps, and changing the password with its checks. */
public class MineAccountTest extends AppTest {

    /**
     * Differs from BOUND_MOBILE, so step 2 gets its own code on the server and the final check can
     * only pass if the server's record changed.
     */
    private static final String NEW_MOBILE = "13911112222";

    @Test
    public void changesTheBoundNumberInTwoSteps() {
        logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class);
        Activity first = launch(MineModifyNumberFirstActivity.class);
        type(first, R.id.et_input_number, BOUND_MOBILE);
        click(first, R.id.tv_get_older_code);
        // The code is read only after the server has recorded one for this number, so the typed
        // value is the code just issued.
        waitFor("the old number's code", () -> server.lastCode(BOUND_MOBILE) != null);
        type(first, R.id.et_input_code, server.lastCode(BOUND_MOBILE));
        click(first, R.id.btn_commit);
        // Step 1 must start step 2 and also finish itself, which the next line checks on the first
        // screen.
        Activity second = open(waitForStart(first, MineModifyNumberSecondActivity.class));
        assertTrue(first.isFinishing());

        type(second, R.id.et_input_number, NEW_MOBILE);
        click(second, R.id.tv_get_new_code);
        waitFor("the new number's code", () -> server.lastCode(NEW_MOBILE) != null);
        type(second, R.id.et_input_code, server.lastCode(NEW_MOBILE));
        click(second, R.id.btn_commit);
        waitFor("step 2 to close", second::isFinishing);
        // The bound user's mobile on the server is now the new number, so both steps reached the
        // server.
        assertEquals(NEW_MOBILE, server.mobile(BOUND_USER));
    }

    @Test
    public void passwordScreenChecksItsFieldsThenChangesThePassword() {
        logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class);
        assertTrue(autoLogin());
        Activity screen = launch(MineModifyPasswordActivity.class);
        String old = BOUND_USER_PASSWORD;
        // Each row is {original, new, repeat, expected toast}, and the rows fill one more field at
        // a time, so each toast names the first check that still fails. "new12" has 5 characters
        // and "new123456789012" has 15, one below and one above the 6–14 range; only the last row
        // passes every check.
        String[][] steps = {{"", "", "", "请输入原密码"}, {old, "", "", "请输入新密码"}, {old, "new123", "", "请再次输入新密码"},
                {old, "new123", "new124", "两次新密码输入不一致,请修改"}, {old, "new12", "new12", "请输入6-14位英文字母、数字组合"},
                {old, "new123456789012", "new123456789012", "请输入6-14位英文字母、数字组合"}, {old, "new123", "new123", "密码修改成功"}};
        for (String[] step : steps) {
            type(screen, R.id.et_original_password, step[0]);
            type(screen, R.id.et_new_password, step[1]);
            type(screen, R.id.et_new_password_again, step[2]);
            // Cleared before each click, so waitForToast cannot match a toast left from an earlier
            // row.
            ShadowToast.reset();
            click(screen, R.id.btn_commit);
            waitForToast(step[3]);
        }
        // After a successful change the screen hands over to login, closes, and turns auto-login
        // off.
        waitForStart(screen, DefaultLoginActivity.class);
        assertTrue(screen.isFinishing());
        assertFalse(autoLogin());
        assertEquals("new123", server.password(BOUND_USER));
    }

    /**
     * The default false means a flag that was never written reads as auto-login off.
     */
    private static boolean autoLogin() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("qudao", Context.MODE_PRIVATE).getBoolean("login_auto", false);
    }
}
