/*
 * Checks the change-password form in order (old password, new password, confirmation), stops at
 * the first failure, and sends the request only when all three pass. Both passwords are stored on
 * the activity before any check. A success clears the fields and goes back a page; a
 * wrong-password answer is routed through markError to the old-password field.
 */
package com.bridetra.platform.single.ui;

import android.view.View;

import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;

/**
 * The change-password page's confirm button. Each rule that fails marks its own field; the server
 * then checks the old password and keeps the new one.
 */
class PwdClickListener
  extends AccountRequestListener
  implements View.OnClickListener
{
  static final int REQ_CHANGE_PWD = 121;
  // Server answer: the password sent is not the account's.
  static final int ERROR_WRONG_PASSWORD = 1101;

  PwdClickListener(DKAccountManagerActivity activity)
  {
    super(activity);
  }

  @Override
  public void onClick(View view) {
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
      String params = RequestBuilder.getInstance().buildChangePwdParams(this.activity.userId, this.activity.sessionId, this.activity.oldPassword, this.activity.newPassword);
      RequestManager.getInstance().sendRequest(SdkConstants.CHANGE_PWD_URL, REQ_CHANGE_PWD, params, this);
    }
  }

  // The fields are emptied and the previous page shows again.
  @Override
  public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
    this.activity.showToast("dk_pwd_modify_success");
    this.activity.pwdPreEdit.setText("");
    this.activity.pwdNewEdit.setText("");
    this.activity.pwdConfirmEdit.setText("");
    // onBackPressed leaves this page the same way the back key would.
    this.activity.onBackPressed();
  }

  @Override
  String markError(int errorCode) {
    // Any other code keeps AccountRequestListener's default message and marking.
    if (errorCode != ERROR_WRONG_PASSWORD)
      return super.markError(errorCode);
    this.activity.focusPwdPreError();
    return "dk_pwd_old_error";
  }
}
