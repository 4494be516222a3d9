/*
 * Stand-in for the analytics SDK (cannot be had here). It records each event and each session
 * resume and pause to the Android log and, in order, in the list "reported".
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a_2 {

	/** What was reported, oldest first: "event <id>", "resume <context>", "pause <context>". */
	public static final List<String> reported = Collections.synchronizedList(new ArrayList<String>());

	private a_2() {
	}

	/** Reports an event. */
	public static void a(Context context, String eventId) {
		record("event " + eventId);
	}

	/** The session resumes. */
	public static void a(Context context) {
		record("resume " + context.getClass().getSimpleName());
	}

	/** The session pauses. */
	public static void b(Context context) {
		record("pause " + context.getClass().getSimpleName());
	}

	private static void record(String entry) {
		Log.i("analytics", entry);
		reported.add(entry);
	}
}
