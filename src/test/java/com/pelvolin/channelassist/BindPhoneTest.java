/*
 * Drives the phone-binding screen against the stub server. One test logs in an account without a
 * mobile, requests a code, reads the code back from the server and binds, then checks the
 * countdown label and the auto-login flag. The other walks the screen's input checks one at a
 * time. AppTest's per-test setup supplies a fresh server and cleared preferences, so each test
 * starts from the seed accounts.
 */
package com.pelvolin.channelassist;

import android.app.Activity;
import android.widget.TextView;

import com.pelvolin.channelassist.amodule.main.activity.BindPhoneNumberActivity;
import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.app.App;
import com.pelvolin.channelassist.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Binding a phone after the first login, and the phone-number rule as that screen applies it. */
public class BindPhoneTest extends AppTest {

    /**
     * An eleven-digit number that differs from BOUND_MOBILE; the checks test cuts off its last
     * digit to fail the format check.
     */
    private static final String MOBILE = "13900139000";

    @Test
    public void accountWithoutMobileBindsOneAndReachesMainScreen() {
        Activity bind = open(logIn(NEW_USER, NEW_USER_PASSWORD, BindPhoneNumberActivity.class));
        // Auto-login stays off after a login that leads to binding; it turns on only once the bind
        // succeeds.
        assertFalse(PreferencesUtil.getInstance(App.APP_CONTEXT).isLoginAuto());

        type(bind, R.id.et_input_phone_number, MOBILE);
        click(bind, R.id.tv_get_code);
        TextView getCode = bind.findViewById(R.id.tv_get_code);
        // The countdown label appears as soon as the click is handled, before the send toast is
        // waited for, and the label stops being clickable.
        assertEquals("重新获取(60)", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        waitForToast("验证码已发送");

        // The stub server records the code it sent for each mobile, so the test types the real
        // one.
        type(bind, R.id.et_input_code, server.lastCode(MOBILE));
        click(bind, R.id.btn_bind);
        waitForStart(bind, MainActivity.class);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MOBILE, server.mobile(NEW_USER));
        assertTrue(PreferencesUtil.getInstance(App.APP_CONTEXT).isLoginAuto());

        // Advancing the main looper's clock by the full 60 seconds ends the countdown, which
        // restores the label and its clickability.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void phoneNumberAndCodeChecksToastEachOnce() {
        // Launched directly, without logging in: every toast here appears within the click, so no
        // server reply is awaited.
        Activity bind = launch(BindPhoneNumberActivity.class);
        clickExpectingToast(bind, R.id.tv_get_code, "请输入手机号码");
        type(bind, R.id.et_input_phone_number, "1390013900");
        clickExpectingToast(bind, R.id.tv_get_code, "请输入正确的手机号码");
        // The label still shows its first text, so a badly formed number starts no countdown.
        assertEquals("获取验证码", text(bind, R.id.tv_get_code));
        clickExpectingToast(bind, R.id.btn_bind, "请输入正确的手机号码");
        // The bind button applies the same checks in order: an empty number first, then the
        // format, then a missing code.
        type(bind, R.id.et_input_phone_number, "");
        clickExpectingToast(bind, R.id.btn_bind, "请输入手机号码");
        type(bind, R.id.et_input_phone_number, MOBILE);
        clickExpectingToast(bind, R.id.btn_bind, "请输入手机验证码");
    }
}
