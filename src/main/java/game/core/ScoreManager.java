/*
 * Holds the coin count statically and writes it, the level unlock and the Unlocks flags to one
 * preferences file. GameConfig.init() reads these same keys back, so names here and there must
 * stay in step.
 */
package game.core;

import game.core.data.Unlocks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** The player's gold coins, kept with the unlocks in the game's preferences. */
public final class ScoreManager {

	/**
	 * Package-private so GameConfig reads through the very same names.
	 */
	static final String PREFS = "game";
	static final String SCORE = "score";
	static final String LEVEL_UNLOCKED = "levelUnlocked";
	static final String UNLOCK = "unlock";

	public static int score;

	private ScoreManager() {
	}

	/** Sets the coins and stores them, so that they are there at the next start. */
	public static void setScore(int value) {
		score = value;
		// Every change is written at once rather than batched.
		save();
	}

	/** Stores the score and the unlocks; GameConfig.init() reads them back. */
	public static void save() {
		Preferences prefs = Gdx.app.getPreferences(PREFS);
		prefs.putInteger(SCORE, score);
		prefs.putBoolean(LEVEL_UNLOCKED, AppSettings.levelUnlocked);
		for (int i = 0; i < Unlocks.flags.length; i++) {
			prefs.putBoolean(UNLOCK + i, Unlocks.flags[i]);
		}
		// Without flush() the puts stay in memory and are not persisted.
		prefs.flush();
	}
}
