/*
 * Walks the forgot-password path. From the login screen's link it requests an SMS code for the
 * bound mobile, types the code the stub server issued, and reaches the new-password screen with
 * the mobile as the "mobile" extra. From there a matching new password is stored on the server,
 * the screen closes to login, and logging in with that password reaches the main screen. Other
 * tests check that the mobile handed on is the verified one even if the field is edited while the
 * reply is pending, and run each new-password check in order, expecting one toast per check and no
 * screen start.
 */
package com.pelvolin.channelassist;

import android.app.Activity;
import android.content.Intent;

import com.pelvolin.channelassist.amodule.main.activity.ConfirmNewPasswordActivity;
import com.pelvolin.channelassist.amodule.main.activity.DefaultLoginActivity;
import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.amodule.main.activity.RetrievePasswordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recovering the password by SMS code, setting a new one, and the new password's checks. */
public class PasswordRecoveryTest extends AppTest {

    @Test
    public void verifiedMobileReachesNewPasswordScreen() {
        assertEquals(BOUND_MOBILE, verifyMobile().getStringExtra("mobile"));
        // The success toast is the latest one after verification.
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVerifiedMobileIsHandedOnThoughTheFieldChangesBeforeTheReply() {
        Activity retrieve = launch(RetrievePasswordActivity.class);
        type(retrieve, R.id.et_input_phone_number, BOUND_MOBILE);
        click(retrieve, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(retrieve, R.id.et_input_code, server.lastCode(BOUND_MOBILE));
        retrieve.findViewById(R.id.btn_next).performClick();  // its reply waits for the main looper
        // The number is changed after the tap but before its reply is handled; the next screen
        // must still get the number that was verified, not this edited one.
        type(retrieve, R.id.et_input_phone_number, "13912345678");
        click(retrieve, R.id.btn_next);
        assertEquals(BOUND_MOBILE, waitForStart(retrieve, ConfirmNewPasswordActivity.class).getStringExtra("mobile"));
    }

    @Test
    public void newPasswordIsStoredAndLogsIn() {
        Activity confirm = open(verifyMobile());
        type(confirm, R.id.et_input_new_password, "newpass88");
        type(confirm, R.id.et_input_password_again, "newpass88");
        // Both fields hold the same 9-character value, inside the 6–14 range, so every check
        // passes.
        click(confirm, R.id.btn_commit);

        Intent login = waitForStart(confirm, DefaultLoginActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        assertEquals("newpass88", server.password(BOUND_USER));
        // Logs in through the login screen the app itself started, so the app's own return path is
        // the one tested.
        Activity loginScreen = open(login);
        type(loginScreen, R.id.et_default_login_username, BOUND_USER);
        type(loginScreen, R.id.et_default_login_password, "newpass88");
        click(loginScreen, R.id.btn_default_login_commit);
        waitForStart(loginScreen, MainActivity.class);
    }

    @Test
    public void newPasswordChecksToastEachOnce() {
        // Opened directly with the extra and skipping verification, since only the field checks
        // are under test here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmNewPasswordActivity.class)
                .putExtra("mobile", BOUND_MOBILE);
        Activity confirm = open(intent);
        // Checks run in this order: new password empty, repeat empty, the two differ, then length.
        // Each step fixes only the failure before it.
        clickExpectingToast(confirm, R.id.btn_commit, "请输入新密码");
        type(confirm, R.id.et_input_new_password, "abc12");
        clickExpectingToast(confirm, R.id.btn_commit, "请再次输入新密码");
        type(confirm, R.id.et_input_password_again, "abc13");
        clickExpectingToast(confirm, R.id.btn_commit, "两次输入不同,请重新输入");
        type(confirm, R.id.et_input_password_again, "abc12");
        // "abc12" has 5 characters, one below the 6–14 range; "abcdefghij12345" below has 15, one
        // above it.
        clickExpectingToast(confirm, R.id.btn_commit, "请输入6-14位英文字母、数字组合");
        type(confirm, R.id.et_input_new_password, "abcdefghij12345");
        type(confirm, R.id.et_input_password_again, "abcdefghij12345");
        clickExpectingToast(confirm, R.id.btn_commit, "请输入6-14位英文字母、数字组合");
        // None of the refused submits may have started a screen.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** From the login screen's link: code for the bound mobile, then next; returns the next screen's intent. */
    private Intent verifyMobile() {
        // Starts from the login screen, so the link to the retrieve screen is exercised too.
        Activity login = launch(DefaultLoginActivity.class);
        click(login, R.id.tv_retrieve_password);
        Activity retrieve = open(waitForStart(login, RetrievePasswordActivity.class));
        type(retrieve, R.id.et_input_phone_number, BOUND_MOBILE);
        click(retrieve, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(retrieve, R.id.et_input_code, server.lastCode(BOUND_MOBILE));
        click(retrieve, R.id.btn_next);
        return waitForStart(retrieve, ConfirmNewPasswordActivity.class);
    }
}
