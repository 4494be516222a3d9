/*
 * Starts MainActivity through TestApp, then checks that it became Gdx.app and that it filled
 * Services with its device bridge, game bridge and ads. It then runs one create and one render on
 * the UI thread's queue, using TestApp.waitUntil to wait for each instead of a fixed sleep. The
 * closing lines only print the screen, player id, latest toast and dialog, and assert nothing
 * about them.
 */
package main.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.badlogic.gdx.Gdx;
import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.manager.ScoreUploader;

import game.core.AppSettings;
import game.core.platform.Services;

import main.bridge.DeviceInfo;
import main.bridge.GameApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The program's start, as the README runs it: prints what the player sees. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartTest {

	@Test
	public void mainActivityStartsTheGameAndThePlatform() throws Exception {
		MainActivity activity = TestApp.start();
		GameListener listener = (GameListener) Gdx.app.getApplicationListener();

		assertSame(activity, Gdx.app);
		assertTrue(Services.deviceBridge instanceof DeviceInfo);
		assertTrue(Services.gameBridge instanceof GameApi);
		assertNotNull(Services.ads);
		assertNotNull(DKPlatform.getInstance().getApplicationContext());
		// The user id is not yet set when setup returns, so the test pumps the looper until the id
		// is non-empty.
		TestApp.waitUntil(() -> ScoreUploader.getInstance().getUserInfo().getUserId().length() > 0);

		// the GL thread would do this once a surface exists
		activity.runOnUiThread(listener::create);
		// create sets currentScreen, so a non-null value shows that the queued create has run.
		TestApp.waitUntil(() -> listener.currentScreen != null);
		// The same mapping that GameStartTest checks: 0 gives MenuScreen, 1 gives LoadingScreen,
		// and any other value gives GameScreen.
		assertEquals(AppSettings.startScreen == 0 ? "MenuScreen" : AppSettings.startScreen == 1
				? "LoadingScreen" : "GameScreen", listener.currentScreen.getClass().getSimpleName());
		// frameCount is static, so the wait compares against the value read just before render.
		int frames = GameListener.frameCount;
		activity.runOnUiThread(listener::render);
		TestApp.waitUntil(() -> GameListener.frameCount > frames);

		System.out.println("screen: " + listener.currentScreen.getClass().getSimpleName());
		System.out.println("player: " + ScoreUploader.getInstance().getUserInfo().getUserId());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog that is still showing gets printed; a dismissed one prints as "none".
		System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? dialog : "none"));
	}
}
