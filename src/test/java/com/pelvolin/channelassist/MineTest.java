package com.pelvolin.channelassist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineFeedbackActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineModifyNumberFirstActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineModifyPasswordActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the Me tab shows the account and opens the account screens and the dialer. */
public class MineTest extends AppTest {

    @Test
    public void meTabShowsTheAccountAndOpensItsScreens() {
        Activity main = open(logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class));
        clickText(main, "我的");
        waitFor("the account's name", () -> text(main, R.id.tv_user_name).equals("李建国"));
        ImageView avatar = main.findViewById(R.id.iv_user_pic);
        assertEquals(R.drawable.touxiang_icon, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        click(main, R.id.zkeyvalue_modify_number);
        waitForStart(main, MineModifyNumberFirstActivity.class);
        click(main, R.id.zkeyvalue_modify_password);
        waitForStart(main, MineModifyPasswordActivity.class);
        click(main, R.id.zkeyvalue_setting);
        waitForStart(main, MineSettingActivity.class);
        click(main, R.id.zkeyvalue_feedback);
        waitForStart(main, MineFeedbackActivity.class);

        answerCallPermission(main, PackageManager.PERMISSION_DENIED);
        assertEquals("请赋予本程序拨打电话权限！", ShadowToast.getTextOfLatestToast());
        answerCallPermission(main, PackageManager.PERMISSION_GRANTED);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());
    }

    /** Taps customer service and answers the permission request it makes. */
    private static void answerCallPermission(Activity main, int answer) {
        click(main, R.id.rl_contact_customer_service);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
    }
}
