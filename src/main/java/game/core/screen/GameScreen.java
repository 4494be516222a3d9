/*
 * A screen that keeps its GameListener and keeps every inherited lifecycle default.
 */
package game.core.screen;

import game.core.Screen;

import main.game.GameListener;

/** The game itself. */
public final class GameScreen extends Screen {

	final GameListener game;

	public GameScreen(GameListener game) {
		this.game = game;
	}
}
