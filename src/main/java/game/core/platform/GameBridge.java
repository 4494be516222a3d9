/*
 * Covers the leaderboard and social service: setup with a key, the player name, two shapes of
 * score upload, board queries, sharing and remote config. The implementation is held in
 * Services.gameBridge.
 */
package game.core.platform;

/** What the game asks of the leaderboard and social service. */
public interface GameBridge {

	void initGame(String appKey);

	void openTopBoard(String gameName, String topID);

	String getUserName();

	void setUserName(String nickName);

	void uploadData(String dataName, String dataScore, String dataExtra);

	void uploadData(String dataName, String dataScore, String dataLevel, String dataMode);

	void getTopScaleList(String topType, String mode, String maxDate, String minDate, String isDan);

	void share(String shareContent);

	String getConfig(String configName);

	String getContent();
}
