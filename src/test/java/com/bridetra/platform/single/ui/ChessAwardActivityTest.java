package com.bridetra.platform.single.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.item.DKCompetitionItem;
import com.bridetra.platform.single.item.PartinItem;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.view.ClickThrottle;

import gameserver.ServerState;

import java.time.Duration;

import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Claiming a chess entry's award from the rank screen's award button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ChessAwardActivityTest {

    static ActivityController<DKRankActivity> rank;

    @After
    public void closeRank() {
        rank.pause().stop().destroy();
    }

    /**
     * Signs the device in, gives the player two entries in chess competition "c1" (higher score
     * better) - e1: 70 points behind u2 (90) and ahead of u3 (50), award needing a phone; e2: 40,
     * award without - and opens the rank screen on it.
     */
    static DKRankActivity openChessRank() throws Exception {
        TestApp.start();
        ServerState state = TestApp.server.state;
        TestApp.waitUntil(() -> {
            UserInfo user = ScoreUploader.getInstance().getUserInfo();
            synchronized (state) {
                return user != null && state.userBySession(user.getSessionId()) != null;
            }
        });
        String me = ScoreUploader.getInstance().getUserInfo().getUserId();
        synchronized (state) {
            ServerState.Competition chess = new ServerState.Competition();
            chess.id = "c1";
            chess.title = "Chess cup";
            chess.type = 0;
            state.competitions.put(chess.id, chess);
            for (String other : new String[] {"u2", "u3"}) {
                ServerState.User user = new ServerState.User();
                user.id = other;
                user.nickname = "player " + other;
                state.users.put(other, user);
            }
            award(RankFixture.entry("u2", "e1", 90, 0), false);
            award(RankFixture.entry(me, "e1", 70, 1), true);
            award(RankFixture.entry("u3", "e1", 50, 0), false);
            award(RankFixture.entry(me, "e2", 40, 1), false);
        }
        // a new process has no rank screen yet
        DKRankActivity.rankActivity = null;
        Intent intent = new Intent().putExtra("dk_competition_data",
                new DKCompetitionItem("c1", "Chess cup", "Cups", "rules", "awards", 0));
        rank = Robolectric.buildActivity(DKRankActivity.class, intent).setup();
        TestApp.waitUntil(() -> DKRankActivity.chessRankAdapter.getCount() == 2);
        return rank.get();
    }

    private static void award(ServerState.Record record, boolean needsPhone) {
        record.awardText = "A chess set for " + record.eventId;
        record.needsPhone = needsPhone;
    }

    /** The rank screen's row of the event, bound as the list binds it. */
    static View row(DKRankActivity activity, String eventId) {
        for (int i = 0; i < DKRankActivity.chessRankAdapter.getCount(); i++) {
            if (eventId.equals(item(i).getEventId())) {
                return DKRankActivity.chessRankAdapter.getView(i, null, activity.rankListContainer);
            }
        }
        throw new AssertionError("no row for " + eventId);
    }

    static PartinItem item(int position) {
        return (PartinItem) DKRankActivity.chessRankAdapter.getItem(position);
    }

    /** A player's tap: ClickThrottle outlives each test's reset clock, so the last tap lies 1 s back. */
    static void tap(View view) {
        ClickThrottle.getInstance().isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static View find(Activity activity, View parent, String name) {
        return parent.findViewById(ResourceHelper.getViewId(activity, name));
    }

    private static DKGetAwardActivity openAward(DKRankActivity activity, String eventId) throws Exception {
        tap(find(activity, row(activity, eventId), "btnGetAward"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        DKGetAwardActivity award = Robolectric.buildActivity(DKGetAwardActivity.class, started).setup().get();
        View content = award.getWindow().getDecorView();
        TestApp.waitUntil(() -> ((TextView) find(award, content, "txtAwardText")).length() > 0);
        assertEquals("A chess set for " + eventId, text(award, "txtAwardText"));
        return award;
    }

    private static String text(Activity activity, String name) {
        return ((TextView) find(activity, activity.getWindow().getDecorView(), name)).getText().toString();
    }

    private static ServerState.Record serverEntry(String eventId) {
        String me = ScoreUploader.getInstance().getUserInfo().getUserId();
        for (ServerState.Record record : TestApp.server.state.records) {
            if (record.userId.equals(me) && record.eventId.equals(eventId)) {
                return record;
            }
        }
        throw new AssertionError("no entry " + eventId);
    }

    @Test
    public void claimingMarksTheEntryClaimedOnTheServerAndOnTheRankRow() throws Exception {
        DKRankActivity activity = openChessRank();
        DKGetAwardActivity award = openAward(activity, "e1");
        assertEquals("Chess cup", text(award, "txtAwardCompetitionTitle"));
        assertEquals("Round e1", text(award, "txtAwardEventTitle"));
        View decor = award.getWindow().getDecorView();
        EditText phone = (EditText) find(award, decor, "edtAwardPhone");
        assertEquals(View.VISIBLE, phone.getVisibility());

        phone.setText("13800000000");
        tap(find(award, decor, "btnClaimAward"));
        TestApp.waitUntil(award::isFinishing);

        assertEquals(2, serverEntry("e1").awardStatus);
        assertEquals("13800000000", serverEntry("e1").awardPhone);
        assertFalse(find(activity, row(activity, "e1"), "btnGetAward").isEnabled());
        assertTrue(find(activity, row(activity, "e2"), "btnGetAward").isEnabled());
    }

    @Test
    public void refusedClaimsShowWhyAndChangeNothing() throws Exception {
        DKRankActivity activity = openChessRank();

        // a phone number is needed and none was typed
        DKGetAwardActivity award = openAward(activity, "e1");
        tap(find(award, award.getWindow().getDecorView(), "btnClaimAward"));
        TestApp.waitUntil(() -> text(award, "txtAwardHint").contains("phone number is needed"));
        assertFalse(award.isFinishing());
        assertEquals(1, serverEntry("e1").awardStatus);

        // claimed elsewhere after this screen showed it claimable
        DKGetAwardActivity second = openAward(activity, "e2");
        synchronized (TestApp.server.state) {
            serverEntry("e2").awardStatus = 2;
        }
        tap(find(second, second.getWindow().getDecorView(), "btnClaimAward"));
        TestApp.waitUntil(() -> text(second, "txtAwardHint").contains("already claimed"));
        assertFalse(second.isFinishing());

        assertTrue(find(activity, row(activity, "e1"), "btnGetAward").isEnabled());
        assertTrue(find(activity, row(activity, "e2"), "btnGetAward").isEnabled());
    }
}
