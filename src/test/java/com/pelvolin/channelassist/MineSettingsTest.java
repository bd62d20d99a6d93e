/*
 * Checks four things: the settings screen's cache size, cache clearing, update check and sign-out;
 * the feedback screen's blank-text refusal, 255-character cap and upload; and the messages page's
 * toolbar colours. Settings rows are read through value(), which takes the second child of a row's
 * layout. Before the settings screen opens, a 2048-byte file is written into the app's cache
 * directory, so the screen has a known size to show.
 */
package com.pelvolin.channelassist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.channelassist.amodule.main.activity.DefaultLoginActivity;
import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineFeedbackActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineSettingActivity;
import com.pelvolin.channelassist.amodule.message.MessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings, feedback and messages pages. */
public class MineSettingsTest extends AppTest {

    @Test
    public void settingsShowAndClearTheCacheCheckUpdatesAndSignOut() throws Exception {
        logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        // 2048 bytes / 1024 = 2, shown with two decimals as "2.00KB" in the assertion below.
        Files.write(new File(app.getCacheDir(), "old.bin").toPath(), new byte[2048]);
        Activity settings = launch(MineSettingActivity.class);
        assertEquals("2.00KB", value(settings, R.id.zkeyvalue_cache));
        assertEquals("1.0", value(settings, R.id.zkeyvalue_version));

        click(settings, R.id.zkeyvalue_cache);
        waitForToast("缓存清除完成");
        // An empty cache shows "0K", not "0.00KB", so zero has its own format.
        assertEquals("0K", value(settings, R.id.zkeyvalue_cache));

        // The seed's ver 2 is newer than the app's versionCode 1.
        click(settings, R.id.zkeyvalue_update);
        // The update check answers with a toast, and the test waits for that exact text.
        waitForToast("有新版本,请前往应用市场更新");

        click(settings, R.id.btn_sign_out);
        waitForStart(settings, DefaultLoginActivity.class);
        assertTrue(settings.isFinishing());
        // The default here is true, so this only passes if sign-out explicitly wrote false.
        assertFalse(app.getSharedPreferences("qudao", Context.MODE_PRIVATE).getBoolean("login_auto", true));
    }

    @Test
    public void feedbackRefusesBlankTextCapsItsLengthAndSendsIt() {
        logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class);
        Activity feedback = launch(MineFeedbackActivity.class);
        type(feedback, R.id.et_text, "   ");
        // The three spaces count towards the 3/255 counter, yet the submit below is refused, so
        // the counter and the blank check treat whitespace differently.
        assertText("3/255", feedback, R.id.tv_text_count);
        clickText(feedback, "提交");
        waitForToast("请输入有价值的反馈信息");
        EditText text = feedback.findViewById(R.id.et_text);
        // Below the cap, inserting one character at position 1 must leave the cursor after it: 1 +
        // 1 = 2.
        text.setSelection(1);
        text.getText().insert(1, "a");
        assertEquals(2, text.getSelectionStart());

        // A new char[255] holds 255 '\0' characters, which replace turns into 255 copies of one
        // character, exactly the cap.
        String full = new String(new char[255]).replace('\0', '好');
        type(feedback, R.id.et_text, full);
        text.setSelection(full.length());  // where typing leaves the cursor
        // One character over the cap is refused with a toast, and the field keeps exactly the 255
        // characters typed before.
        text.append("多");
        waitForToast("已超出最大字数范围");
        assertText(full, feedback, R.id.et_text);
        assertText("255/255", feedback, R.id.tv_text_count);
        clickText(feedback, "提交");
        waitForToast("上传成功");
        assertTrue(feedback.isFinishing());
        // The server must have received exactly one feedback entry, the full 255-character text.
        assertEquals(Collections.singletonList(full), server.advice());
    }

    @Test
    public void messagesPageHasItsTitleOnABlueToolbar() {
        Activity messages = launch(MessageActivity.class);
        TextView title = (TextView) findByText(messages.getWindow().getDecorView(), "消息");
        // The title's parent is taken as the toolbar; its background must be a ColorDrawable, or
        // the cast fails.
        assertEquals(Color.BLUE, ((ColorDrawable) ((View) title.getParent()).getBackground()).getColor());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) findByText(messages.getWindow().getDecorView(), "返回")).getCurrentTextColor());
    }

    /** The value at the right of a key/value row. */
    private static String value(Activity activity, int row) {
        // Index 1 is the value; the casts assume each row is a ViewGroup whose second child is a
        // TextView.
        return ((TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(1)).getText().toString();
    }
}
