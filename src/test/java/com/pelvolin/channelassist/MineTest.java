/*
 * Logs in, opens the Me tab and checks the account name and the avatar loaded from the stub. Then
 * it taps each account row and expects that row's screen to start. Finally it taps customer
 * service three times and answers the CALL_PHONE request with no answer, a denial and a grant;
 * only after the grant may a dial intent appear. dialer() empties the started-activity queue each
 * time, so each check sees only what started since the one before.
 */
package com.pelvolin.channelassist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;

import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineFeedbackActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineModifyNumberFirstActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineModifyPasswordActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab shows the account and opens the account screens and the dialer. */
public class MineTest extends AppTest {

    @Test
    public void meTabShowsTheAccountAndOpensItsScreens() {
        Activity main = open(logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class));
        clickText(main, "我的");
        waitFor("the account's name", () -> text(main, R.id.tv_user_name).equals("李建国"));
        ImageView avatar = main.findViewById(R.id.iv_user_pic);
        // The wait ends only when the image view holds a RoundedBitmapDrawable, the form the tab
        // shows the loaded avatar in.
        waitFor("the avatar from the stub", () -> avatar.getDrawable() instanceof RoundedBitmapDrawable);

        // Each row is tapped and its screen checked before the next row, so a wrong target shows
        // up at the row that caused it.
        click(main, R.id.zkeyvalue_modify_number);
        waitForStart(main, MineModifyNumberFirstActivity.class);
        click(main, R.id.zkeyvalue_modify_password);
        waitForStart(main, MineModifyPasswordActivity.class);
        click(main, R.id.zkeyvalue_setting);
        waitForStart(main, MineSettingActivity.class);
        click(main, R.id.zkeyvalue_feedback);
        waitForStart(main, MineFeedbackActivity.class);

        answerCallPermission(main, null);  // the request closed without an answer
        assertEquals("请赋予本程序拨打电话权限！", ShadowToast.getTextOfLatestToast());
        answerCallPermission(main, PackageManager.PERMISSION_DENIED);
        assertEquals("请赋予本程序拨打电话权限！", ShadowToast.getTextOfLatestToast());
        // This call also empties the queue, so the grant below is judged only on what starts after
        // it.
        assertNull(dialer(main));
        answerCallPermission(main, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:0000-00000000", dialer(main).getDataString());
    }

    /** The dialer among the screens started since the last look, or null. */
    private static Intent dialer(Activity main) {
        // Keeps the last ACTION_DIAL intent seen. The loop drains the shadow's queue of started
        // activities, so a second call returns null unless something new started.
        Intent dial = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            dial = Intent.ACTION_DIAL.equals(next.getAction()) ? next : dial;
        }
        return dial;
    }

    /** Taps customer service and answers the permission request it makes (null: closed unanswered). */
    private static void answerCallPermission(Activity main, Integer answer) {
        click(main, R.id.rl_contact_customer_service);
        // Reset between the tap and the answer, so the latest toast afterwards can only come from
        // the answer.
        ShadowToast.reset();
        // The request must ask for CALL_PHONE and nothing else; a null answer acts as a dialog
        // closed without a result.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, answerPermissionRequest(main, answer));
    }
}
