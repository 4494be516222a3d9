/*
 * Stand-in for the leaderboard and social SDK (com.zjxl) and its server, which cannot be had here.
 * It keeps what it is given on the device, in SharedPreferences, and computes every answer from it:
 * - the player's name ("zjxl_user");
 * - every uploaded result ("zjxl_board"), one game each, for a board (the data name) and a mode
 *   ("" for uploads without one): a score above 0 is a won game, any other a lost one;
 * - the settings the service sends ("zjxl_settings"): "isSales" ("false" unless set) and the
 *   game's "content".
 * A board ranks its players by win rate, then by wins, then by who reached it first.
 */
package com.zjxl.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.zjxl.model.Game;
import com.zjxl.model.TopScale;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class GameUnit {

	static final String USER = "zjxl_user";
	static final String BOARD = "zjxl_board";
	static final String SETTINGS = "zjxl_settings";
	static final String UNIT = "%";

	private static final String SEP = "\n";

	private static Activity activity;
	private static Game game;
	private static final Map<String, String> settings = new HashMap<String, String>();

	private GameUnit() {
	}

	/** Registers the game; option is the caller's (10) and is not used here. */
	public static void init(Activity activity, int option, String appKey) {
		GameUnit.activity = activity;
		settings.clear();
		settings.put("isSales", "false");
		for (Map.Entry<String, ?> e : prefs(activity, SETTINGS).getAll().entrySet()) {
			settings.put(e.getKey(), String.valueOf(e.getValue()));
		}
		game = new Game(appKey, settings.get("content"));
	}

	public static String getConfig(String name) {
		return settings.get(name);
	}

	/** The game init registered, if gameId is its key. */
	public static Game getGame(Activity activity, String gameId) {
		if (game != null && game.getKey() != null && game.getKey().equals(gameId)) {
			return game;
		}
		return null;
	}

	public static String getUserName() {
		return activity == null ? null : prefs(activity, USER).getString("userName", null);
	}

	public static void setUserName(String name) {
		if (activity != null && name != null && name.trim().length() > 0) {
			prefs(activity, USER).edit().putString("userName", name.trim()).commit();
		}
	}

	/** Asks the player for a name. */
	public static void setUserName(Activity activity) {
		final EditText edit = new EditText(activity);
		String name = getUserName();
		edit.setText(name == null ? "" : name);
		new AlertDialog.Builder(activity)
				.setTitle("Name")
				.setView(edit)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setUserName(edit.getText().toString());
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	public static void uploadData(Activity activity, String name, String score, String extra, boolean showRank) {
		upload(activity, name, "", score, extra, showRank);
	}

	public static void uploadData(Activity activity, String name, String score, String level, String mode,
			boolean showRank) {
		upload(activity, name, mode, score, level, showRank);
	}

	/** Keeps one game of the player's; without a name it asks for one first. */
	private static void upload(Activity activity, String board, String mode, String score, String extra,
			boolean showRank) {
		String user = getUserName();
		if (user == null) {
			setUserName(activity);
			return;
		}
		long value;
		try {
			value = Long.parseLong(score.trim());
		} catch (RuntimeException e) {
			Log.w("leaderboard", "not a score: " + score);
			return;
		}
		SharedPreferences prefs = prefs(activity, BOARD);
		int seq = prefs.getInt("seq", 0) + 1;
		prefs.edit()
				.putInt("seq", seq)
				.putString(key(board, mode) + user + SEP + seq, value + SEP + System.currentTimeMillis() + SEP + extra)
				.commit();
		if (showRank) {
			Toast.makeText(activity, "No. " + own(rank(activity, board, mode, null, null), user).getOrderNum(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends handler a message "what" whose data holds "topScaleList": the player's own row, then
	 * the board topType in order, counting the games between minDate and maxDate (yyyy-MM-dd, either
	 * may be empty); isDan is not used here. Before init the list is null, as when the service cannot
	 * be reached.
	 */
	public static void getTopScaleList(Activity activity, Handler handler, int what, String topType, String mode,
			String maxDate, String minDate, String isDan) {
		ArrayList<TopScale> list = null;
		if (GameUnit.activity != null) {
			ArrayList<TopScale> board = rank(activity, topType, mode, minDate, maxDate);
			list = new ArrayList<TopScale>();
			list.add(own(board, getUserName()));
			list.addAll(board);
		}
		Bundle data = new Bundle();
		data.putParcelableArrayList("topScaleList", list);
		Message msg = handler.obtainMessage(what);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/** Shows the board topID (results without a mode). */
	public static void openTopBoard(Activity activity, String gameName, String topID) {
		StringBuilder text = new StringBuilder();
		for (TopScale row : rank(activity, topID, "", null, null)) {
			text.append(row.getOrderNum()).append(". ").append(row.getUserName()).append("  ")
					.append(row.getWin()).append('/').append(row.getLoss()).append("  ")
					.append(row.getScale()).append(row.getType()).append('\n');
		}
		new AlertDialog.Builder(activity)
				.setTitle(gameName)
				.setMessage(text.toString().trim())
				.setPositiveButton("OK", null)
				.show();
	}

	public static void share(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(intent);
	}

	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String key(String board, String mode) {
		return board + SEP + (mode == null ? "" : mode) + SEP;
	}

	/** The players of a board with their wins, losses and win rate, best first. */
	static ArrayList<TopScale> rank(Context context, String board, String mode, String minDate, String maxDate) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// per player: wins, losses, time of the last game
		Map<String, long[]> players = new LinkedHashMap<String, long[]>();
		String prefix = key(board, mode);
		for (Map.Entry<String, ?> e : prefs(context, BOARD).getAll().entrySet()) {
			if (!e.getKey().startsWith(prefix)) {
				continue;
			}
			String[] k = e.getKey().substring(prefix.length()).split(SEP);
			String[] v = String.valueOf(e.getValue()).split(SEP, 3);
			long time = Long.parseLong(v[1]);
			String date = day.format(new Date(time));
			if ((minDate != null && minDate.length() > 0 && date.compareTo(minDate) < 0)
					|| (maxDate != null && maxDate.length() > 0 && date.compareTo(maxDate) > 0)) {
				continue;
			}
			long[] p = players.get(k[0]);
			if (p == null) {
				p = new long[3];
				players.put(k[0], p);
			}
			p[Long.parseLong(v[0]) > 0 ? 0 : 1]++;
			p[2] = Math.max(p[2], time);
		}
		ArrayList<String> names = new ArrayList<String>(players.keySet());
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				long[] x = players.get(a);
				long[] y = players.get(b);
				int c = Long.compare(rate(y), rate(x));
				if (c == 0) {
					c = Long.compare(y[0], x[0]);
				}
				if (c == 0) {
					c = Long.compare(x[2], y[2]);
				}
				return c;
			}
		});
		SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		ArrayList<TopScale> rows = new ArrayList<TopScale>();
		for (String name : names) {
			long[] p = players.get(name);
			rows.add(new TopScale(String.valueOf(rows.size() + 1), name, String.valueOf(p[0]), String.valueOf(p[1]),
					String.valueOf(rate(p)), UNIT, stamp.format(new Date(p[2]))));
		}
		return rows;
	}

	/** Win rate in whole percent. */
	static long rate(long[] p) {
		return p[0] + p[1] == 0 ? 0 : Math.round(100.0 * p[0] / (p[0] + p[1]));
	}

	/** The player's row of the board, or an unranked one (place 0, no games). */
	static TopScale own(ArrayList<TopScale> board, String user) {
		for (TopScale row : board) {
			if (row.getUserName().equals(user)) {
				return row;
			}
		}
		return new TopScale("0", user, "0", "0", "0", UNIT, "");
	}
}
