/*
 * Handles the switch-account dialog's login tap and the answer to the request it sends. The
 * dialog's views arrive through the constructor. Before sending, onClick validates the input,
 * shows the loading row and disables the button; onRequestFailed undoes both steps so the user can
 * try again. On success the whole activity is recreated, so nothing in the dialog needs resetting.
 */
package com.bridetra.platform.single.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.callback.DKAccountCallBack;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.InitResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;

/**
 * The switch-account dialog's login button. A user name or password that breaks its rule is
 * refused in the hint; otherwise the server logs the user in, the platform signs that user in as
 * at init, the app is told and the screen starts over showing that user.
 */
class LoginClickListener
  extends AccountRequestListener
  implements View.OnClickListener
{
  // The answer carries the user as init's does (RequestManager.createResponse).
  static final int REQ_SWITCH_ACCOUNT = 126;

  private final EditText userEdit;
  private final EditText pwdEdit;
  private final LinearLayout loading;
  private final TextView hint;
  private final Dialog dialog;
  private final ImageButton button;

  LoginClickListener(DKAccountManagerActivity activity, EditText userEdit, EditText pwdEdit, LinearLayout loading, TextView hint, Dialog dialog, ImageButton button)
  {
    super(activity);
    this.userEdit = userEdit;
    this.pwdEdit = pwdEdit;
    this.loading = loading;
    this.hint = hint;
    this.dialog = dialog;
    this.button = button;
  }

  private void showHint(String message) {
    // Takes a string resource name, not the text itself: showHint("dk_login_failed") displays that
    // resource's string.
    this.hint.setText(this.activity.getResString(message));
    this.hint.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    String userName = this.userEdit.getText().toString();
    String password = this.pwdEdit.getText().toString();
    // checkUsername also says why in a toast.
    if (!this.activity.checkUsername(userName, this.activity.getResString("dk_username_empty"))) {
      showHint("dk_username_error");
      return;
    }
    if (!this.activity.isValidPassword(password)) {
      showHint("dk_pwd_format_error");
      return;
    }
    this.hint.setVisibility(View.GONE);
    this.loading.setVisibility(View.VISIBLE);
    // The button stays disabled while the request is out, so a second tap cannot send a second
    // login. Only onRequestFailed enables it again.
    this.button.setEnabled(false);
    // Spaces are removed from the whole user name, not just its ends, so " ab c " is sent as
    // "abc". The password is sent exactly as typed.
    String params = RequestBuilder.getInstance().buildSwitchAccountParams(userName.trim().replaceAll(" ", ""), password);
    RequestManager.getInstance().sendRequest(SdkConstants.SWITCH_ACCOUNT_URL, REQ_SWITCH_ACCOUNT, params, this);
  }

  @Override
  public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
    UserInfo userInfo = ((InitResponse)response).getUserInfo();
    DKPlatform.getInstance().onSignedIn((InitResponse)response);
    DKAccountCallBack accountCallback = DKPlatform.getInstance().getAccountCallback();
    if (accountCallback != null)
      accountCallback.onAccountSwitched(userInfo.getUserId(), userInfo.getNickname());
    this.dialog.dismiss();
    // Pending handler callbacks and messages are dropped before recreate, so none of them run
    // against the activity instance being replaced.
    this.activity.handler.removeCallbacksAndMessages(null);
    this.activity.recreate();
  }

  @Override
  public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
    // The loading row is hidden and the button enabled again, so the same dialog can retry.
    this.loading.setVisibility(View.GONE);
    this.button.setEnabled(true);
    // -1: the server was not reached
    showHint(errorCode == SdkConstants.ERROR_CODE_MINUS_ONE ? "dk_request_failed" : "dk_login_failed");
  }
}
