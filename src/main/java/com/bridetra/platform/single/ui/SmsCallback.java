/*
 * Outcome callbacks for an account-screen SMS: sent, failed, or no result in time.
 */
package com.bridetra.platform.single.ui;

interface SmsCallback
{
  public abstract void onSendSuccess();

  public abstract void onSendFailure();

  public abstract void onStateUnknown();
}
