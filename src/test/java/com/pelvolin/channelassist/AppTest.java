package com.pelvolin.channelassist;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.channelassist.amodule.main.activity.DefaultLoginActivity;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.db.DaoManager;
import com.pelvolin.channelassist.utils.PreferencesUtil;
import com.pelvolin.channelassist.utils.SharePreferenceUtil;
import com.pelvolin.stubserver.ChannelStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stub API server per test, reached through the channel.server
 * setting, the app's static state cleared, and helpers to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Seed accounts of stubs/server/channel-data.json. */
    protected static final String NEW_USER = "qudao001", NEW_USER_PASSWORD = "abc123";
    protected static final String BOUND_USER = "qudao002", BOUND_USER_PASSWORD = "abc456", BOUND_MOBILE = "13800138000";

    protected ChannelStubServer server;

    @Before
    public void startServer() throws Exception {
        clear(PreferencesUtil.class, "mPreferenceUtils");
        clear(SharePreferenceUtil.class, "mPreferenceUtils");
        clear(DaoManager.class, "daoSession");
        ApiConfig.typeId = ApiConfig.typeName = ApiConfig.fuzeren = ApiConfig.fuzeren_number = "";
        ApiConfig.address = ApiConfig.lat = ApiConfig.lng = null;
        server = new ChannelStubServer(0, new File("stubs/server/channel-data.json"));
        server.start();
        System.setProperty("channel.server", "http://127.0.0.1:" + server.getPort());
    }

    /** The app keeps singletons in statics, which outlive Robolectric's per-test application. */
    private static void clear(Class<?> holder, String staticField) throws ReflectiveOperationException {
        Field field = holder.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void stopServer() {
        System.clearProperty("channel.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen to start another one and returns its intent. */
    protected static Intent waitForStart(Activity activity, Class<? extends Activity> target) {
        Intent[] started = new Intent[1];
        waitFor("start of " + target.getSimpleName(), () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that an intent of the app names, the way Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in through the login screen (Register, then Login) and returns the intent of the screen
     * it opens next: MainActivity for an account with a bound mobile, else BindPhoneNumberActivity.
     */
    protected static Intent logIn(String number, String password, Class<? extends Activity> next) {
        DefaultLoginActivity login = launch(DefaultLoginActivity.class);
        type(login, R.id.et_default_login_username, number);
        type(login, R.id.et_default_login_password, password);
        click(login, R.id.btn_default_login_commit);
        return waitForStart(login, next);
    }

    /**
     * Answers the screen's last permission request the way Android does, every permission with
     * this answer (a grant also grants it to the app); with null, as a request closed unanswered.
     * Returns the permissions that were asked for.
     */
    protected static String[] answerPermissionRequest(Activity activity, Integer answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        Intent results = null;
        if (answer != null) {
            int[] answers = new int[asked.requestedPermissions.length];
            Arrays.fill(answers, answer);
            results = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers);
            if (answer == PackageManager.PERMISSION_GRANTED) {
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            }
        }
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, results);
        return asked.requestedPermissions;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view below root that shows exactly this text (toolbar buttons, tabs). */
    protected static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void clickText(Activity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and checks that exactly one toast, this one, was shown. */
    protected static void clickExpectingToast(Activity activity, int id, String toast) {
        int shown = ShadowToast.shownToastCount();
        click(activity, id);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The texts shown below a view, in order (e.g. a list's rows). */
    protected static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void assertText(String expected, Activity activity, int id) {
        assertEquals(expected, text(activity, id));
    }
}
