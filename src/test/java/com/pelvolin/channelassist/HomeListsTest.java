/*
 * Checks the main screen's home page against the stub server's seed data: the header figures, the
 * four status tabs, each tab's rows and where tapping them leads, the empty view, and paging. Each
 * list sits in a container whose first child is the RecyclerView, found through LISTS by tab
 * index. Extra merchants are posted straight through HttpUtil, and waitFor pumps the main looper
 * until the asynchronous replies have been handled.
 */
package com.pelvolin.channelassist;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.channelassist.amodule.main.activity.BindPhoneNumberActivity;
import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.amodule.main.activity.UploadStoreInfoActivity;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.entity.HttpCommonReply;
import com.pelvolin.channelassist.http.response.ZResponse;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home header, its four status tabs and their merchant lists. */
public class HomeListsTest extends AppTest {

    /**
     * Container ids of the four tab lists, in tab order; recycler takes the RecyclerView as each
     * container's first child.
     */
    private static final int[] LISTS = {R.id.pull_recyclerview_home_first, R.id.pull_recyclerview_home_second,
            R.id.pull_recyclerview_home_third, R.id.pull_recyclerview_home_forth};

    @Test
    public void headerShowsTheAccountOverFourStatusTabs() {
        MainActivity main = open(logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class));
        // Waits on the name field rather than asserting at once, because the header fills in only
        // after the account reply is handled; the other header fields are then expected to be set.
        waitFor("header", () -> text(main, R.id.tv_recommend).equals("李建国"));
        assertText("350", main, R.id.tv_score);
        assertText("2", main, R.id.tv_account);
        assertText("1", main, R.id.tv_review);
        TabLayout tabs = main.findViewById(R.id.tabs);
        String[] titles = {"审核中", "审核失败", "待完善", "已完成"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
    }

    @Test
    public void tabsListTheMerchantsOfTheirStatusToViewOrEdit() {
        MainActivity main = open(logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class));
        assertRows(main, 0, "2024-05-06 11:45 好帮手家电清洗 0571-88001005 杭州市西湖区学院路35号");
        // On the first tab a tap on the row itself opens the form; on the second tab the tap goes
        // to the row's linear_lay child.
        recycler(main, 0).getChildAt(0).performClick();
        Intent view = waitForStart(main, UploadStoreInfoActivity.class);
        assertRows(main, 1, "2024-04-15 16:20 仁和社区诊所 0571-88001004 杭州市滨江区江南大道66号");
        recycler(main, 1).getChildAt(0).findViewById(R.id.linear_lay).performClick();
        Intent edit = waitForStart(main, UploadStoreInfoActivity.class);
        // Rows of the last two tabs also show points, which assertRows appends only when that view
        // is visible.
        assertRows(main, 2, "2024-04-01 10:00 邻里快递驿站 0571-88001003 杭州市上城区解放路8号 50");
        assertRows(main, 3, "2024-03-10 14:05 安心管道疏通 0571-88001002 杭州市拱墅区湖墅南路20号 80",
                "2024-03-02 09:30 洁净家保洁 0571-88001001 杭州市西湖区文三路100号 100");

        // The intent extras set the form's mode: id picks the merchant, and check is present for
        // the view-only intent but absent for the edit intent.
        assertEquals("5", view.getStringExtra("id"));
        assertEquals("查看", view.getStringExtra("check"));
        UploadStoreInfoActivity form = open(view);
        // The merchant opened for viewing shows a placeholder reason with the reason section
        // hidden, while the second tab's merchant shows its reason section.
        waitFor("detail", () -> text(form, R.id.show_reason_tv).equals("无"));
        assertFalse(form.findViewById(R.id.reason_layout).isShown());
        assertEquals("4", edit.getStringExtra("id"));
        assertNull(edit.getStringExtra("check"));
        UploadStoreInfoActivity editForm = open(edit);
        waitFor("reason", () -> text(editForm, R.id.show_reason_tv).equals("营业执照照片不清晰"));
        assertTrue(editForm.findViewById(R.id.reason_layout).isShown());
    }

    @Test
    public void anAccountWithoutMerchantsSeesTheEmptyView() {
        // This account has no merchants. Logging it in stores its appkey, and MainActivity is
        // launched directly because this login leads to binding instead.
        logIn(NEW_USER, NEW_USER_PASSWORD, BindPhoneNumberActivity.class);
        View list = launch(MainActivity.class).findViewById(LISTS[0]);
        // Also requires isShown, so an empty view that exists but is hidden does not pass.
        waitFor("empty view", () -> findByText(list, "暂无数据") != null && findByText(list, "暂无数据").isShown());
    }

    @Test
    public void aFullPageLoadsTheNextOneAndAShortPageEndsTheList() {
        logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class);
        // With the one seed merchant under review this makes 9. The first page holds 8, so
        // reaching the end requests page 2, which brings the last row.
        addMerchantsUnderReview(8);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = recycler(main, 0);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 8);
        // Reloading must not stack a second item decoration on the list.
        showFirstTabAgain(main, list);
        assertEquals(1, list.getItemDecorationCount());
        scrollToEnd(list);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 9);

        // After a short page the list must request no more: these 8 rows would fill a third page,
        // yet the count stays 9.
        addMerchantsUnderReview(8);  // a third page would now have rows
        scrollToEnd(list);
        addMerchantsUnderReview(1);  // a round trip, after any page request the scroll sent
        assertEquals(9, list.getAdapter().getItemCount());

        // Showing the tab again reloads page 1 into a fresh list, which loads more again.
        showFirstTabAgain(main, list);
        scrollToEnd(list);
        // The fresh list loads more again. 18 merchants are now under review, so page 2 comes back
        // full and the list reaches 16.
        waitFor("page 2 again", () -> list.getAdapter().getItemCount() == 16);
        assertEquals(1, list.getItemDecorationCount());
    }

    /** Leaves the first tab and comes back, which reloads its page 1 into a new adapter. */
    private static void showFirstTabAgain(MainActivity main, RecyclerView list) {
        // Keeping the current adapter lets the wait tell a reload from the old list, which may
        // already hold 8 or more rows.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Goes to tab 1 and back, because selecting the tab that is already selected would not
        // fire a selection change.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        waitFor("page 1 again", () -> list.getAdapter() != shown && list.getAdapter().getItemCount() == 8);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row lets the list reach its end; the always-true wait idles the
        // main looper once so layout and any load-more callback run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("layout", () -> true);
    }

    /**
     * Counts saves across calls within one test, so the licence numbers 100, 101 and so on after
     * the fixed prefix never repeat.
     */
    private int licences;

    /** Saves merchants (status 0) for the logged-in account, posting merchant.Merchant as the form does. */
    private void addMerchantsUnderReview(int count) {
        AtomicInteger saved = new AtomicInteger();
        for (int i = 0; i < count; i++) {
            String licence = "JY2025000000" + (100 + licences++);
            HttpUtil.post("http://api.example/channel", HttpParamUtil.instance("hd100.app.merchant.Merchant")
                    .put("jingyingxukezheng", licence, false).put("cat_id", "111", false)
                    .build(), new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
                @Override
                public void onSuccess(Response response, HttpCommonReply resObj) {
                    // Counts only successful saves, so a failed save leaves the count short and
                    // the wait below times out.
                    saved.incrementAndGet();
                }
            });
        }
        // The posts answer asynchronously, so waitFor pumps the main looper until every save has
        // answered.
        waitFor("merchants saved", () -> saved.get() == count);
    }

    /** Selects the tab and compares its rows: time, name, tel, address and the points where shown. */
    private static void assertRows(MainActivity main, int tab, String... rows) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        RecyclerView list = recycler(main, tab);
        // Waits on laid-out child views, not adapter items, because the row text is read from the
        // views on screen.
        waitFor(rows.length + " rows on tab " + tab, () -> list.getChildCount() == rows.length);
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            TextView points = row.findViewById(R.id.tv_sign_account);
            // The parts are joined with single spaces, and the points are added only when that
            // view is VISIBLE: rows on tab 0 have four parts and rows on tab 3 have five.
            assertEquals(rows[i], text(row, R.id.tv_sign_time) + " " + text(row, R.id.tv_item_home_review_name) + " "
                    + text(row, R.id.tv_item_home_review_number) + " " + text(row, R.id.tv_item_home_review_address)
                    + (points.getVisibility() == View.VISIBLE ? " " + points.getText() : ""));
        }
    }

    /**
     * Searches inside a row view, unlike AppTest.text, which searches a whole activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView recycler(MainActivity main, int tab) {
        // Takes the container's first child as the RecyclerView, so the cast breaks if the layout
        // puts any other view before it.
        return (RecyclerView) ((ViewGroup) main.findViewById(LISTS[tab])).getChildAt(0);
    }
}
