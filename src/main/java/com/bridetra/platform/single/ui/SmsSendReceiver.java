package com.bridetra.platform.single.ui;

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
    // -1 is Activity.RESULT_OK; any other code set for the sent intent counts as failure. Both
    // paths cancel the 90-second alarm.
    int i = getResultCode();

    if (i == -1) {
      this.activity.logDebug("短信发送成功！");
      this.activity.onSmsSent();
    } else {
      this.activity.logDebug("短信发送失败！");
      this.activity.onSmsFailed();
    }
  }
}
