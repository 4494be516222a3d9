package com.bridetra.platform.single.ui;

import com.bridetra.platform.single.net.RequestListener;
import com.bridetra.platform.single.support.SdkConstants;

/**
 * What the account page's requests share: a failure with 1004 means the session ended, any other
 * shows the message markError names.
 */
abstract class AccountRequestListener
  implements RequestListener
{
  final DKAccountManagerActivity activity;

  AccountRequestListener(DKAccountManagerActivity paramDKAccountManagerActivity)
  {
    this.activity = paramDKAccountManagerActivity;
  }

  // Marks the field the server's error code is about and names its message; a page's listener
  // tells its own codes apart, the rest are plain failures.
  String markError(int paramInt) {
    return "dk_request_failed";
  }

  @Override
  public void onRequestFailed(int paramInt1, int paramInt2, int paramInt3, String paramString) {
    if (paramInt3 == SdkConstants.ERROR_CODE_1004)
      this.activity.onSessionInvalid();
    else
      this.activity.showToast(markError(paramInt3));
  }

  @Override
  public void onProgress(long paramLong1, long paramLong2, int paramInt) {
  }

  @Override
  public void onEvent(RequestListener.EventType paramEventType, int paramInt) {
  }
}
