/*
 * Checks the search screen's history and the results screen. Every search goes through search(),
 * which opens a fresh search screen, submits, and waits for the clock to move on; history is
 * ordered by time, so two searches in the same millisecond could not be told apart. The history
 * tests expect newest first, each keyword once, and at most twelve. The results tests check the
 * matching categories, that a tap stores the category in ApiConfig, and that a missing keyword
 * closes the screen.
 */
package com.pelvolin.channelassist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvolin.channelassist.amodule.search.activity.SearchActivity;
import com.pelvolin.channelassist.amodule.search.activity.SearchResultListActivity;
import com.pelvolin.channelassist.consts.ApiConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search history and the search results. */
public class SearchTest extends AppTest {

    @Test
    public void searchesAreKeptToSearchAgainUntilCleared() {
        // Surrounding spaces are trimmed before the keyword is passed to the results screen and
        // stored.
        assertEquals("保洁", search(" 保洁 ").getStringExtra("data"));
        search("维修");

        SearchActivity again = launch(SearchActivity.class);
        assertEquals(Arrays.asList("维修", "保洁"), texts(again));
        // Searching again from history moves that keyword to the top instead of adding it a second
        // time.
        clickText(again, "保洁");
        assertEquals("保洁", waitForStart(again, SearchResultListActivity.class).getStringExtra("data"));
        SearchActivity third = launch(SearchActivity.class);
        assertEquals(Arrays.asList("保洁", "维修"), texts(third));
        click(third, R.id.btn_clear);
        assertEquals(Arrays.asList(), texts(third));
        // A fresh screen is also empty, so clearing removed the stored history, not just this
        // screen's list.
        assertEquals(Arrays.asList(), texts(launch(SearchActivity.class)));
    }

    @Test
    public void historyShowsTheNewestTwelveOnceEach() {
        for (int i = 1; i <= 13; i++) {
            // k1 to k13 are thirteen distinct keywords, one more than the twelve shown.
            search("k" + i);
        }
        search("k5");
        // k5 moves to the front rather than appearing twice; k1, the oldest, falls off, which
        // leaves exactly twelve.
        assertEquals(Arrays.asList("k5", "k13", "k12", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"),
                texts(launch(SearchActivity.class)));
    }

    @Test
    public void blankInputDoesNothing() {
        SearchActivity search = launch(SearchActivity.class);
        // Input of spaces only starts no results screen, keeps the search screen open and adds
        // nothing to history.
        type(search, R.id.et_search, "   ");
        click(search, R.id.btn_search);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());
        assertEquals(Arrays.asList(), texts(search));
    }

    @Test
    public void resultsListTheMatchingCategoriesAndATapPicksOne() {
        SearchResultListActivity results = open(search("保洁"));
        // The tap goes to the parent of the matching text, taken as the row view.
        waitFor("results", () -> texts(results).equals(Arrays.asList("日常保洁", "开荒保洁")));
        ((View) findByText(results.findViewById(R.id.recyclerview), "开荒保洁").getParent()).performClick();
        // The tap leaves the category's id and name in ApiConfig's static fields and closes the
        // list.
        assertEquals("113", ApiConfig.typeId);
        assertEquals("开荒保洁", ApiConfig.typeName);
        assertTrue(results.isFinishing());
    }

    @Test
    public void resultsWithoutAKeywordClose() {
        SearchResultListActivity results = launch(SearchResultListActivity.class);
        // Opened without a "data" extra, the screen toasts and finishes at once.
        assertEquals("参数传递错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isFinishing());
    }

    /** Searches from a new search screen, which closes; the clock then moves on, as history is ordered by time. */
    private static Intent search(String keyword) {
        SearchActivity search = launch(SearchActivity.class);
        type(search, R.id.et_search, keyword);
        click(search, R.id.btn_search);
        // Taken after the click; the wait ends once the millisecond clock passes this value, so
        // the next search gets a later time.
        long searched = System.currentTimeMillis();
        waitFor("the clock", () -> System.currentTimeMillis() > searched);
        assertTrue(search.isFinishing());
        return waitForStart(search, SearchResultListActivity.class);
    }

    /** The texts of the screen's list rows. */
    private static List<String> texts(Activity activity) {
        return shownTexts(activity.findViewById(R.id.recyclerview));
    }
}
