/*
 * Android entry activity. onCreate sets the static instance, creates the shared GameHandler,
 * installs the device, game and ad services, starts the payment SDKs and finally starts the libGDX
 * game. A purchase starts through startPurchase, which records the product code. The reward comes
 * either through deliverPurchase or, for the charging screen, in onActivityResult. A reward adds
 * coins through ScoreManager and shows a toast, or unlocks the level.
 */
package main.game;

import game.core.AppSettings;
import game.core.Achievements;
import game.core.GameConfig;
import game.core.ScoreManager;
import game.core.data.Unlocks;
import game.core.platform.Services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.DKPlatformSettings;

import main.bridge.DeviceInfo;
import main.bridge.GameApi;
import main.purchase.sms.SdkCallback;
import main.purchase.sms.SdkHelper;

import mm.sms.purchasesdk.c_2;

public class MainActivity extends AndroidApplication {
	/**
	 * Set at the start of onCreate. The bridges and the payment code use it as their Context and
	 * to reach the UI thread.
	 */
	public static Activity instance;
	
	public static SdkHelper sdkHelper;
	public static int paidCount;
	public static c_2 purchaseSdk;
	public static com.alipay.android.a.a_2 payment;

	private static String product;

	public static void startPurchase(String tag) {
		// The tag is stored before the task is posted and deliverPurchase reads it later, so
		// deliverPurchase must follow a startPurchase call. A later startPurchase replaces the
		// product that gets rewarded.
		product = tag;
		instance.runOnUiThread(new PurchaseTask(tag));
	}
	
	public static void deliverPurchase() {
		if(product.equals("30000772865302")) {
			ScoreManager.setScore(ScoreManager.score += 10000);
			Services.deviceBridge.showToast("获得金币"+10000);
		} else if(product.equals("30000772865303")) {
			ScoreManager.setScore(ScoreManager.score += 40000);
			Services.deviceBridge.showToast("获得金币"+40000);
		} else if(product.equals("30000772865304")) {
			ScoreManager.setScore(ScoreManager.score += 150000);
			Services.deviceBridge.showToast("获得金币"+150000);
		} else if(product.equals("30000772865305")) {
			// The sale amount applies only in the Chinese region with config "isSales" exactly
			// "true": 700000 coins instead of 350000.
			if(Services.deviceBridge.isChineseRegion() && Services.gameBridge.getConfig("isSales").equals("true")) {
				ScoreManager.setScore(ScoreManager.score += 700000);
				Services.deviceBridge.showToast("获得金币"+700000);
			} else {
				ScoreManager.setScore(ScoreManager.score += 350000);
				Services.deviceBridge.showToast("获得金币"+350000);
			}
		} else if(product.equals("30000772865301")) {
			// This product grants no coins; it unlocks the level and reports its own event.
			unlockLevel();
			Services.deviceBridge.reportEvent("act_sucess_mm");
		}
	}

	static void unlockLevel() {
		// Sets the unlock flag, updates achievements and the first unlock flag, then calls
		// ScoreManager.save.
		AppSettings.levelUnlocked = true;
		Achievements.update();

		Unlocks.flags[0] = true;
		ScoreManager.save();
		
		Services.deviceBridge.showToast("关卡解锁成功;获得武器INGRAM MAC-10");
	}
	
	public static void initStatus() {
		if(AppSettings.flag == true) {
			return;
		}
	}
	
	private ProgressDialog dialog;
	public final void dismissProgress() {
		// Dismisses only a dialog that exists and is showing, so repeated calls do nothing.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 9999 whose QuitApp extra matches this string ends the app before any
		// other result is checked.
		if (resultCode == 9999 && "tiger".equals(data.getStringExtra("QuitApp"))) {
			quitApp();
			return;
		}

		// For request 334455, charging_res 10000 grants the reward for pbid and 10001 shows a
		// failure toast. Null data also shows the failure toast.
		if (requestCode == 334455) {
			if (data != null) {
				int chargingRes = data.getIntExtra("charging_res", 0);
				String pbid = data.getStringExtra("pbid");

				if (chargingRes == 10000) {
					if (pbid.equals("ZQXXQZFKJY0101")) {
						ScoreManager.setScore(ScoreManager.score += 20000);
						Services.deviceBridge.showToast("获得了金币×" + 20000);
					} else if (pbid.equals("ZQXXQZFKJY0102")) {
						// The same pbid gives 60000 coins while paidCount is 0, and unlocks the
						// level once it is non-zero.
						if(paidCount == 0) {
							ScoreManager.setScore(ScoreManager.score += 60000);
							Services.deviceBridge.showToast("获得了金币×" + 60000);
						} else {
							unlockLevel();
							Services.deviceBridge.reportEvent("act_sucess");
						}
					} else if (pbid.equals("ZQXXQZFKJY0103")) {
						ScoreManager.setScore(ScoreManager.score += 100000);
						Services.deviceBridge.showToast("获得了金币×" + 100000);
					} else if (pbid.equals("ZQXXQZFKJY0104")) {
						// Same sale rule as deliverPurchase: 320000 coins instead of 160000.
						if(Services.deviceBridge.isChineseRegion() && Services.gameBridge.getConfig("isSales").equals("true")) {
							ScoreManager.setScore(ScoreManager.score += 320000);
							Services.deviceBridge.showToast("获得了金币×" + 320000);
						} else {
							ScoreManager.setScore(ScoreManager.score += 160000);
							Services.deviceBridge.showToast("获得了金币×" + 160000);
						}
					}
				} else if(chargingRes == 10001) {
					Services.deviceBridge.showToast("计费失败");
				}
			} else {
				Services.deviceBridge.showToast("计费失败");
			}
		} else {
			if (data != null) {
				data.getExtras();
			}
		}
	}

    private void quitApp(){
		// Ads are released before the game loop and the process are stopped.
		Services.ads.release();
		
		Gdx.app.exit();
		Process.killProcess(Process.myPid());
		System.exit(0);
		finish();
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first: the bridges created below, and initGame, reach Android through this
        // field.
        instance = this;

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;

		// Created on the UI thread during onCreate, so its messages are handled on that thread.
		// Both bridges share this handler and its fields.
		GameHandler handler = new GameHandler(this);
		Services.deviceBridge = new DeviceInfo(handler);
		Services.gameBridge = new GameApi(handler);
		Services.ads = new com.ads.core.AdService();
		// Runs only after gameBridge is assigned, since initGame is a bridge method.
		Services.gameBridge.initGame(GameConfig.gameId);

		sdkHelper = new SdkHelper(this, new SdkCallback(this));
		purchaseSdk = c_2.a();
		// Each SDK step has its own try, so a failure in the first does not skip the second.
		// Failures are only printed.
		try {
			purchaseSdk.a("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
		} catch (Exception e){
			e.printStackTrace();
		}
		try {
			purchaseSdk.a(instance, sdkHelper);
		} catch (Exception e) {
			e.printStackTrace();
		}

		DKPlatformSettings dkPlatformSettings = new DKPlatformSettings(
				"YOUR_DK_APP_ID",
				"YOUR_DK_APP_KEY",
				"YOUR_DK_APP_SECRET",
				0,
				DKPlatformSettings.SdkMode.SDK_PAY_AND_COMPETITION);

		InitCallback initCallBack = new InitCallback(this);
		PaymentCallback paymentCallBack = new PaymentCallback(this);
		AccountCallback accountCallBack = new AccountCallback(this);

		// The payment callback is not passed to init; it is set separately right after.
		DKPlatform.getInstance().init(
				getApplicationContext(),
				dkPlatformSettings,
				initCallBack,
				accountCallBack,
				null);
		DKPlatform.getInstance().setPaymentCallback(paymentCallBack);
		
        // Started last, after every service in Services exists, because GameListener.create and
        // its lifecycle methods use them.
        initialize(new GameListener(), cfg);
   }
}
