/*
 * Exercises the leaderboard through Services.gameBridge, the GameBridge that MainActivity sets up,
 * and reads the answers from GameConfig.myRecord and GameConfig.topScales. Every call is followed
 * by idle, so that work posted to the main looper is done before anything is read. Each row read
 * back holds the name, wins, losses, win rate in percent and place. The second test adds upload
 * ranges: uploads outside them never count, and a board with nothing on it comes back empty.
 */
package main.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import game.core.GameConfig;
import game.core.platform.GameBridge;
import game.core.platform.Services;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The leaderboard calls of GameApi. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LeaderboardTest {

	/**
	 * Runs everything queued on the main looper, so the bridge's posted work is done before the
	 * caller reads results.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One game each: a score above 0 wins. */
	private static void play(GameBridge game, String user, String... scores) {
		game.setUserName(user);
		for (String score : scores) {
			// Three arguments: the board, the score and an extra value, with no mode. These games
			// therefore land on the board without a mode, the one that openTopBoard shows.
			game.uploadData("stage", score, "");
			idle();
		}
	}

	@Test
	public void leaderboardThroughGameApi() throws Exception {
		MainActivity activity = TestApp.start();
		GameBridge game = Services.gameBridge;
		game.setUserName("Ann");
		assertEquals("Ann", game.getUserName());
		// Ann wins with 120 and 80 and loses with 0, giving 2/1 and 2 of 3 = 66.7%, rounded to 67.
		// Bob goes 2/0 (100%), Dee 1/0 (100%) and Cy 0/1 (0%).
		play(game, "Ann", "120", "0", "80");
		play(game, "Bob", "50", "70");
		play(game, "Cy", "0");
		play(game, "Dee", "10");
		// play left Dee as the current user, so Ann is set back: myRecord is the current player's
		// own row.
		game.setUserName("Ann");
		// The second argument is the mode, empty here as it was for the uploads. The two empty
		// date bounds mean no date limit.
		game.getTopScaleList("stage", "", "", "", "0");
		idle();
		// win rate first, then wins
		assertArrayEquals(new String[] { "Ann", "2", "1", "67", "3" }, GameConfig.myRecord);
		// Bob and Dee tie at 100%, and Bob comes first on wins, 2 against 1.
		assertArrayEquals(new String[] { "Bob", "2", "0", "100", "1" }, GameConfig.topScales[0]);
		assertArrayEquals(new String[] { "Dee", "1", "0", "100", "2" }, GameConfig.topScales[1]);
		assertArrayEquals(new String[] { "Ann", "2", "1", "67", "3" }, GameConfig.topScales[2]);
		assertArrayEquals(new String[] { "Cy", "0", "1", "0", "4" }, GameConfig.topScales[3]);

		game.openTopBoard("Game", "stage");
		idle();
		// The dialog lists the same order, one line per player in the form "place. name
		// wins/losses  rate%", with the trailing newline trimmed.
		assertEquals("1. Bob  2/0  100%\n2. Dee  1/0  100%\n3. Ann  2/1  67%\n4. Cy  0/1  0%",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		game.share("My score: 120");
		Intent send = shadowOf(activity).getNextStartedActivity();
		// share starts an ACTION_SEND intent carrying the text as EXTRA_TEXT.
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("My score: 120", send.getStringExtra(Intent.EXTRA_TEXT));

		// Before the settings preferences hold anything, isSales reads "false" and content is
		// null.
		assertEquals("false", game.getConfig("isSales"));
		assertNull(game.getContent());
		// Written with commit, so the values are stored before initGame reads them. initGame is
		// then called again, because editing the preferences alone does not change what getConfig
		// returns.
		activity.getSharedPreferences("zjxl_settings", 0).edit()
				.putString("isSales", "true").putString("content", "Weekly cup").commit();
		game.initGame(GameConfig.gameId);
		assertEquals("true", game.getConfig("isSales"));
		assertEquals("Weekly cup", game.getContent());
	}

	@Test
	public void uploadRangeRuleAndEmptyBoard() throws Exception {
		TestApp.start();
		GameBridge game = Services.gameBridge;
		game.setUserName("Ann");
		// level 10..99999 and mode up to 9999 only
		String[][] uploads = { { "9", "1" }, { "10", "1" }, { "100000", "1" }, { "99999", "9999" }, { "50", "10000" } };
		for (String[] u : uploads) {
			game.uploadData("level", "1", u[0], u[1]);
			idle();
		}
		String[] modes = { "1", "9999", "10000" };
		String[] wins = { "1", "1", "0" };
		// Mode 1 and mode 9999 each show the one win kept for them; mode 10000 shows none, because
		// its upload was dropped.
		for (int i = 0; i < modes.length; i++) {
			game.getTopScaleList("level", modes[i], "", "", "0");
			idle();
			// Index 1 of a row is the win count.
			assertEquals(wins[i], GameConfig.myRecord[1]);
		}
		// an empty board: the player unranked, no rows
		assertArrayEquals(new String[] { "Ann", "0", "0", "0", "0" }, GameConfig.myRecord);
		// The last query, for mode 10000, leaves topScales as an empty array, not null.
		assertEquals(0, GameConfig.topScales.length);
	}
}
