/*
 * Mirrors AppSettings.levelUnlocked and logs an achievement when update() sees it turn true.
 */
package game.core;

import game.core.platform.Services;

/** What the player has achieved, derived from the game's state. */
public final class Achievements {

	/** Reached once the level is unlocked. */
	public static boolean levelUnlocked;

	private Achievements() {
	}

	public static void update() {
		// Comparing against the old copy logs only on the false-to-true change; later updates stay
		// silent.
		if (AppSettings.levelUnlocked && !levelUnlocked) {
			Services.log("achievement", "level unlocked");
		}
		levelUnlocked = AppSettings.levelUnlocked;
	}
}
