/*
 * Tests DKRankActivity on competitions added to the server: the player's page and the top list
 * with paging, the rules page, a claim reported by the award screen, and the error paths.
 * RankFixture helpers sign in, seed competitions, players and entries, and drive the screen they
 * keep in screen. Adapters and paging flags are static on DKRankActivity, so tests read them
 * directly, and closeScreen after each test keeps one test's screen from reaching the next.
 */
package com.bridetra.platform.single.ui;

import static com.bridetra.platform.single.ui.RankFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bridetra.platform.single.adapter.NonchessTopRankAdapter;
import com.bridetra.platform.single.item.PartinItem;
import com.bridetra.platform.single.manager.ScoreUploader;

import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** DKRankActivity on competitions the server stand-in holds: non-chess rankings and chess entries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RankActivityTest {

    /**
     * Closes the screen RankFixture keeps so the static adapters start empty for the next test.
     */
    @After
    public void close() {
        closeScreen();
    }

    private DKRankActivity open(String competitionId) {
        // The intent flag 1 is used for every competition these tests open this way; the chess
        // competition is opened with 0.
        return show(DKRankActivity.class, intent(competitionId, 1));
    }

    /** 25 players, the signed-in one 13th. */
    private DKRankActivity openRanking() throws Exception {
        signIn();
        // players(25, 12) puts the signed-in player at index 12, so 13th.
        competition("n1", 1, players(25, 12));
        DKRankActivity a = open("n1");
        // The player's page loads asynchronously; a non-empty adapter means it has arrived.
        TestApp.waitUntil(() -> DKRankActivity.myRankAdapter.getCount() > 0);
        return a;
    }

    @Test
    public void myRankTopRankAndRulesShowTheServersRanking() throws Exception {
        DKRankActivity a = openRanking();
        View decor = a.getWindow().getDecorView();
        assertEquals("Cup n1", text(decor, "txtCompetitionTitle"));
        assertEquals("Ace", text(decor, "txtUserName"));

        // the page around the player, whose row is highlighted under the current nickname
        assertEquals("8..17", rows(DKRankActivity.myRankAdapter));
        // The page runs from 8th to 17th, so the 13th player is row 13 - 8 = 5.
        View mine = DKRankActivity.myRankAdapter.getView(5, null, a.rankListContainer);
        assertEquals("Ace", text(mine, "txtNickname"));
        assertEquals(Color.WHITE, textView(mine, "txtNickname").getCurrentTextColor());

        // a pull at the top adds the page before, the last row the page after, each up to the end
        pull(a.rankListContainer);
        // The pull adds the seven rows above, 1 to 7; scrolling to the end then adds 18 to 25, and
        // both paging flags are off.
        assertEquals("1..17", rows(DKRankActivity.myRankAdapter));
        scrollToEnd(a.rankListContainer);
        assertEquals("1..25", rows(DKRankActivity.myRankAdapter));
        assertFalse(DKRankActivity.hasMoreTop || DKRankActivity.hasMoreBottom);

        // the top list, 10 rows a page
        tap(a, "imgTopRank");
        TestApp.waitUntil(() -> DKRankActivity.topRankAdapter.getCount() > 0);
        assertSame(DKRankActivity.topRankAdapter, a.rankListContainer.getAdapter());
        assertEquals("1..10", rows(DKRankActivity.topRankAdapter));
        // Each scroll to the end adds the next ten: 11 to 20, then 21 to 25. The third scroll adds
        // nothing and hasMoreTopRank is false.
        scrollToEnd(a.rankListContainer);
        assertEquals("1..20", rows(DKRankActivity.topRankAdapter));
        scrollToEnd(a.rankListContainer);
        scrollToEnd(a.rankListContainer);
        assertEquals("1..25", rows(DKRankActivity.topRankAdapter));
        assertFalse(DKRankActivity.hasMoreTopRank);

        // the account manager: the player logs in as p0 there and comes back, the row keeps its name
        tap(a, "btnAccountSet");
        Intent account = shadowOf(a).getNextStartedActivity();
        assertEquals(DKAccountManagerActivity.class.getName(), account.getComponent().getClassName());
        TestApp.server.state.users.get("p0").userName = "player0";
        TestApp.server.state.users.get("p0").password = "secret00";
        // The rank screen is paused and stopped as if covered, and restarted after the manager
        // closes.
        screen.pause().stop();
        ActivityController<DKAccountManagerActivity> manager =
                Robolectric.buildActivity(DKAccountManagerActivity.class, account).setup();
        tap(manager.get(), "dk_switch_account");
        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        textView(login, "dk_username_edit").setText("player0");
        textView(login, "dk_pwd_edit").setText("secret00");
        view(login, "dk_dialog_one_btn").performClick();
        // The login is async; the cached user id changing to p0 marks the switch as done.
        TestApp.waitUntil(() -> "p0".equals(ScoreUploader.getInstance().getUserInfo().getUserId()));
        manager.get().onBackPressed();
        manager.pause().stop().destroy();
        screen.restart().resume();
        // Runs work posted while the screen resumed before row 12, the 13th player, is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ace", text(DKRankActivity.topRankAdapter.getView(12, null, a.rankListContainer), "txtNickname"));

        // The rules page shows the competition's rules and awards texts; close finishes the
        // screen.
        tap(a, "imgRules");
        assertEquals("Rules of n1", text(decor, "rank_rules_text"));
        assertEquals("Awards of n1", text(decor, "rank_award_text"));
        tap(a, "btnClose");
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEmptyRankingNoNetworkAndAnInvalidSessionEachSaySo() throws Exception {
        signIn();
        // A competition with no players shows the null tip once the empty answer arrives.
        competition("none", 1);
        View decor = open("none").getWindow().getDecorView();
        TestApp.waitUntil(() -> view(decor, "txtLoadNullTip").getVisibility() == View.VISIBLE);
        assertEquals(string(screen.get(), "dk_rank_null"), text(decor, "txtLoadNullTip"));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the screen still registers itself as DKRankActivity.rankActivity
        // and shows the network error toast; the network is then restored.
        shadowOf(network).setActiveNetworkInfo(null);
        DKRankActivity offline = open("none");
        assertSame(offline, DKRankActivity.rankActivity);
        assertEquals(string(offline, "dk_payment_yeepay_net_error"), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);

        // error 1004: the session the player signed in with has ended
        synchronized (TestApp.server.state) {
            // Ending the session on the server under the state's lock makes the next request fail
            // with the session error.
            TestApp.server.state.users.get(me).sessionId = "ended";
        }
        DKRankActivity expired = open("none");
        // The session error finishes the screen and shows the session-invalid toast.
        TestApp.waitUntil(expired::isFinishing);
        assertEquals(string(expired, "dk_session_invalid"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationKeepsTheTabAndBackFinishes() throws Exception {
        DKRankActivity a = openRanking();
        tap(a, "imgTopRank");
        TestApp.waitUntil(() -> DKRankActivity.topRankAdapter.getCount() > 0);

        // The qualifier change and configurationChange rotate the screen; the top tab (1), its
        // adapter and its first page of ten survive.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        assertEquals(1, a.selectedTab);
        assertSame(DKRankActivity.topRankAdapter, a.rankListContainer.getAdapter());
        assertEquals("1..10", rows(DKRankActivity.topRankAdapter));
        assertEquals("Prizes of n1", text(a.getWindow().getDecorView(), "txtAward"));
        // a row first bound in mode 0 shows the second cup once mode 1 is set
        NonchessTopRankAdapter top = DKRankActivity.topRankAdapter;
        View cups = reboundInMode1(top, top::setMode, a.rankListContainer);
        assertEquals(a.getDrawableId("dk_cup_first"), background(cups, "topImgCupDuplication"));

        // The back key finishes the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void myEntriesShowPlaceScoreEventAndAwardAndAClaimMarksTheRow() throws Exception {
        signIn();
        synchronized (TestApp.server.state) {
            // e1: 900 ahead of 800, so the player is 2nd; e2: the player alone, so 1st; e3: 990
            // and 980 ahead of 600, so 3rd.
            competition("c1", 0, "p1", "p2");
            entry("p1", "e1", 900, 0);
            entry(me, "e1", 800, 0);
            entry(me, "e2", 700, 1);
            entry("p1", "e3", 990, 0);
            entry("p2", "e3", 980, 0);
            entry(me, "e3", 600, 2);
        }
        DKRankActivity a = show(DKRankActivity.class, intent("c1", 0));
        // One row per event the player entered, so three rows.
        TestApp.waitUntil(() -> DKRankActivity.chessRankAdapter.getCount() == 3);
        assertSame(DKRankActivity.chessRankAdapter, a.rankListContainer.getAdapter());

        // e1: 2nd, no award; e2: 1st, claimable; e3: 3rd, claimed
        View e1 = row(a, 0);
        assertEquals("2 800 Round e1 2013-11-11", text(e1, "txtRank") + " " + text(e1, "txtScore")
                + " " + text(e1, "txtEventTitle") + " " + text(e1, "txtEventDate"));
        assertEquals(View.VISIBLE, view(e1, "nonawardLayout").getVisibility());
        assertEquals(View.GONE, view(e1, "awardLayout").getVisibility());
        View e2 = row(a, 1);
        assertEquals("1", text(e2, "txtRank"));
        // The award tip is the dk_chess_tip_award format filled with the rank, 1.
        assertEquals(String.format(string(a, "dk_chess_tip_award"), 1), text(e2, "txtGetAward"));
        assertTrue(view(e2, "btnGetAward").isEnabled());
        View e3 = row(a, 2);
        assertEquals("3", text(e3, "txtRank"));
        assertEquals(string(a, "dk_chess_tip_getaward"), text(e3, "txtGetAward"));
        assertFalse(view(e3, "btnGetAward").isEnabled());

        tap(a, "imgRules");
        assertEquals("Rules of c1", text(a.getWindow().getDecorView(), "rank_rules_text"));
        tap(a, "imgMyPartMatch");
        assertSame(DKRankActivity.chessRankAdapter, a.rankListContainer.getAdapter());

        // the award screen reports e2 claimed
        a.sendBroadcast(new Intent("com.bridetra.competition.chess.award.change")
                .putExtra("dk_competition_chess_index_award", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((PartinItem) DKRankActivity.chessRankAdapter.getItem(1)).getAwardStatus());
        assertFalse(view(row(a, 1), "btnGetAward").isEnabled());
    }
}
