/*
 * Brings up what a test needs before MainActivity exists: a GameServer whose URL reaches
 * RequestManager through a system property, and libGDX native loading switched off. Then it builds
 * the activity with Robolectric's setup, which creates, starts and resumes it. server is static,
 * so each start stops the server from before first. waitUntil pumps the main looper until a
 * condition holds or ten seconds pass.
 */
package main.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.net.RequestManager;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the program as a player would: the server stand-in, then MainActivity. */
public final class TestApp {

	public static GameServer server;

	private TestApp() {
	}

	/** A fresh server stand-in on this machine, then MainActivity set up and resumed. */
	public static MainActivity start() throws Exception {
		startServer();
		// Set before the activity is built, so the libGDX backend skips loading native libraries
		// when the activity sets it up.
		GdxNativesLoader.disableNativesLoading = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity;
	}

	public static GameServer startServer() throws Exception {
		// Null only before the first start in this JVM. After that the old server is stopped
		// before a new one is made.
		if (server != null) {
			server.stop();
		}
		server = new GameServer();
		server.start(0);
		// Set before the activity is built, so the platform's requests are sent to this server's
		// URL.
		System.setProperty(RequestManager.SERVER_URL_PROPERTY, server.getUrl());
		return server;
	}

	/** A new process, as after the system ended the old one: the platform is not set up yet. */
	public static void newProcess() throws Exception {
		// Sets DKPlatform's static field instance to null by reflection, so the platform object
		// set up earlier in this JVM is no longer held there.
		Field instance = DKPlatform.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the UI thread's queue until the condition holds, as the device would. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline is ten seconds from the call.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked after each round of the looper, so a condition that already holds returns
			// after the first round.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			// The short sleep between rounds gives other threads time to post work for the next
			// round.
			Thread.sleep(10);
		}
	}
}
