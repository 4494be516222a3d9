/*
 * The main menu screen; it keeps its GameListener and every inherited lifecycle default.
 */
package game.core.screen.menu;

import game.core.Screen;

import main.game.GameListener;

/** The game's main menu. */
public final class MenuScreen extends Screen {

	final GameListener game;

	public MenuScreen(GameListener game) {
		this.game = game;
	}
}
