package com.bridetra.platform.single.ui;

import android.view.View;

import com.bridetra.platform.single.net.RequestListener;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;

/**
 * The change-password page's confirm button. Each rule that fails marks its own field; the server
 * then checks the old password and keeps the new one.
 */
class PwdClickListener
  implements View.OnClickListener, RequestListener
{
  static final int REQ_CHANGE_PWD = 121;
  // Server answer: the password sent is not the account's.
  static final int ERROR_WRONG_PASSWORD = 1101;

  final DKAccountManagerActivity activity;

  PwdClickListener(DKAccountManagerActivity paramDKAccountManagerActivity)
  {
    this.activity = paramDKAccountManagerActivity;
  }

  @Override
  public void onClick(View paramView) {
    this.activity.oldPassword = this.activity.pwdPreEdit.getText().toString();
    this.activity.newPassword = this.activity.pwdNewEdit.getText().toString();
    // A password that breaks the rule cannot be the account's either.
    if (!this.activity.isValidPassword(this.activity.oldPassword)) {
      this.activity.focusPwdPreError();
      this.activity.showToast("dk_pwd_old_error");
    } else if (!this.activity.isValidPassword(this.activity.newPassword)) {
      this.activity.focusPwdNewError();
      this.activity.showToast("dk_pwd_format_error");
    } else if (!this.activity.newPassword.equals(this.activity.pwdConfirmEdit.getText().toString())) {
      this.activity.focusPwdConfirmError();
      this.activity.showToast("dk_pwd_confirm_error");
    } else {
      String str = RequestBuilder.getInstance().buildChangePwdParams(this.activity.userId, this.activity.sessionId, this.activity.oldPassword, this.activity.newPassword);
      RequestManager.getInstance().sendRequest(SdkConstants.CHANGE_PWD_URL, REQ_CHANGE_PWD, str, this);
    }
  }

  // The fields are emptied and the previous page shows again.
  @Override
  public void onRequestSucceeded(int paramInt1, BaseResponse paramBaseResponse, int paramInt2) {
    this.activity.showToast("dk_pwd_modify_success");
    this.activity.pwdPreEdit.setText("");
    this.activity.pwdNewEdit.setText("");
    this.activity.pwdConfirmEdit.setText("");
    this.activity.onBackPressed();
  }

  @Override
  public void onRequestFailed(int paramInt1, int paramInt2, int paramInt3, String paramString) {
    if (paramInt3 == SdkConstants.ERROR_CODE_1004) {
      this.activity.onSessionInvalid();
    } else if (paramInt3 == ERROR_WRONG_PASSWORD) {
      this.activity.focusPwdPreError();
      this.activity.showToast("dk_pwd_old_error");
    } else {
      this.activity.showToast("dk_request_failed");
    }
  }

  @Override
  public void onProgress(long paramLong1, long paramLong2, int paramInt) {
  }

  @Override
  public void onEvent(RequestListener.EventType paramEventType, int paramInt) {
  }
}
