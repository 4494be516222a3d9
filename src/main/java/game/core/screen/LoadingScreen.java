/*
 * A screen that replaces itself with a new MenuScreen through the given GameListener as soon as it
 * is updated. Each update would build another menu, so it relies on setScreen taking effect before
 * the next frame.
 */
package game.core.screen;

import game.core.Screen;
import game.core.screen.menu.MenuScreen;

import main.game.GameListener;

/** Shown while the game loads; hands over to the menu once loaded. */
public final class LoadingScreen extends Screen {

	final GameListener game;

	public LoadingScreen(GameListener game) {
		this.game = game;
	}

	@Override
	public void update() {
		// create() has loaded all there is: go on to the menu
		game.setScreen(new MenuScreen(game));
	}
}
