/*
 * Opens the chess rank screen through ChessAwardActivityTest.openChessRank, taps the rank layout
 * of its first row, and starts the intent that tap produced, so DKTopRankActivity gets exactly the
 * extras the rank screen sends. The test waits for the list to load, checks the title, date, order
 * and the player's highlight, then reopens the same intent under landscape qualifiers to check how
 * the adapter rebinds a row across modes.
 */
package com.bridetra.platform.single.ui;

import static com.bridetra.platform.single.ui.RankFixture.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bridetra.platform.single.adapter.TopRankAdapter;

import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The top ranking of a chess event, opened from a rank-screen row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TopRankActivityTest {

    @After
    public void close() {
        closeScreen();
    }

    @Test
    public void rankButtonListsTheEventsTopPlayersInOrder() throws Exception {
        DKRankActivity activity = ChessAwardActivityTest.openChessRank();
        tap(view(row(activity, 0), "viewRankLayout"));

        // The shadow only records the intent; show then starts the activity, which also closes the
        // rank screen's controller.
        Intent open = shadowOf(activity).getNextStartedActivity();
        DKTopRankActivity top = show(DKTopRankActivity.class, open);
        View decor = top.getWindow().getDecorView();
        ListView list = (ListView) view(decor, "topRankListView");
        // The list fills after a server fetch, so the test polls until rows appear before reading
        // them.
        TestApp.waitUntil(() -> list.getAdapter().getCount() > 0);

        assertEquals("Round e1", text(decor, "txtTopRankEventTitle"));
        assertEquals("2013-11-11", text(decor, "txtTopRankEventDate"));
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        String[] nicknames = new String[3];
        for (int i = 0; i < 3; i++) {
            View rank = adapter.getView(i, null, list);
            assertEquals(String.valueOf(i + 1), text(rank, "txtRankNum"));
            nicknames[i] = text(rank, "txtNickname");
            // the player's own row is highlighted
            assertEquals(i == 1, textView(rank, "txtNickname").getCurrentTextColor() == Color.WHITE);
        }
        assertEquals("Player u2", nicknames[0]);
        assertEquals("Player u3", nicknames[2]);

        // in landscape, a row first bound in mode 0 shows the second cup once mode 1 is set
        RuntimeEnvironment.setQualifiers("+land");
        DKTopRankActivity land = show(DKTopRankActivity.class, open);
        ListView landList = (ListView) view(land.getWindow().getDecorView(), "topRankListView");
        TestApp.waitUntil(() -> landList.getAdapter().getCount() > 0);
        TopRankAdapter landAdapter = (TopRankAdapter) landList.getAdapter();
        View cups = reboundInMode1(landAdapter, landAdapter::setMode, landList);
        // After the rebind, the duplicated cup view must carry the first-cup drawable and not
        // whatever mode 0 left on it.
        assertEquals(land.getDrawableId("dk_cup_first"), background(cups, "topImgCupDuplication"));
    }
}
