/*
 * Platform account callback that shows a toast when the account switches, with the nickname first
 * and the user id in brackets.
 */
package main.game;

import game.core.platform.Services;

import com.bridetra.platform.single.callback.DKAccountCallBack;

final class AccountCallback implements DKAccountCallBack {

	final MainActivity activity;

	AccountCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAccountSwitched(String userId, String nickname) {
		// Needs Services.deviceBridge to be set.
		Services.deviceBridge.showToast("切换账号 " + nickname + " (" + userId + ")");
	}
}
