/*
 * Shared by the bind and check-phone pages: askCode records the phone as the one a code is pending
 * for, disables the button, starts a CountdownRunnable on the page's handler and then sends the
 * request. The countdown calls back onTick and onFinished, and a failed request tears it all down
 * before the usual error handling.
 */
package com.bridetra.platform.single.ui;

import android.widget.Button;

import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;

/**
 * One page's code button: asks the server to send a verify code to a phone, then keeps the button
 * disabled and shows the seconds left until it may be pressed again. A failed request ends the
 * countdown at once.
 */
class CodeCountdownListener
  extends AccountRequestListener
  implements CountdownListener
{
  static final int REQ_ASK_AUTH_CODE = 122;
  static final int COUNTDOWN_SECONDS = 60;

  private final Button button;
  private final CharSequence buttonText;
  private CountdownRunnable countdown;

  CodeCountdownListener(DKAccountManagerActivity activity, Button button)
  {
    super(activity);
    this.button = button;
    // Captured now, before any countdown text replaces it, so onFinished can put back the original
    // label.
    this.buttonText = button.getText();
  }

  // Returns the started countdown, which the page keeps in its field so it can stop it
  final CountdownRunnable askCode(String phone)
  {
    this.activity.pendingPhone = phone;
    this.activity.setCodeButtonDisabled(this.button);
    this.countdown = new CountdownRunnable(this.activity, COUNTDOWN_SECONDS, this);
    // Posted before the request goes out, so the button shows the countdown even while the server
    // has not answered.
    this.activity.handler.post(this.countdown);
    String params = RequestBuilder.getInstance().buildAskAuthCodeParams(this.activity.userId, this.activity.sessionId, phone);
    RequestManager.getInstance().sendRequest(SdkConstants.ASK_AUTH_CODE_URL, REQ_ASK_AUTH_CODE, params, this);
    return this.countdown;
  }

  @Override
  public void onTick(int secondsLeft) {
    this.button.setText(this.activity.getString(this.activity.getStringRes("dk_verify_code_countdown"), secondsLeft));
  }

  @Override
  public void onFinished() {
    this.activity.setCodeButtonEnabled(this.button);
    this.button.setText(this.buttonText);
  }

  @Override
  public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
    this.activity.showToast("dk_verify_code_sent");
  }

  @Override
  public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
    this.activity.handler.removeCallbacks(this.countdown);
    onFinished();
    // Cleared so the page's bind or next button refuses the number until a code is asked for
    // again.
    this.activity.pendingPhone = null;
    super.onRequestFailed(requestId, result, errorCode, msg);
  }
}
