/*
 * A static holder for the bridges and ad service that the Android side assigns at start, plus
 * helpers for logging and the share image path.
 */
package game.core.platform;

import android.util.Log;

import com.ads.core.AdService;
import com.badlogic.gdx.Gdx;

/** The platform services the game reaches, set up by the Android side at start. */
public final class Services {

	/** The file the game shares as its picture. */
	static final String SHARE_IMAGE = "share.png";

	/**
	 * Null until assigned; GameConfig.init() and the callbacks dereference it without a check.
	 */
	public static DeviceBridge deviceBridge;
	public static GameBridge gameBridge;
	public static AdService ads;

	private Services() {
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** Path of the image the game shares, in the app's local storage. */
	public static String getImagePath() {
		// The file name is appended to the local storage path as is.
		return Gdx.files.getLocalStoragePath() + SHARE_IMAGE;
	}
}
