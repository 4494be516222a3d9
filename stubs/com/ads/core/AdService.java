/*
 * Stand-in for the ads SDK (cannot be had here). It shows no ads; it keeps the state the game
 * puts it in.
 */
package com.ads.core;

import android.util.Log;

public final class AdService {

	/** "created", "resumed" or "released". */
	public String state = "created";

	public void resume() {
		if (!"released".equals(state)) {
			state = "resumed";
		}
		Log.i("ads", state);
	}

	public void release() {
		state = "released";
		Log.i("ads", state);
	}
}
