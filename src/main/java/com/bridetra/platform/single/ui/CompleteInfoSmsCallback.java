/*
 * Maps the three outcomes SmsCallback reports for the complete-info SMS to one toast each on the
 * account page, doing nothing else.
 */
package com.bridetra.platform.single.ui;

/**
 * Tells the user how the complete-info SMS went: sent, failed, or no answer within 90 seconds.
 */
class CompleteInfoSmsCallback
  implements SmsCallback
{
  final DKAccountManagerActivity activity;

  CompleteInfoSmsCallback(DKAccountManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSendSuccess() {
    this.activity.showToast("dk_sms_send_success");
  }

  @Override
  public void onSendFailure() {
    this.activity.showToast("dk_sms_send_failure");
  }

  @Override
  public void onStateUnknown() {
    this.activity.showToast("dk_sms_state_unknown");
  }
}
