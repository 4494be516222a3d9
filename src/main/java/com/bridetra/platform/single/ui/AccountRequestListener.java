/*
 * Base listener for the account page's server requests: each keeps the page and reacts through it,
 * and subclasses override markError to turn their own error codes into a focused field and a
 * message key.
 */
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

  AccountRequestListener(DKAccountManagerActivity activity)
  {
    this.activity = activity;
  }

  // Marks the field the server's error code is about and names its message; a page's listener
  // tells its own codes apart, the rest are plain failures.
  String markError(int errorCode) {
    // Default for codes no page knows: no field is marked and the generic failure key is shown.
    return "dk_request_failed";
  }

  @Override
  public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
    if (errorCode == SdkConstants.ERROR_CODE_1004)
      this.activity.onSessionInvalid();
    else
      this.activity.showToast(markError(errorCode));
  }

  @Override
  public void onProgress(long current, long total, int requestId) {
  }

  @Override
  public void onEvent(RequestListener.EventType eventType, int requestId) {
  }
}
