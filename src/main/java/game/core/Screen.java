/*
 * Base for game screens: every hook is an empty default, and only create() does work, recording
 * that it ran.
 */
package game.core;

/** One screen of the game, driven by GameListener through this lifecycle. */
public abstract class Screen {

	private boolean created;

	public final boolean isCreated() {
		return created;
	}

	/** Sets the screen up; GameListener calls it once, before the first show(). */
	public void create() {
		// Overrides must call super.create(), or isCreated() stays false.
		created = true;
	}

	public void show() {
	}

	/** Advances the screen by one frame. */
	public void update() {
	}

	public void render(float delta) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}
}
