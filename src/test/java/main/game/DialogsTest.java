/*
 * Checks the exit dialog, toasts and alerts shown through Services.deviceBridge, and the toasts
 * raised by the callbacks the DKPlatform singleton gives its SDK. Each action posts its UI work to
 * the main looper, so idle runs the pending work before the latest dialog or toast is read from
 * Robolectric's shadows.
 */
package main.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import game.core.AppSettings;
import game.core.platform.Services;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.bridetra.platform.single.DKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The exit dialog, toasts and alerts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DialogsTest {

	/**
	 * Drains the main looper's queue, where the bridge posts its dialogs and toasts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitDialogFollowsLanguage() throws Exception {
		TestApp.start();
		String[][] cases = { { "zh", "确定退出游戏?", "是", "否" }, { "en", "Are you sure you want to exit?", "Yes", "No" } };
		for (String[] c : cases) {
			// The exit dialog takes its texts from AppSettings.language when it is shown, so
			// setting the field is enough to switch languages.
			AppSettings.language = c[0];
			Services.deviceBridge.showExitDialog();
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(c[1], shadowOf(dialog).getMessage());
			// Yes (the negative button) exits the process: not clicked here
			assertEquals(c[2], dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			Button no = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			// The positive button carries the No text, and clicking it only dismisses the dialog,
			// so the loop can show it again in the next language.
			assertEquals(c[3], no.getText());
			no.performClick();
			idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void toastsAndAlertsShowTheirText() throws Exception {
		TestApp.start();
		Services.deviceBridge.showToast("金币不足");
		idle();
		// The toast shows the text exactly as passed, with nothing added.
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		Services.deviceBridge.showAlert("网络未连接");
		idle();
		assertEquals("网络未连接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// what the platform SDK tells the game
		DKPlatform.getInstance().getPaymentCallback().onPaymentResult("A17", false, "余额不足");
		idle();
		// A false result shows the failure toast, built from a fixed prefix, the first argument
		// and the message.
		assertEquals("支付失败 A17: 余额不足", ShadowToast.getTextOfLatestToast());
		DKPlatform.getInstance().getAccountCallback().onAccountSwitched("u9", "Lin");
		idle();
		// The account-switch toast shows the new nickname followed by the id in parentheses.
		assertEquals("切换账号 Lin (u9)", ShadowToast.getTextOfLatestToast());
	}
}
