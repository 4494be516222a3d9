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

  private CodeCountdownListener codeCountdown;

  CheckPhoneClickListener(DKAccountManagerActivity paramDKAccountManagerActivity)
  {
    super(paramDKAccountManagerActivity);
  }

  @Override
  public void onClick(View paramView) {
    // The phone field shows a prefix before the number, so the number comes from bindPhone.
    String str1 = this.activity.bindPhone;
    if (paramView == this.activity.checkPhoneCodeButton) {
      this.codeCountdown = new CodeCountdownListener(this.activity, this.activity.checkPhoneCodeButton);
      this.activity.verifyCountdown = this.codeCountdown.askCode(str1);
      return;
    }
    String str2 = this.activity.checkPhoneVerifyEdit.getText().toString().trim();
    if ((!str1.equals(this.activity.pendingPhone)) || ("".equals(str2))) {
      this.activity.focusCheckVerifyError();
      this.activity.showToast("dk_verify_code_missing");
      return;
    }
    String str3 = RequestBuilder.getInstance().buildCheckAuthCodeParams(this.activity.userId, this.activity.sessionId, str1, str2);
    RequestManager.getInstance().sendRequest(SdkConstants.CHECK_AUTH_CODE_URL, REQ_CHECK_AUTH_CODE, str3, this);
  }

  @Override
  public void onRequestSucceeded(int paramInt1, BaseResponse paramBaseResponse, int paramInt2) {
    // the countdown ends as it does on its own: the code button back to normal
    this.activity.handler.removeCallbacks(this.activity.verifyCountdown);
    this.codeCountdown.onFinished();
    this.activity.showModifyBindView();
  }

  @Override
  String markError(int paramInt) {
    if (paramInt != BindClickListener.ERROR_WRONG_CODE)
      return super.markError(paramInt);
    this.activity.focusCheckVerifyError();
    return "dk_verify_code_error";
  }
}
