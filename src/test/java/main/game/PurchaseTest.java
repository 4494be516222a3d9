/*
 * Feeds purchase results into MainActivity by the two routes the test uses: carrier charging
 * results through onActivityResult, and SMS purchases through MainActivity.startPurchase. It then
 * checks the coins added to ScoreManager.score, the latest toast and what GameConfig.init reads
 * back. The score is zeroed before each purchase, so the value read afterwards is exactly that
 * purchase's reward. Each step is followed by idle, so the work MainActivity queues on the main
 * looper is done before the assertions.
 */
package main.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import game.core.Achievements;
import game.core.AppSettings;
import game.core.GameConfig;
import game.core.ScoreManager;
import game.core.data.Unlocks;
import game.core.platform.Services;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Carrier charging results and SMS purchases. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidGraphics.class, ShadowMobclickAgent.class},
		instrumentedPackages = {"com.badlogic.gdx.backends.android", "com.umeng.analytics"})
public class PurchaseTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Simulates the charging screen returning with request code 334455, RESULT_OK and the result
	// and product id as extras. Zeroing the score first makes coins the reward of this one charge.
	private static void charge(MainActivity activity, int result, String pbid, int coins) {
		ScoreManager.score = 0;
		activity.onActivityResult(334455, Activity.RESULT_OK,
				new Intent().putExtra("charging_res", result).putExtra("pbid", pbid));
		idle();
		assertEquals(coins, ScoreManager.score);
	}

	@Test
	public void carrierChargingGivesCoins() throws Exception {
		MainActivity activity = TestApp.start();
		// paidCount is static and would carry over from earlier tests, so it is set to 0 before
		// any charge here.
		MainActivity.paidCount = 0;
		String[] pbids = { "ZQXXQZFKJY0101", "ZQXXQZFKJY0102", "ZQXXQZFKJY0103", "ZQXXQZFKJY0104" };
		// Product ids are paired by index with the coins each is expected to give for result
		// 10000.
		int[] coins = { 20000, 60000, 100000, 160000 };
		for (int i = 0; i < pbids.length; i++) {
			charge(activity, 10000, pbids[i], coins[i]);
			assertEquals("获得了金币×" + coins[i], ShadowToast.getTextOfLatestToast());
		}

		// 0104 is on sale in the Chinese region when the service says so
		activity.getSharedPreferences("zjxl_settings", 0).edit().putString("isSales", "true").commit();
		// initGame is called again so that the isSales value just stored is read.
		Services.gameBridge.initGame(GameConfig.gameId);
		// With isSales true but the default locale still US, 0104 still gives the usual 160000.
		charge(activity, 10000, "ZQXXQZFKJY0104", 160000);
		// Under Locale.CHINA the same product gives 320000, twice the usual amount.
		Locale.setDefault(Locale.CHINA);
		try {
			charge(activity, 10000, "ZQXXQZFKJY0104", 320000);
		} finally {
			// The locale is set back to US whether or not the charge passed, so later tests do not
			// run under CHINA.
			Locale.setDefault(Locale.US);
		}

		int toasts = ShadowToast.shownToastCount();
		// Result 10001 adds no coins. The cancelled result then comes with null data and must be
		// handled without extras.
		charge(activity, 10001, "ZQXXQZFKJY0101", 0);
		activity.onActivityResult(334455, Activity.RESULT_CANCELED, null);
		idle();
		// Each of the two failed results shows exactly one toast, and the last one shows the text
		// asserted next.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals("计费失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsPurchaseUnpaidThenPaid() throws Exception {
		TestApp.start();
		ScoreManager.score = 0;
		MainActivity.startPurchase("30000772865304");
		idle();
		// Before the purchase SDK is told to answer "paid", a purchase adds nothing and shows the
		// failure toast.
		assertEquals(0, ScoreManager.score);
		assertEquals("计费失败", ShadowToast.getTextOfLatestToast());

		MainActivity.purchaseSdk.answerPaidForTests(true);
		String[] tags = { "30000772865302", "30000772865303", "30000772865304", "30000772865305" };
		// Tags are paired by index with the coins each purchase is expected to add.
		int[] coins = { 10000, 40000, 150000, 350000 };
		for (int i = 0; i < tags.length; i++) {
			ScoreManager.score = 0;
			MainActivity.startPurchase(tags[i]);
			idle();
			assertEquals(coins[i], ScoreManager.score);
			assertEquals("获得金币" + coins[i], ShadowToast.getTextOfLatestToast());
		}
		// kept for the next start
		ScoreManager.score = 0;
		GameConfig.init();
		// The score was zeroed before each purchase, so the value saved is that of the last one,
		// 350000, and init reads it back.
		assertEquals(350000, ScoreManager.score);

		AppSettings.levelUnlocked = false;
		Unlocks.flags[0] = false;
		// The score is set to 5, and the unlock purchase is expected to leave it there, so the
		// check after the next GameConfig.init can tell that the unlock saved the current score
		// and not the earlier 350000.
		ScoreManager.score = 5;
		MainActivity.startPurchase("30000772865301");
		idle();
		assertTrue(AppSettings.levelUnlocked && Unlocks.flags[0] && Achievements.levelUnlocked);
		assertEquals("关卡解锁成功;获得武器INGRAM MAC-10", ShadowToast.getTextOfLatestToast());
		// The unlock is also reported as an analytics event, which the shadow records as "event
		// <id>".
		assertEquals("event act_sucess_mm", ShadowMobclickAgent.last());

		// saved, and read back at the next start
		ScoreManager.score = 0;
		Unlocks.flags[0] = false;
		AppSettings.levelUnlocked = false;
		GameConfig.init();
		assertEquals(5, ScoreManager.score);
		// Both unlock flags are cleared before init, so they are true again only if init read them
		// back from the store.
		assertTrue(Unlocks.flags[0] && AppSettings.levelUnlocked);
	}
}
