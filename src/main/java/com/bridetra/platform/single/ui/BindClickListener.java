/*
 * Handles both buttons of the bind-phone page through one onClick: the typed phone is checked
 * first, then the code button starts a CodeCountdownListener while the bind button sends the phone
 * and typed code to the server. Success stores the phone on the current user and rebuilds the
 * page; the server's wrong-code and phone-taken answers mark the matching field.
 */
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

  BindClickListener(DKAccountManagerActivity activity)
  {
    super(activity);
  }

  // A mainland mobile number: 11 digits starting with 1
  static boolean isPhoneNumber(String phone) {
    // The whole string must match, so ten digits, a leading 2 or null all fail; the caller trims
    // first.
    return (phone != null) && (phone.matches("1\\d{10}"));
  }

  /**
   * The phone in bindPhoneTemp is now bound: the current user takes it and the screen starts over
   * on the account page, which shows it.
   */
  static void showBoundPhone(DKAccountManagerActivity activity, String message) {
    ScoreUploader.getInstance().getUserInfo().setBindPhone(activity.bindPhoneTemp);
    activity.showToast(message);
    // Drops pending countdown ticks first, so they do not touch the page being rebuilt by
    // recreate.
    activity.handler.removeCallbacksAndMessages(null);
    activity.recreate();
  }

  @Override
  public void onClick(View view) {
    String phone = this.activity.bindPhoneEdit.getText().toString().trim();
    // Checked before either button's action, so neither a code request nor a bind goes out for a
    // malformed number.
    if (!isPhoneNumber(phone)) {
      this.activity.focusBindPhoneError();
      this.activity.showToast("dk_phone_error");
      return;
    }
    if (view == this.activity.bindCodeButton) {
      this.activity.bindCodeCountdown = new CodeCountdownListener(this.activity, this.activity.bindCodeButton).askCode(phone);
      return;
    }
    String code = this.activity.bindVerifyEdit.getText().toString().trim();
    // A code must have been asked for this very number, and typed in.
    if ((!phone.equals(this.activity.pendingPhone)) || ("".equals(code))) {
      this.activity.focusBindVerifyError();
      this.activity.showToast("dk_verify_code_missing");
      return;
    }
    // Kept before sending because the success callback reads the phone from the page, not from the
    // response.
    this.activity.bindPhoneTemp = phone;
    String params = RequestBuilder.getInstance().buildBindPhoneParams(this.activity.userId, this.activity.sessionId, phone, code);
    RequestManager.getInstance().sendRequest(SdkConstants.BIND_PHONE_NUMBER_URL, REQ_BIND_PHONE, params, this);
  }

  @Override
  public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
    showBoundPhone(this.activity, "dk_bind_phone_success");
  }

  @Override
  String markError(int errorCode) {
    // Each known code moves focus to its field before its message key is returned for the toast.
    if (errorCode == ERROR_WRONG_CODE) {
      this.activity.focusBindVerifyError();
      return "dk_verify_code_error";
    }
    if (errorCode == ERROR_PHONE_TAKEN) {
      this.activity.focusBindPhoneError();
      return "dk_phone_taken";
    }
    return super.markError(errorCode);
  }
}
