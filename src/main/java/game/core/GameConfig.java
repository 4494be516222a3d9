/*
 * Loads at start what ScoreManager.save() wrote, reading the same preferences file and keys: the
 * coin score, the level unlock and every Unlocks flag. It also reads the device language through
 * the device bridge, then lets Achievements catch up with the loaded unlock. It holds the
 * leaderboard key and rows as static fields for other code to fill.
 */
package game.core;

import game.core.data.Unlocks;
import game.core.platform.Services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** What the game reads at start, and the leaderboard it was last sent. */
public final class GameConfig {

	/** The game's key with the leaderboard service. */
	public static String gameId = "YOUR_GAME_ID";

	/** The player's own row: userName, win, loss, scale, orderNum. */
	public static String[] myRecord;

	/** The board's rows, each as myRecord. */
	public static String[][] topScales;

	private GameConfig() {
	}

	/** Reads the saved score and unlocks and the device's language. */
	public static void init() {
		// Services.deviceBridge must be assigned before init() runs, or this line throws
		// NullPointerException.
		AppSettings.language = Services.deviceBridge.getLanguage();

		Preferences prefs = Gdx.app.getPreferences(ScoreManager.PREFS);
		ScoreManager.score = prefs.getInteger(ScoreManager.SCORE, 0);
		AppSettings.levelUnlocked = prefs.getBoolean(ScoreManager.LEVEL_UNLOCKED, false);
		// Keys are "unlock" plus the index, such as "unlock0"; missing keys read as false, as on a
		// first start.
		for (int i = 0; i < Unlocks.flags.length; i++) {
			Unlocks.flags[i] = prefs.getBoolean(ScoreManager.UNLOCK + i, false);
		}
		// Runs after the unlock is loaded; because Achievements starts false, a saved unlock logs
		// its achievement once per launch.
		Achievements.update();
	}
}
