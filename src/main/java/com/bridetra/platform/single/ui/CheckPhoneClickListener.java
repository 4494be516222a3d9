/*
 * Drives the verify-old-phone page: the code button asks for a code to the bound number and keeps
 * the countdown both here and on the page, and the next button sends that code with the number for
 * checking. On success the countdown is stopped early and the modify-binding page is shown; a
 * wrong code marks the verify field.
 */
package com.bridetra.platform.single.ui;

import android.view.View;

import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;

/**
 * First step of changing the binding: a code sent to the bound phone proves the user holds it, and
 * the next button then opens the page for the new phone.
 */
class CheckPhoneClickListener
  extends AccountRequestListener
  implements View.OnClickListener
{
  static final int REQ_CHECK_AUTH_CODE = 124;

  /**
   * Kept so a successful check can reset this button's label and state through the same object
   * that set them.
   */
  private CodeCountdownListener codeCountdown;

  CheckPhoneClickListener(DKAccountManagerActivity activity)
  {
    super(activity);
  }

  @Override
  public void onClick(View view) {
    // The phone field shows a prefix before the number, so the number comes from bindPhone.
    String phone = this.activity.bindPhone;
    if (view == this.activity.checkPhoneCodeButton) {
      this.codeCountdown = new CodeCountdownListener(this.activity, this.activity.checkPhoneCodeButton);
      this.activity.verifyCountdown = this.codeCountdown.askCode(phone);
      return;
    }
    String code = this.activity.checkPhoneVerifyEdit.getText().toString().trim();
    // pendingPhone is cleared when the code request fails, so the check is refused until a code
    // has been asked for again.
    if ((!phone.equals(this.activity.pendingPhone)) || ("".equals(code))) {
      this.activity.focusCheckVerifyError();
      this.activity.showToast("dk_verify_code_missing");
      return;
    }
    String params = RequestBuilder.getInstance().buildCheckAuthCodeParams(this.activity.userId, this.activity.sessionId, phone, code);
    RequestManager.getInstance().sendRequest(SdkConstants.CHECK_AUTH_CODE_URL, REQ_CHECK_AUTH_CODE, params, this);
  }

  @Override
  public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
    // the countdown ends as it does on its own: the code button back to normal
    this.activity.handler.removeCallbacks(this.activity.verifyCountdown);
    // Removing the callbacks alone would leave the button disabled and showing seconds; onFinished
    // restores it.
    this.codeCountdown.onFinished();
    this.activity.showModifyBindView();
  }

  @Override
  String markError(int errorCode) {
    if (errorCode != BindClickListener.ERROR_WRONG_CODE)
      return super.markError(errorCode);
    this.activity.focusCheckVerifyError();
    return "dk_verify_code_error";
  }
}
