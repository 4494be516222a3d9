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

  CodeCountdownListener(DKAccountManagerActivity paramDKAccountManagerActivity, Button paramButton)
  {
    super(paramDKAccountManagerActivity);
    this.button = paramButton;
    this.buttonText = paramButton.getText();
  }

  // Returns the started countdown, which the page keeps in its field so it can stop it
  final CountdownRunnable askCode(String paramString)
  {
    this.activity.pendingPhone = paramString;
    this.activity.setCodeButtonDisabled(this.button);
    this.countdown = new CountdownRunnable(this.activity, COUNTDOWN_SECONDS, this);
    this.activity.handler.post(this.countdown);
    String str = RequestBuilder.getInstance().buildAskAuthCodeParams(this.activity.userId, this.activity.sessionId, paramString);
    RequestManager.getInstance().sendRequest(SdkConstants.ASK_AUTH_CODE_URL, REQ_ASK_AUTH_CODE, str, this);
    return this.countdown;
  }

  @Override
  public void onTick(int paramInt) {
    this.button.setText(this.activity.getString(this.activity.getStringRes("dk_verify_code_countdown"), paramInt));
  }

  @Override
  public void onFinished() {
    this.activity.setCodeButtonEnabled(this.button);
    this.button.setText(this.buttonText);
  }

  @Override
  public void onRequestSucceeded(int paramInt1, BaseResponse paramBaseResponse, int paramInt2) {
    this.activity.showToast("dk_verify_code_sent");
  }

  @Override
  public void onRequestFailed(int paramInt1, int paramInt2, int paramInt3, String paramString) {
    this.activity.handler.removeCallbacks(this.countdown);
    onFinished();
    this.activity.pendingPhone = null;
    super.onRequestFailed(paramInt1, paramInt2, paramInt3, paramString);
  }
}
