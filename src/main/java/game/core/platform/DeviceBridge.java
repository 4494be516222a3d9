/*
 * Lets shared game code reach Android-side features: toasts and dialogs, analytics events and
 * lifecycle hooks, payment setup, network state and device facts. The implementation is held in
 * Services.deviceBridge.
 */
package game.core.platform;

import game.core.PaymentListener;

/** What the game asks of the device: dialogs, analytics, payment and device facts. */
public interface DeviceBridge {

	void initPayment(PaymentListener listener);

	void openHttpUrl(String url);

	void showToast(String message);

	void showAlert(String message);

	void showExitDialog();

	void reportEvent(String eventId);

	void shareImage();

	void onResumeAnalytics();

	void onPauseAnalytics();

	String getPackageName();

	String getAppName();

	String getVersionName();

	int getOperator();

	boolean isNetworkConnected();

	boolean isWifi();

	boolean isMobileNetwork();

	double getTotalMemory();

	double getAvailableMemory();

	String getLanguage();

	boolean isChineseRegion();

	void initStatus();
}
