/*
 * Checks the main screen's bottom navigation: clicking the tab labels switches the pager's
 * fragment, swiping the pager does not, and back twice finishes the screen and kills the process,
 * with the first press only showing a toast. The page on screen is found from the fragments'
 * user-visible hint, and each label's selected state is checked, so one tab and only one is
 * selected.
 */
package com.pelvolin.channelassist;

import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.amodule.main.fragment.AccountFragment;
import com.pelvolin.channelassist.amodule.main.fragment.HomeFragment;
import com.pelvolin.channelassist.amodule.main.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bottom tabs switch the main pages; back twice quits. */
public class MainTabsTest extends AppTest {

    @Test
    public void tabsSwitchPagesThatDoNotSwipe() {
        MainActivity main = open(logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class));
        assertShown(main, HomeFragment.class, "管理");
        // A right-to-left drag across the pager leaves the home page shown, so paging by touch has
        // no effect.
        swipe(main.findViewById(R.id.view_zviewpager));
        assertShown(main, HomeFragment.class, "管理");
        clickText(main, "开户");
        assertShown(main, AccountFragment.class, "开户");
        clickText(main, "我的");
        assertShown(main, MineFragment.class, "我的");
    }

    @Test
    public void backTwiceQuits() {
        MainActivity main = open(logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class));
        // The first back only shows a toast, and both the screen and the process stay alive.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // A second press straight after the first finishes the screen and kills the process;
        // ShadowProcess records the kill instead of ending the test JVM.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The page on screen is the fragment the pager shows to the user; only its tab is selected. */
    private static void assertShown(MainActivity main, Class<? extends Fragment> page, String tab) {
        // The last fragment with a true user-visible hint is kept; if none has it, shown stays
        // null and the class check throws.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                shown = f;
            }
        }
        assertEquals(page, shown.getClass());
        for (String title : new String[]{"管理", "开户", "我的"}) {
            // For each label, the selected state must match whether it is the expected tab, so a
            // second selected tab also fails.
            assertEquals(title, title.equals(tab), findByText(main.findViewById(R.id.view_ztabview), title).isSelected());
        }
    }

    /** Drags a finger from right to left across the view. */
    private static void swipe(View pager) {
        // All four events share this down time and are 20 ms apart.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // At mid height, x falls by a quarter of the width per event (0.9, 0.65, 0.4, 0.15),
            // so the drag covers three quarters of the pager.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], pager.getWidth() * (0.9f - 0.25f * i), y, 0));
        }
    }
}
