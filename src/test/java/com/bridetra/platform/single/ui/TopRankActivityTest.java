package com.bridetra.platform.single.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.single.support.ResourceHelper;

import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The top ranking of a chess event, opened from a rank-screen row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TopRankActivityTest {

    @After
    public void closeRank() {
        ChessAwardActivityTest.rank.pause().stop().destroy();
    }

    @Test
    public void rankButtonListsTheEventsTopPlayersInOrder() throws Exception {
        DKRankActivity activity = ChessAwardActivityTest.openChessRank();
        View row = ChessAwardActivityTest.row(activity, "e1");
        ChessAwardActivityTest.tap(row.findViewById(ResourceHelper.getViewId(activity, "viewRankLayout")));

        DKTopRankActivity top = Robolectric.buildActivity(DKTopRankActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = (ListView) top.findViewById(ResourceHelper.getViewId(top, "topRankListView"));
        TestApp.waitUntil(() -> list.getAdapter().getCount() > 0);

        assertEquals("Round e1", text(top, top.getWindow().getDecorView(), "txtTopRankEventTitle"));
        assertEquals("2013-11-11", text(top, top.getWindow().getDecorView(), "txtTopRankEventDate"));
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        String[] nicknames = new String[3];
        for (int i = 0; i < 3; i++) {
            View rank = adapter.getView(i, null, list);
            assertEquals(String.valueOf(i + 1), text(top, rank, "txtRankNum"));
            nicknames[i] = text(top, rank, "txtNickname");
            // the player's own row is highlighted
            assertEquals(i == 1, ((TextView) rank.findViewById(ResourceHelper.getViewId(top,
                    "txtNickname"))).getCurrentTextColor() == Color.WHITE);
        }
        assertEquals("player u2", nicknames[0]);
        assertEquals("player u3", nicknames[2]);
    }

    private static String text(DKTopRankActivity top, View parent, String name) {
        return ((TextView) parent.findViewById(ResourceHelper.getViewId(top, name))).getText().toString();
    }
}
