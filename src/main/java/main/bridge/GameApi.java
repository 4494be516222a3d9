/*
 * Game-service bridge that passes leaderboard, user-name, config and sharing calls to GameUnit,
 * with MainActivity.instance as the context. Uploads are not sent directly: the data is stored on
 * the shared GameHandler and a message is posted, so the upload runs when the handler processes
 * it. Leaderboard queries give GameUnit the handler and MSG_TOP_SCALE, so the results come back
 * through GameHandler.handleMessage.
 */
package main.bridge;

import game.core.GameConfig;
import game.core.platform.GameBridge;

import com.zjxl.model.Game;
import com.zjxl.util.GameUnit;

import main.game.GameHandler;
import main.game.MainActivity;

public final class GameApi implements GameBridge {

	private GameHandler handler;

	public GameApi(GameHandler handler) {
        this.handler = handler;
	}

	@Override
	public final void initGame (String appKey) {
        GameUnit.init(MainActivity.instance, 10, appKey);
	}

	@Override
	public final void openTopBoard(String gameName, String topID) {
        GameUnit.openTopBoard(MainActivity.instance, gameName, topID);
	}

	@Override
	public final String getUserName(){
        return GameUnit.getUserName();
	}

	@Override
	public final void setUserName(String nickName){
		GameUnit.setUserName(nickName);
	}

	@Override
	public final void uploadData(String dataName, String dataScore, String dataExtra){

        // Stored before sending, because the handler reads these fields only when it handles the
        // message. Another upload before then overwrites this one.
        handler.setUploadData(dataName, dataScore, dataExtra);
        handler.sendEmptyMessage(handler.MSG_UPLOAD);
	}

	@Override
	public final void uploadData(String dataName, String dataScore, String dataLevel, String dataMode){
		// An extended upload is dropped silently unless level is between 10 and 99999 and mode is
		// at most 9999. Example: level "5" posts nothing. Non-numeric strings make parseInt throw
		// NumberFormatException.
		if(Integer.parseInt(dataLevel) >= 10 && Integer.parseInt(dataLevel) <= 99999 && Integer.parseInt(dataMode) <= 9999) {
            handler.setUploadExtData(dataName, dataScore, dataLevel, dataMode);
            handler.sendEmptyMessage(handler.MSG_UPLOAD_EXT);
        }
	}

	@Override
	public final void getTopScaleList(String topType,String mode,String maxDate,String minDate,String isDan) {
        GameUnit.getTopScaleList(MainActivity.instance, handler, handler.MSG_TOP_SCALE, topType, mode, maxDate, minDate, isDan);
	}

	@Override
	public final void share(String shareContent) {
        GameUnit.share(MainActivity.instance, shareContent);
	}

	@Override
	public final String getConfig(String configName){
        return GameUnit.getConfig(configName);
	}

	@Override
	public final String getContent(){
        Game game = GameUnit.getGame(MainActivity.instance, GameConfig.gameId);
		// Returns null when GameUnit has no game for GameConfig.gameId.
		if(game != null) {
            return game.getContent();
        } else {
		    return null;
        }
	}

}
