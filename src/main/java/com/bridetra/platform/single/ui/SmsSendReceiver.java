/*
 * Receives the sent-status broadcast that sendSms attaches to each outgoing message and hands the
 * result to the activity. The activity then informs its SMS callback and cancels the 90-second
 * alarm. It is registered in onCreate and unregistered in onDestroy.
 */
package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsSendReceiver extends BroadcastReceiver
{
  final DKAccountManagerActivity activity;

  SmsSendReceiver(DKAccountManagerActivity paramDKAccountManagerActivity)
  {
    this.activity = paramDKAccountManagerActivity;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent) {
    // Any result other than Activity.RESULT_OK counts as failure. Both paths cancel the
    // 90-second alarm.
    if (getResultCode() == Activity.RESULT_OK) {
      this.activity.logDebug("短信发送成功！");
      this.activity.onSmsSent();
    } else {
      this.activity.logDebug("短信发送失败！");
      this.activity.onSmsFailed();
    }
  }
}
