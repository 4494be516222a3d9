/*
 * Android side of the game's device bridge. It answers the platform's questions about the package,
 * carrier, network, memory and locale. Requests for a toast, an alert or the exit dialog become
 * messages on the shared GameHandler, so that handler builds the dialogs. The text goes into the
 * handler before the message is posted, so the handler shows whatever text was set last. Payment
 * setup runs on the UI thread and image sharing on a new background thread. Every method reaches
 * Android through MainActivity.instance, which must be set before any of them is called.
 */
package main.bridge;

import game.core.PaymentListener;
import game.core.platform.DeviceBridge;
import game.core.platform.Services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

import main.game.GameHandler;
import main.game.MainActivity;

public final class DeviceInfo implements DeviceBridge {

	/**
	 * Codes returned by getOperator. Each one equals the five-digit subscriber-ID prefix it is
	 * matched against, and 0 means there was no ID or no prefix matched.
	 */
	public static int OPERATOR_UNICOM = 46001;
	public static int OPERATOR_CMCC = 46002;
	public static int OPERATOR_TELECOM = 46003;
	public static int OPERATOR_UNKNOWN = 0;

	private GameHandler gameHandler;

	public DeviceInfo(GameHandler gameHandler) {
		this.gameHandler = gameHandler;
	}

	@Override
	public final void initPayment(PaymentListener cb) {
		// Payment is set up only when isChineseRegion holds. Elsewhere the listener is never
		// passed on and no payment object is created.
		if(!Services.deviceBridge.isChineseRegion()) {
			return;
		}
		// PayInitTask builds the payment object on the UI thread and stores it in
		// MainActivity.payment.
		MainActivity.instance.runOnUiThread(new PayInitTask(this, cb));
	}

	@Override
	public final void openHttpUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent mIntent = new Intent("android.intent.action.VIEW", uri);
		MainActivity.instance.startActivity(mIntent);
	}

	@Override
	public final void showToast(String message) {
        // The text is stored first and the posted message carries only its code. If two calls
        // arrive before the handler runs, both messages read the later text.
        gameHandler.setMessageText(message);
        gameHandler.sendEmptyMessage(gameHandler.MSG_TOAST);
	}

	@Override
	public final void showAlert(String message) {
        gameHandler.setMessageText(message);
        gameHandler.sendEmptyMessage(gameHandler.MSG_ALERT);
	}

	@Override
	public final void showExitDialog() {
        gameHandler.sendEmptyMessage(gameHandler.MSG_EXIT);
	}
	
	@Override
	public final void reportEvent(String eventId) {
		MobclickAgent.onEvent(MainActivity.instance, eventId);
	}

	@Override
	public final void shareImage() {
		String imagePath = Services.getImagePath();
		// The path is read here, before the thread starts. A later change to the image path does
		// not affect a share already started.
		new Thread(new ShareTask(this, imagePath)).start();
	}

	@Override
	public final void onResumeAnalytics() {
		MobclickAgent.onResume(MainActivity.instance);
	}

	@Override
	public final void onPauseAnalytics() {
		MobclickAgent.onPause(MainActivity.instance);
	}
	
	@Override
	public final String getPackageName() {
		Context ctx = MainActivity.instance;
		// Starts as "", so a failed lookup returns the empty string rather than null.
		String packageName = "";
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			if (pinfo != null) {
				packageName = pinfo.applicationInfo.packageName;
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return packageName;
	}

	@Override
	public final String getAppName() {
		Context ctx = MainActivity.instance;
		String appName = "";
		try {
			PackageManager pm = ctx.getPackageManager();

			PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			// An exception anywhere in the lookup is logged, and whatever appName holds at that
			// point is returned. That is "" if the failure came before this assignment.
			appName = pinfo.applicationInfo.loadLabel(pm).toString();

			if ((appName != null) && (appName.length() > 0)) {
				return appName;
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return appName;
	}
	
	@Override
	public final String getVersionName() {
		Context ctx = MainActivity.instance;
		String versionName = "";
		try {
			PackageManager pm = ctx.getPackageManager();

			PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			versionName = pinfo.versionName;

			if ((versionName != null) && (versionName.length() > 0)) {
				return versionName;
			}
			// A null or empty versionName becomes "", so callers never receive null.
			versionName = "";
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	
	@Override
	public final int getOperator() {
		TelephonyManager telephonyManager = (TelephonyManager)MainActivity.instance.getSystemService(Context.TELEPHONY_SERVICE); 
		// Example: an ID starting "46002" yields OPERATOR_CMCC (46002). A null ID or any other
		// prefix yields OPERATOR_UNKNOWN.
		String iNum = telephonyManager.getSubscriberId();
		if (iNum != null) {
			if (iNum.startsWith("46002")) {
				return OPERATOR_CMCC;
			} else if (iNum.startsWith("46001")) {
				return OPERATOR_UNICOM;
			} else if (iNum.startsWith("46003")) {
				return OPERATOR_TELECOM;
			} else {
				return OPERATOR_UNKNOWN;
			}
		}else{
			return OPERATOR_UNKNOWN;
		}
	}
	
	@Override
	public final boolean isNetworkConnected() {
		try
		{
			ConnectivityManager manager = (ConnectivityManager)MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// The result is true only when there is an active network and it reports connected.
			// Any exception also yields false.
			if ((info != null) && (info.isConnected()))
			{
				return true;
			}

			return false;
		}
		catch (Exception e) { }
		return false;
	}
	
	@Override
	public final boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo info = cm.getActiveNetworkInfo();       
		// Only the active network's type is checked, so for one active network isWifi and
		// isMobileNetwork are never both true.
		return (info!=null && info.getType() == ConnectivityManager.TYPE_WIFI ); 
	}
	
	@Override
	public final boolean isMobileNetwork() {
		ConnectivityManager cm = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();       
		return (info!=null && info.getType() == ConnectivityManager.TYPE_MOBILE); 
	}

	@Override
	public final double getTotalMemory() {
		double retVal = 0.0D;
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			// Only the first line of /proc/meminfo is read. Every non-digit character is stripped
			// and the number is divided by 1000. Example: "MemTotal: 2048000 kB" gives 2048000 and
			// returns 2048.0. Any read or parse failure returns 0.0.
			String line = localBufferedReader.readLine();
			localBufferedReader.close();
			String digits = line.replaceAll("[^0-9]", "");
			retVal = Double.parseDouble(digits) / 1000.0D;
		} catch (Exception localException) {
		}
		return retVal;
	}

	@Override
	public final double getAvailableMemory() {
		ActivityManager activityManager = (ActivityManager) MainActivity.instance.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(outInfo);
		// availMem is a long byte count divided by 1024 twice in integer arithmetic, then widened
		// to double, so fractions are dropped. Example: 3,221,225,000 bytes returns 3071.0.
		return outInfo.availMem / 1024/1024;
	}

	@Override
	public final String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	@Override
	public final boolean isChineseRegion() {
		// True when the SIM operator matches one of the three codes, or when the default locale is
		// exactly language zh with country CN. Example: locale en_US with an ID starting 46001
		// counts; zh_TW with no operator match does not.
		if(getOperator() == OPERATOR_CMCC ||getOperator() == OPERATOR_UNICOM ||getOperator() == OPERATOR_TELECOM || (Locale.getDefault().getLanguage().equals("zh") && Locale.getDefault().getCountry().equals("CN"))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void initStatus() {
		// Forwards straight to MainActivity.initStatus.
		MainActivity.initStatus();
	}

}
