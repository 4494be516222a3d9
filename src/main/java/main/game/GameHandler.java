/*
 * Handler that does UI work for the bridges on the thread that created it. A bridge stores text or
 * upload data in its fields, then sends an empty message whose code selects the action in
 * handleMessage. Messages carry only a code, so the setter must run before the matching send, and
 * each message sees the values set most recently. The handler also receives leaderboard results
 * from GameUnit and copies them into GameConfig arrays.
 */
package main.game;

import game.core.AppSettings;
import game.core.GameConfig;
import game.core.platform.Services;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zjxl.model.TopScale;
import com.zjxl.util.GameUnit;

import java.util.ArrayList;

public final class GameHandler extends Handler {
	
	/**
	 * Reset to false by each upload setter and passed to GameUnit with the upload.
	 */
	boolean uploadFlag;
	String dataName;
	String dataScore;
	String dataExtra;
	String dataLevel;
	String dataMode;

	private MainActivity activity;

    /**
     * These codes are instance fields, not static, so callers read them through the handler
     * instance, as both bridges do.
     */
    public final int MSG_EXIT = 0;
    public final int MSG_TOAST = 1;
    public final int MSG_ALERT = 2;
    public final int MSG_SET_USER = 3;
    public final int MSG_UPLOAD = 4;
    public final int MSG_UPLOAD_EXT = 5;
    public final int MSG_TOP_SCALE = 6;

    /**
     * Shared by the toast and alert messages.
     */
    public String messageText= "";

	public GameHandler(Activity activity) {
		this.activity = (MainActivity) activity;
	}

	private static void applyTopScaleList(Message msg) {
		Bundle bundle = msg.getData();

		if (bundle != null) {
			
			// The first element is the player's own record and the rest are leaderboard rows. A
			// non-null list must hold at least one element.
			ArrayList topScaleList = bundle.getParcelableArrayList("topScaleList");
			if(topScaleList != null){
				
				TopScale myTopScale = (TopScale) topScaleList.get(0);
				Services.log("top","我的名次："+myTopScale.getOrderNum()+"  我的用户名："+myTopScale.getUserName()+"  我的胜："+myTopScale.getWin()+"  我的负："+myTopScale.getLoss()+"  我的胜率："+myTopScale.getScale()+"  单位："+myTopScale.getType()+"  上传时间："+myTopScale.getTime());
				// In myRecord and in every topScales row the columns are user name, wins, losses,
				// win rate, rank.
				GameConfig.myRecord = new String[5];
				GameConfig.myRecord[0] = myTopScale.getUserName();
				GameConfig.myRecord[1] = myTopScale.getWin();
				GameConfig.myRecord[2] = myTopScale.getLoss();
				GameConfig.myRecord[3] = myTopScale.getScale();
				GameConfig.myRecord[4] = myTopScale.getOrderNum();
				
				
				// One row per element after the first. Example: an 11-element list fills myRecord
				// from element 0 and topScales rows 0 to 9 from elements 1 to 10.
				GameConfig.topScales = new String[topScaleList.size()-1][5];
				for(int i=1; i<topScaleList.size(); i++){
					
					TopScale topScale = (TopScale) topScaleList.get(i);
					String orderNum = topScale.getOrderNum();
					String userName = topScale.getUserName();
					String win = topScale.getWin();
					String loss = topScale.getLoss();
					String scale = topScale.getScale();
					Services.log("top","名次："+orderNum+"  用户名："+userName+"  胜："+win+"  负："+loss+"  胜率："+scale+"  单位："+topScale.getType()+"  上传时间："+topScale.getTime());
					
					GameConfig.topScales[i-1][0] = userName;
					GameConfig.topScales[i-1][1] = win;
					GameConfig.topScales[i-1][2] = loss;
					GameConfig.topScales[i-1][3] = scale;
					GameConfig.topScales[i-1][4] = orderNum;
				}
			}else
				Services.log("top","联网失败");
		}
	}
	
	public final void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	
	public final void setUploadData(String dataName, String dataScore, String dataExtra) {
		this.dataName = dataName;
		this.dataScore = dataScore;
		this.dataExtra = dataExtra;
		// Each new upload starts with the flag false.
		uploadFlag = false;
	}
	
	public final void setUploadExtData(String dataName, String dataScore, String dataLevel, String dataMode) {
		this.dataName = dataName;
		this.dataScore = dataScore;
		this.dataLevel = dataLevel;
		this.dataMode = dataMode;
		uploadFlag = false;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case MSG_EXIT:
				String[] msgs = new String[] { "确定退出游戏?", "是", "否" };
				// Only exactly "en" switches to English; every other language keeps the Chinese
				// texts.
				if (AppSettings.language.equals("en")) {
					msgs = new String[] { "Are you sure you want to exit?", "Yes", "No" };
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setMessage(msgs[0]);
				// "Yes" is on the negative button and exits the app. "No" is on the positive
				// button and only closes the dialog.
				dialog.setNegativeButton(msgs[1], new ExitListener(this));
				dialog.setPositiveButton(msgs[2], new CancelListener(this));
				dialog.create().show();
				// Returns instead of breaking; both end the handling, since nothing follows the
				// switch.
				return;
			case MSG_TOAST:
				Toast.makeText(MainActivity.instance, messageText, Toast.LENGTH_SHORT).show();
				break;
			case MSG_ALERT:
				AlertDialog.Builder dialogAlert = new AlertDialog.Builder(MainActivity.instance);
				dialogAlert.setMessage(messageText);
				// A null listener means the OK button just closes the alert.
				dialogAlert.setNeutralButton("OK", null);
				dialogAlert.create().show();
				break;
			case MSG_SET_USER:
				GameUnit.setUserName(MainActivity.instance);
				break;
			case MSG_UPLOAD:
				// Reads the fields set by setUploadData as they stand when this message is
				// handled.
				GameUnit.uploadData(MainActivity.instance, dataName, dataScore, dataExtra, uploadFlag);
				break;
			case MSG_UPLOAD_EXT:
				// Uses dataLevel and dataMode from setUploadExtData. dataName and dataScore are
				// shared with the plain upload.
				GameUnit.uploadData(MainActivity.instance, dataName, dataScore, dataLevel, dataMode, uploadFlag);
				break;
			case MSG_TOP_SCALE:
				// The list arrives in the message's Bundle, sent back by GameUnit.getTopScaleList.
				applyTopScaleList(msg);
				break;
			default:
				break;
		}
	}
}
