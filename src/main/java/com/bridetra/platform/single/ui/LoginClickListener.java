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

  LoginClickListener(DKAccountManagerActivity paramDKAccountManagerActivity, EditText paramEditText1, EditText paramEditText2, LinearLayout paramLinearLayout, TextView paramTextView, Dialog paramDialog, ImageButton paramImageButton)
  {
    super(paramDKAccountManagerActivity);
    this.userEdit = paramEditText1;
    this.pwdEdit = paramEditText2;
    this.loading = paramLinearLayout;
    this.hint = paramTextView;
    this.dialog = paramDialog;
    this.button = paramImageButton;
  }

  private void showHint(String paramString) {
    this.hint.setText(this.activity.getResString(paramString));
    this.hint.setVisibility(0);
  }

  @Override
  public void onClick(View paramView) {
    String str1 = this.userEdit.getText().toString();
    String str2 = this.pwdEdit.getText().toString();
    // checkUsername also says why in a toast.
    if (!this.activity.checkUsername(str1, this.activity.getResString("dk_username_empty"))) {
      showHint("dk_username_error");
      return;
    }
    if (!this.activity.isValidPassword(str2)) {
      showHint("dk_pwd_format_error");
      return;
    }
    this.hint.setVisibility(8);
    this.loading.setVisibility(0);
    this.button.setEnabled(false);
    String str3 = RequestBuilder.getInstance().buildSwitchAccountParams(str1.trim().replaceAll(" ", ""), str2);
    RequestManager.getInstance().sendRequest(SdkConstants.SWITCH_ACCOUNT_URL, REQ_SWITCH_ACCOUNT, str3, this);
  }

  @Override
  public void onRequestSucceeded(int paramInt1, BaseResponse paramBaseResponse, int paramInt2) {
    UserInfo localUserInfo = ((InitResponse)paramBaseResponse).getUserInfo();
    DKPlatform.getInstance().onSignedIn((InitResponse)paramBaseResponse);
    DKAccountCallBack localDKAccountCallBack = DKPlatform.getInstance().getAccountCallback();
    if (localDKAccountCallBack != null)
      localDKAccountCallBack.onAccountSwitched(localUserInfo.getUserId(), localUserInfo.getNickname());
    this.dialog.dismiss();
    this.activity.handler.removeCallbacksAndMessages(null);
    this.activity.recreate();
  }

  @Override
  public void onRequestFailed(int paramInt1, int paramInt2, int paramInt3, String paramString) {
    this.loading.setVisibility(8);
    this.button.setEnabled(true);
    // -1: the server was not reached
    showHint(paramInt3 == -1 ? "dk_request_failed" : "dk_login_failed");
  }
}
