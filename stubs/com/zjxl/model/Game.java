/*
 * Stand-in for the leaderboard SDK's game record (cannot be had here): the game registered with
 * GameUnit.init and the content the service holds for it.
 */
package com.zjxl.model;

public final class Game {

	private final String key;
	private final String content;

	public Game(String key, String content) {
		this.key = key;
		this.content = content;
	}

	public String getKey() {
		return key;
	}

	public String getContent() {
		return content;
	}
}
