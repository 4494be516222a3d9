/*
 * libGDX application listener that owns the current screen and forwards lifecycle calls to it.
 * create picks the first screen from AppSettings.startScreen and setScreen replaces it later.
 * render caps the frame rate by sleeping out the rest of each frame. pause and resume also notify
 * analytics through the device bridge.
 */
package main.game;

import game.core.AppSettings;
import game.core.GameConfig;
import game.core.Screen;
import game.core.platform.Services;
import game.core.screen.GameScreen;
import game.core.screen.LoadingScreen;
import game.core.screen.menu.MenuScreen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

public final class GameListener implements ApplicationListener {

	Screen currentScreen;

	/**
	 * Minimum frame time in milliseconds, which caps the rate at about 32 frames per second.
	 */
	long minFrameMillis = 31l;

	public static int frameCount = 0;
	
	public final void setScreen(Screen screen) {
		// Needs currentScreen to be set, so it is valid only after create has run. The old screen
		// is paused and disposed before the new one is shown.
		currentScreen.pause();
		currentScreen.dispose();
		
		currentScreen = screen;
		// A screen that is already created keeps its state and is only shown again.
		if (!currentScreen.isCreated()) {
			currentScreen.create();
		}
		currentScreen.show();
	}
	
	@Override
	public final void create() {
		GameConfig.init();

		// 0 opens the menu, 1 the loading screen, and 2 or any other value the game screen.
		switch(AppSettings.startScreen) {
		case 0:
			currentScreen = new MenuScreen(this);
			break;
		case 1:
			currentScreen = new LoadingScreen(this);
			break;
		case 2:
			currentScreen = new GameScreen(this);
			break;
		default:
			currentScreen = new GameScreen(this);
			break;
		}

		if (!currentScreen.isCreated()) {
			currentScreen.create();
		}
		currentScreen.show();
	}
	
	@Override
	public final void render() {
		long start = System.currentTimeMillis();
		
		currentScreen.update();
		currentScreen.render(Gdx.graphics.getDeltaTime());

		++frameCount;

		long rendTime = System.currentTimeMillis() - start;
		// Example: if update and render take 12 ms, the thread sleeps 19 ms. At 40 ms there is no
		// sleep and the frame simply runs long.
		long sleepTime = minFrameMillis - rendTime;
		if (sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void resize(int width, int height) {
	}
	
	@Override
	public final void dispose() {
		currentScreen.dispose();
	}

	@Override
	public final void pause() {
		currentScreen.pause();
		Services.deviceBridge.onPauseAnalytics();
	}
	
	@Override
	public final void resume() {
		currentScreen.resume();
		// Ads resume after the screen, and analytics are notified last.
		Services.ads.resume();
		Services.deviceBridge.onResumeAnalytics();
	}

}
