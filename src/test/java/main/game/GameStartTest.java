/*
 * Drives GameListener directly, after TestApp.start has built MainActivity, to check two things:
 * which screen create picks from AppSettings.startScreen, and how setScreen, render, pause, resume
 * and dispose pass lifecycle calls to the current screen. Recording screens append to one shared
 * list, so the order of calls across several screens is asserted as a single sequence. The tests
 * write static state (AppSettings.startScreen, GameListener.frameCount and the analytics record)
 * that outlives each test. For that reason startScreen is set back to 0 once a test is done with
 * it.
 */
package main.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.core.AppSettings;
import game.core.Screen;
import game.core.platform.Services;
import game.core.screen.GameScreen;
import game.core.screen.LoadingScreen;
import game.core.screen.menu.MenuScreen;

import com.badlogic.gdx.Gdx;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game loop GameListener runs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidGraphics.class, ShadowMobclickAgent.class},
		instrumentedPackages = {"com.badlogic.gdx.backends.android", "com.umeng.analytics"})
public class GameStartTest {

	/** Records each lifecycle call as "name.call". */
	static final class Recording extends Screen {
		final String name;
		final List<String> calls;

		Recording(String name, List<String> calls) {
			this.name = name;
			this.calls = calls;
		}

		/**
		 * Only create calls through to Screen, so the base class's own create work still happens;
		 * every other lifecycle call is only recorded.
		 */
		@Override public void create() { super.create(); calls.add(name + ".create"); }
		@Override public void show() { calls.add(name + ".show"); }
		@Override public void update() { calls.add(name + ".update"); }
		@Override public void render(float delta) { calls.add(name + ".render"); }
		@Override public void pause() { calls.add(name + ".pause"); }
		@Override public void resume() { calls.add(name + ".resume"); }
		@Override public void dispose() { calls.add(name + ".dispose"); }
	}

	@Test
	public void startScreenFollowsSetting() throws Exception {
		TestApp.start();
		GameListener game = (GameListener) Gdx.app.getApplicationListener();
		// Each setting is paired by index with the screen class that create must leave in
		// currentScreen; both 2 and 7 expect GameScreen.
		int[] settings = { 0, 1, 2, 7 };
		Class<?>[] screens = { MenuScreen.class, LoadingScreen.class, GameScreen.class, GameScreen.class };
		for (int i = 0; i < settings.length; i++) {
			AppSettings.startScreen = settings[i];
			// create runs again on the same listener each round, so it must choose the screen
			// afresh from the current setting every time.
			game.create();
			assertEquals(screens[i], game.currentScreen.getClass());
		}
		// Puts the static back to its default, so later tests in the same JVM start at MenuScreen.
		AppSettings.startScreen = 0;
	}

	@Test
	public void framesScreenChangesAndLifecycle() throws Exception {
		TestApp.start();
		GameListener game = (GameListener) Gdx.app.getApplicationListener();
		// Setting 1 gives LoadingScreen, as the first test checks.
		AppSettings.startScreen = 1;
		game.create();
		// frameCount is static and never reset here, so it is read before render and the check is
		// relative: one render adds exactly 1.
		int frames = GameListener.frameCount;
		game.render();
		// the loading screen hands over to the menu on its first frame
		assertTrue(game.currentScreen instanceof MenuScreen);
		assertEquals(frames + 1, GameListener.frameCount);
		AppSettings.startScreen = 0;

		// Both screens write to this one list, so their interleaved calls can be compared as one
		// sequence.
		List<String> calls = new ArrayList<String>();
		Recording a = new Recording("a", calls);
		Recording b = new Recording("b", calls);
		game.setScreen(a);
		game.render();
		game.setScreen(b);
		game.setScreen(a);
		// Trace: setScreen(a) creates and shows a, and render updates then renders it.
		// setScreen(b) pauses and disposes a before creating and showing b. setScreen(a) pauses
		// and disposes b, then only shows a, with no second a.create.
		assertEquals(Arrays.asList("a.create", "a.show", "a.update", "a.render", "a.pause", "a.dispose",
				"b.create", "b.show", "b.pause", "b.dispose", "a.show"), calls);

		// Cleared so that the next check sees only what pause, resume and dispose pass on.
		calls.clear();
		game.pause();
		// pause and resume are also reported to the analytics shadow, which keeps only the
		// context's class name.
		assertEquals("pause MainActivity", ShadowMobclickAgent.last());
		game.resume();
		assertEquals("resume MainActivity", ShadowMobclickAgent.last());
		// resume also puts the ads service into "resumed".
		assertEquals("resumed", Services.ads.state);
		game.dispose();
		// The current screen is a, the last one set, so it alone receives pause, resume and
		// dispose.
		assertEquals(Arrays.asList("a.pause", "a.resume", "a.dispose"), calls);
	}
}
