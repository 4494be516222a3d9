/*
 * Decides whether a click comes too soon after the previous one through one shared instance, so
 * every caller that uses it is throttled together; isFastClick() both checks and records each
 * call.
 */
package com.bridetra.platform.single.view;

import android.os.SystemClock;

/**
 * Tells a click that follows the previous one too closely, so it can be dropped.
 */
public final class ClickThrottle {

    private static final long MIN_INTERVAL_MS = 500;

    private static ClickThrottle instance;

    private long lastClickTime;

    /**
     * Stays false until the first call, so the very first click is never reported as fast.
     */
    private boolean clicked;

    private ClickThrottle() {
    }

    public static synchronized ClickThrottle getInstance() {
        if (instance == null) {
            instance = new ClickThrottle();
        }
        return instance;
    }

    // true when called again within 500 ms of the previous call
    public synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = clicked && now - lastClickTime < MIN_INTERVAL_MS;
        clicked = true;
        // The time moves on even for a fast click, so clicks every 400 ms stay fast indefinitely;
        // for calls at 1000, 1300 and 1900 ms only the second is fast.
        lastClickTime = now;
        return fast;
    }
}
