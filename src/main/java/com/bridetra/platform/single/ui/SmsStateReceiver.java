/*
 * Runs when the 90-second alarm from startTimer2 goes off because no send result cancelled it
 * first. It tells the activity to report the SMS state as unknown to its callback.
 */
package com.bridetra.platform.single.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsStateReceiver extends BroadcastReceiver {
	final DKAccountManagerActivity activity;

	SmsStateReceiver(DKAccountManagerActivity paramDKAccountManagerActivity) {
		this.activity = paramDKAccountManagerActivity;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		this.activity.logDebug("smsStateUnknown");
		this.activity.notifyStateUnknown();
	}
}
