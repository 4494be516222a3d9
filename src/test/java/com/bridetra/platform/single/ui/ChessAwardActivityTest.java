/*
 * Tests claiming a chess entry's award from the rank screen. openChessRank seeds the server with
 * RankFixture helpers, opens DKRankActivity in chess mode and waits for the player's two rows.
 * openAward taps a row's award button, builds DKGetAwardActivity from the intent the rank screen
 * started, and waits until the server's award text is shown. claimable keeps the live server
 * record of the entry whose award needs a phone, so tests can read what a claim stored;
 * closeScreen runs after each test.
 */
package com.bridetra.platform.single.ui;

import static com.bridetra.platform.single.ui.RankFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import gameserver.ServerState;

import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Claiming a chess entry's award from the rank screen's award button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ChessAwardActivityTest {

    // the player's entry in e1, whose award needs a phone
    static ServerState.Record claimable;

    /**
     * Closes the screen RankFixture opened, so the next test starts without it.
     */
    @After
    public void close() {
        closeScreen();
    }

    /**
     * Signs the device in, gives the player two entries in chess competition "c1" (higher score
     * better) - e1: 70 points behind u2 (90) and ahead of u3 (50), award needing a phone; e2: 40,
     * award without - and opens the rank screen on it.
     */
    static DKRankActivity openChessRank() throws Exception {
        signIn();
        // All competition data is added in one block holding the server state's lock.
        synchronized (TestApp.server.state) {
            competition("c1", 0, "u2", "u3");
            award(entry("u2", "e1", 90, 0), false);
            // The player's e1 entry scores 70, between 90 and 50 on the same event, so the player
            // is second in e1.
            claimable = award(entry(me, "e1", 70, 1), true);
            award(entry("u3", "e1", 50, 0), false);
            award(entry(me, "e2", 40, 1), false);
        }
        DKRankActivity a = show(DKRankActivity.class, intent("c1", 0));
        // Only the player's own entries become rows, so the adapter holds two: e1 and e2.
        TestApp.waitUntil(() -> DKRankActivity.chessRankAdapter.getCount() == 2);
        return a;
    }

    /**
     * Sets the award on the given record and returns that same record, so it can wrap entry(...)
     * and keep the result.
     */
    private static ServerState.Record award(ServerState.Record record, boolean needsPhone) {
        record.awardText = "A chess set for " + record.eventId;
        record.needsPhone = needsPhone;
        return record;
    }

    /** The award screen the row's award button starts, once the server has told its award. */
    private static DKGetAwardActivity openAward(DKRankActivity a, int position) throws Exception {
        tap(view(row(a, position), "btnGetAward"));
        // The award screen is built from the intent the rank screen started, so it gets the row's
        // extras.
        DKGetAwardActivity award = Robolectric.buildActivity(DKGetAwardActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The award text arrives from the server asynchronously; a non-empty text means the screen
        // is ready.
        TestApp.waitUntil(() -> text(award.getWindow().getDecorView(), "txtAwardText").length() > 0);
        return award;
    }

    @Test
    public void claimingMarksTheEntryClaimedOnTheServerAndOnTheRankRow() throws Exception {
        DKRankActivity a = openChessRank();
        DKGetAwardActivity claim = openAward(a, 0);
        View award = claim.getWindow().getDecorView();
        assertEquals("Cup c1: Round e1: A chess set for e1", text(award, "txtAwardCompetitionTitle") + ": "
                + text(award, "txtAwardEventTitle") + ": " + text(award, "txtAwardText"));
        EditText phone = (EditText) view(award, "edtAwardPhone");
        // e1's award needs a phone, so the phone field is visible.
        assertEquals(View.VISIBLE, phone.getVisibility());

        phone.setText("13800000000");
        tap(view(award, "btnClaimAward"));
        TestApp.waitUntil(claim::isFinishing);

        // A claim stores status 2 and the phone on the server record, disables row 0's button and
        // leaves e2's row claimable.
        assertEquals(2, claimable.awardStatus);
        assertEquals("13800000000", claimable.awardPhone);
        assertFalse(view(row(a, 0), "btnGetAward").isEnabled());
        assertTrue(view(row(a, 1), "btnGetAward").isEnabled());
    }

    @Test
    public void aClaimTheServerDoesNotAnswerSaysSoAndChangesNothing() throws Exception {
        DKRankActivity a = openChessRank();
        DKGetAwardActivity claim = openAward(a, 1);
        View award = claim.getWindow().getDecorView();
        // The server is stopped only after the award screen has loaded, so only the claim request
        // fails.
        TestApp.server.stop();
        tap(view(award, "btnClaimAward"));
        String failed = string(a, "dk_award_claim_failed");
        TestApp.waitUntil(() -> failed.equals(text(award, "txtAwardHint")));
        // After the failure the screen stays open, its claim button is enabled again and e2's row
        // is unchanged.
        assertFalse(claim.isFinishing());
        assertTrue(view(award, "btnClaimAward").isEnabled());
        assertTrue(view(row(a, 1), "btnGetAward").isEnabled());
    }
}
