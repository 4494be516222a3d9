/*
 * Static settings shared across the game; GameConfig.init() fills language and levelUnlocked at
 * start, and ScoreManager.save() stores levelUnlocked.
 */
package game.core;

/** Settings the game runs with. */
public final class AppSettings {

	/** The device's language code, set by GameConfig.init(). */
	public static String language = "zh";

	/** The first screen: 0 menu, 1 loading, any other the game. */
	public static int startScreen;

	public static boolean levelUnlocked;

	public static boolean flag;

	private AppSettings() {
	}
}
