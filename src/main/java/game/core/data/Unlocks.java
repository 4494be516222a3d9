/*
 * One static array whose length sets how many unlock keys are saved and loaded.
 */
package game.core.data;

/** What the player has unlocked; [0] comes with the level unlock. */
public final class Unlocks {

	public static boolean[] flags = new boolean[1];

	private Unlocks() {
	}
}
