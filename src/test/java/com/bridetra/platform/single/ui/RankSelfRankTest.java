/*
 * Drives DKCPSelfRankActivity with the rankings passed in its intent, and DKRankActivity with a
 * ranking fetched from the test server. The tests check the ten-row window each screen opens
 * around the player, how pulls extend it upward and end scrolls extend it downward, and the flags
 * that stop paging at either end of the list. Both tests sign in first so RankFixture.me is set,
 * and @After tears each screen down because the adapters and paging flags live in statics.
 */
package com.bridetra.platform.single.ui;

import static com.bridetra.platform.single.ui.RankFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bridetra.platform.single.manager.ScoreUploader;

import java.util.concurrent.atomic.AtomicInteger;

import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** DKCPSelfRankActivity on the app's own ranking, and both rank screens' page window. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RankSelfRankTest {

    /**
     * Runs after every test, so the static lists and flags a screen filled never leak into the
     * next test.
     */
    @After
    public void close() {
        closeScreen();
    }

    /**
     * Counts the leave messages logged under the DKPlatform tag; tests take the count before
     * closing as a baseline and expect exactly one more afterwards.
     */
    static long leftRankModule() {
        return ShadowLog.getLogsForTag("DKPlatform").stream()
                .filter(log -> log.msg.equals("left the rank module")).count();
    }

    @Test
    public void theAppsRankingPagesBothWaysAndClosingTellsTheApp() throws Exception {
        signIn();
        DKCPSelfRankActivity a = show(DKCPSelfRankActivity.class, selfRankIntent(25, 12));

        // the page around the player's index, the player's row highlighted
        assertEquals("8..17", rows(DKCPSelfRankActivity.nonchessAdapter));
        // Adapter position 5 is index 12, the player's row, so its nickname is the one signIn set,
        // not the "Player " name the list carries.
        View mine = DKCPSelfRankActivity.nonchessAdapter.getView(5, null, a.rankListView);
        assertEquals("Ace", text(mine, "txtNickname"));
        assertEquals(Color.WHITE, textView(mine, "txtNickname").getCurrentTextColor());
        pull(a.rankListView);
        // One pull adds everything above, ranks 1 to 7, which is fewer than a full page.
        assertEquals("1..17", rows(DKCPSelfRankActivity.nonchessAdapter));
        scrollToEnd(a.rankListView);
        // Reaching the end adds ranks 18 to 25, so the whole list shows.
        assertEquals("1..25", rows(DKCPSelfRankActivity.nonchessAdapter));

        // the top list, 10 rows a page, up to its end
        tap(a, "imgTopRank");
        // The top tab starts from rank 1 whatever the player's position.
        assertEquals("1..10", rows(DKCPSelfRankActivity.topRankAdapter));
        scrollToEnd(a.rankListView);
        scrollToEnd(a.rankListView);
        // Two end scrolls add ranks 11 to 20, then the last five.
        assertEquals("1..25", rows(DKCPSelfRankActivity.topRankAdapter));
        assertFalse(DKCPSelfRankActivity.topHasNext);

        tap(a, "imgRules");
        assertEquals("Rules of n1", text(a.getWindow().getDecorView(), "rank_rules_text"));
        assertEquals("Awards of n1", text(a.getWindow().getDecorView(), "rank_award_text"));

        // a nickname change elsewhere redraws the list with the new name
        tap(a, "imgMyRank");
        // The observer is registered only after the tab switch, so only the broadcast's redraw is
        // counted, and exactly one is expected.
        AtomicInteger redraws = new AtomicInteger();
        DKCPSelfRankActivity.nonchessAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws.incrementAndGet();
            }
        });
        ScoreUploader.getInstance().getUserInfo().setNickname("Zed");
        a.sendBroadcast(new Intent("com.bridetra.competition.nonchess.update.nickname"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, redraws.get());
        // Position 12 still holds the player's row, because this tab kept the 1..25 window it grew
        // to earlier.
        assertEquals("Zed", text(DKCPSelfRankActivity.nonchessAdapter.getView(12, null, a.rankListView),
                "txtNickname"));

        long left = leftRankModule();
        tap(a, "btnClose");
        assertTrue(a.isFinishing());
        // Closing logs the leave message exactly once.
        assertEquals(left + 1, leftRankModule());
    }

    @Test
    public void theWindowStopsAtTheListsEnds() throws Exception {
        signIn();
        // the player 24th of 25 on the server: the last 10 rows, and only pulls add more
        competition("n1", 1, players(25, 23));
        DKRankActivity r = show(DKRankActivity.class, intent("n1", 1));
        TestApp.waitUntil(() -> DKRankActivity.myRankAdapter.getCount() > 0);
        // The window holds the player with eight rows above and one below, so it is moved up and
        // never runs past the list's end.
        assertEquals("16..25", rows(DKRankActivity.myRankAdapter));
        assertTrue(DKRankActivity.hasMoreTop);
        assertFalse(DKRankActivity.hasMoreBottom);
        pull(r.rankListContainer);
        // A pull adds up to ten rows above: ranks 6 to 15 here, then the remaining five with the
        // next pull.
        assertEquals("6..25", rows(DKRankActivity.myRankAdapter));
        pull(r.rankListContainer);
        pull(r.rankListContainer);
        assertEquals("1..25", rows(DKRankActivity.myRankAdapter));
        // Once rank 1 is reached, hasMoreTop is false, so the third pull leaves the window
        // unchanged.
        assertFalse(DKRankActivity.hasMoreTop);

        // the player 3rd of the app's 25: the first 10 rows, and only the end adds more
        DKCPSelfRankActivity a = show(DKCPSelfRankActivity.class, selfRankIntent(25, 2));
        // Index 2 leaves too few rows above for the usual offset, so the window is pinned at
        // 1..10, myHasPrev is false, and the pull below changes nothing.
        assertEquals("1..10", rows(DKCPSelfRankActivity.nonchessAdapter));
        assertFalse(DKCPSelfRankActivity.myHasPrev);
        pull(a.rankListView);
        assertEquals("1..10", rows(DKCPSelfRankActivity.nonchessAdapter));
        scrollToEnd(a.rankListView);
        // Each end scroll adds ten rows: 11 to 20 here, then 21 to 25, and the third scroll finds
        // myHasNext false.
        assertEquals("1..20", rows(DKCPSelfRankActivity.nonchessAdapter));
        scrollToEnd(a.rankListView);
        scrollToEnd(a.rankListView);
        assertEquals("1..25", rows(DKCPSelfRankActivity.nonchessAdapter));
        assertFalse(DKCPSelfRankActivity.myHasNext);

        // 7 rows: one page, no paging either way, on both tabs
        a = show(DKCPSelfRankActivity.class, selfRankIntent(7, 3));
        assertEquals("1..7", rows(DKCPSelfRankActivity.nonchessAdapter));
        assertFalse(DKCPSelfRankActivity.myHasPrev || DKCPSelfRankActivity.myHasNext);
        tap(a, "imgTopRank");
        assertEquals("1..7", rows(DKCPSelfRankActivity.topRankAdapter));
        assertFalse(DKCPSelfRankActivity.topHasNext);

        // a rotation that recreates the screen reopens the tab it showed
        screen.recreate();
        a = (DKCPSelfRankActivity) screen.get();
        assertEquals(1, a.selectedTab);
        assertEquals("1..7", rows(DKCPSelfRankActivity.topRankAdapter));

        long left = leftRankModule();
        // The back key closes the screen the same way the close button does, with one leave
        // message.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(left + 1, leftRankModule());
    }
}
