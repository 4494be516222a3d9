/*
 * Checks the DeviceBridge that MainActivity installs in Services.deviceBridge by setting values on
 * Robolectric's shadows of the system services and reading them back through the bridge. Every
 * test calls TestApp.start first, because the bridge and the activity whose services it queries
 * exist only afterwards. Locale.setDefault is process-wide and the bridge reads language and
 * region from it, so @After restores the locale a test changed.
 */
package main.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import game.core.PaymentListener;
import game.core.platform.DeviceBridge;
import game.core.platform.Services;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Device facts and device services through Services.deviceBridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidGraphics.class, ShadowMobclickAgent.class},
		instrumentedPackages = {"com.badlogic.gdx.backends.android", "com.umeng.analytics"})
public class DeviceInfoTest {

	// Resets the default locale so a test that switched it does not change language or payment
	// results in the next test.
	@After
	public void restoreLocale() {
		Locale.setDefault(Locale.US);
	}

	@Test
	public void operatorAndRegion() throws Exception {
		MainActivity activity = TestApp.start();
		DeviceBridge device = Services.deviceBridge;
		String[] ids = { "460013000000001", "460023000000001", "460033000000001", "460993000000001", null };
		// The expected operator is the id's first five digits for the first three ids, and 0 for
		// the fourth id and for a missing id.
		int[] operators = { 46001, 46002, 46003, 0, 0 };
		for (int i = 0; i < ids.length; i++) {
			shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(ids[i]);
			assertEquals(operators[i], device.getOperator());
			// Under the US locale, the region counts as Chinese exactly when an operator is
			// recognised.
			assertEquals(operators[i] != 0, device.isChineseRegion());
		}
		assertEquals("en", device.getLanguage());
		Locale.setDefault(Locale.CHINA);
		// Language follows the default locale at each call, not a value cached at start.
		assertEquals("zh", device.getLanguage());
		// The last subscriber id set was null, so the Chinese locale alone makes the region
		// Chinese.
		assertTrue(device.isChineseRegion());
	}

	@Test
	public void networkAndMemory() throws Exception {
		MainActivity activity = TestApp.start();
		DeviceBridge device = Services.deviceBridge;
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		int[] types = { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE };
		for (int type : types) {
			// The arguments are detailed state, network type, subtype 0, available, and connected
			// state; only the type differs between the passes.
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					type, 0, true, NetworkInfo.State.CONNECTED));
			assertTrue(device.isNetworkConnected());
			assertEquals(type == ConnectivityManager.TYPE_WIFI, device.isWifi());
			assertEquals(type == ConnectivityManager.TYPE_MOBILE, device.isMobileNetwork());
		}
		// With no active network, all three checks report false instead of throwing.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(!device.isNetworkConnected() && !device.isWifi() && !device.isMobileNetwork());

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 300 × 1024 × 1024 bytes reads back as 300.0, so the bridge reports available memory in
		// units of 1024 × 1024 bytes.
		memory.availMem = 300L * 1024 * 1024;
		shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		assertEquals(300.0, device.getAvailableMemory(), 0);
		// MemTotal, the first line of /proc/meminfo, in kB / 1000
		String total = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
		// The expected total comes from the host's own /proc/meminfo, so this check needs a host
		// that has that file.
		assertEquals(Long.parseLong(total) / 1000.0, device.getTotalMemory(), 0);
	}

	@Test
	public void intentsAnalyticsAndPayment() throws Exception {
		MainActivity activity = TestApp.start();
		DeviceBridge device = Services.deviceBridge;
		device.openHttpUrl("http://localhost/help");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// openHttpUrl starts a VIEW intent carrying the given address as its data.
		assertEquals(Uri.parse("http://localhost/help"), view.getData());

		device.shareImage();
		// Sharing starts its chooser asynchronously, so the test polls until the intent is
		// recorded.
		TestApp.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The stream extra points at the file that Services.getImagePath names.
		assertEquals(Uri.fromFile(new File(Services.getImagePath())), send.getParcelableExtra(Intent.EXTRA_STREAM));

		device.reportEvent("level_end");
		// ShadowMobclickAgent records each analytics call as a line; last() returns the most
		// recent one.
		assertEquals("event level_end", ShadowMobclickAgent.last());
		device.onResumeAnalytics();
		assertEquals("resume MainActivity", ShadowMobclickAgent.last());
		device.onPauseAnalytics();
		assertEquals("pause MainActivity", ShadowMobclickAgent.last());

		// the Alipay channel is set up only in the Chinese region
		PaymentListener listener = new PaymentListener() {
		};
		// Cleared first, so the null check below reflects this call and not an earlier payment
		// setup.
		MainActivity.payment = null;
		device.initPayment(listener);
		// initPayment posts its work to the main looper, so the looper must idle before the result
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Under the US locale restored by @After, no payment channel is created.
		assertNull(MainActivity.payment);
		Locale.setDefault(Locale.CHINA);
		device.initPayment(listener);
		shadowOf(Looper.getMainLooper()).idle();
		// In the Chinese locale the payment object is created holding the very listener instance
		// passed in.
		assertSame(listener, MainActivity.payment.listener);
	}
}
