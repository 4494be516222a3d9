package com.bridetra.platform.single.ui;

import android.view.View;

import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;

/**
 * The bind-phone page: the code button asks for a code for the typed phone, and the bind button
 * binds that phone with the code the user received.
 */
class BindClickListener
  extends AccountRequestListener
  implements View.OnClickListener
{
  static final int REQ_BIND_PHONE = 123;
  // Server answers: the code does not match the one sent to the phone; the phone is another
  // account's.
  static final int ERROR_WRONG_CODE = 1103;
  static final int ERROR_PHONE_TAKEN = 1104;

  BindClickListener(DKAccountManagerActivity paramDKAccountManagerActivity)
  {
    super(paramDKAccountManagerActivity);
  }

  // A mainland mobile number: 11 digits starting with 1
  static boolean isPhoneNumber(String paramString) {
    return (paramString != null) && (paramString.matches("1\\d{10}"));
  }

  /**
   * The phone in bindPhoneTemp is now bound: the current user takes it and the screen starts over
   * on the account page, which shows it.
   */
  static void showBoundPhone(DKAccountManagerActivity paramDKAccountManagerActivity, String paramString) {
    ScoreUploader.getInstance().getUserInfo().setBindPhone(paramDKAccountManagerActivity.bindPhoneTemp);
    paramDKAccountManagerActivity.showToast(paramString);
    paramDKAccountManagerActivity.handler.removeCallbacksAndMessages(null);
    paramDKAccountManagerActivity.recreate();
  }

  @Override
  public void onClick(View paramView) {
    String str1 = this.activity.bindPhoneEdit.getText().toString().trim();
    if (!isPhoneNumber(str1)) {
      this.activity.focusBindPhoneError();
      this.activity.showToast("dk_phone_error");
      return;
    }
    if (paramView == this.activity.bindCodeButton) {
      this.activity.bindCodeCountdown = new CodeCountdownListener(this.activity, this.activity.bindCodeButton).askCode(str1);
      return;
    }
    String str2 = this.activity.bindVerifyEdit.getText().toString().trim();
    // A code must have been asked for this very number, and typed in.
    if ((!str1.equals(this.activity.pendingPhone)) || ("".equals(str2))) {
      this.activity.focusBindVerifyError();
      this.activity.showToast("dk_verify_code_missing");
      return;
    }
    this.activity.bindPhoneTemp = str1;
    String str3 = RequestBuilder.getInstance().buildBindPhoneParams(this.activity.userId, this.activity.sessionId, str1, str2);
    RequestManager.getInstance().sendRequest(SdkConstants.BIND_PHONE_NUMBER_URL, REQ_BIND_PHONE, str3, this);
  }

  @Override
  public void onRequestSucceeded(int paramInt1, BaseResponse paramBaseResponse, int paramInt2) {
    showBoundPhone(this.activity, "dk_bind_phone_success");
  }

  @Override
  String markError(int paramInt) {
    if (paramInt == ERROR_WRONG_CODE) {
      this.activity.focusBindVerifyError();
      return "dk_verify_code_error";
    }
    if (paramInt == ERROR_PHONE_TAKEN) {
      this.activity.focusBindPhoneError();
      return "dk_phone_taken";
    }
    return super.markError(paramInt);
  }
}
