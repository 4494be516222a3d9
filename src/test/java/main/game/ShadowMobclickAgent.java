/*
 * Shadows the analytics agent's static onEvent, onResume and onPause. Instead of sending anything,
 * each call appends one line to the shared reported list, and tests read the newest line with
 * last(). The list is static and never cleared here, so entries pile up across tests in the same
 * JVM.
 */
package main.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records the analytics calls instead of reporting them. Needs
 * @Config(instrumentedPackages = "com.umeng.analytics").
 */
@Implements(className = "com.umeng.analytics.MobclickAgent", isInAndroidSdk = false)
public class ShadowMobclickAgent {
	/** Oldest first: "event <id>", "resume <context>", "pause <context>". */
	public static final List<String> reported = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Throws IndexOutOfBoundsException when nothing has been recorded yet.
	 */
	static String last() {
		return reported.get(reported.size() - 1);
	}

	@Implementation
	protected static void onEvent(Context context, String eventId) {
		reported.add("event " + eventId);
	}

	@Implementation
	protected static void onResume(Context context) {
		// Only the context's simple class name is kept, for example "resume MainActivity".
		reported.add("resume " + context.getClass().getSimpleName());
	}

	@Implementation
	protected static void onPause(Context context) {
		reported.add("pause " + context.getClass().getSimpleName());
	}
}
