package com.bridetra.platform.single.ui;

import android.view.View;

import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;

/**
 * Second step of changing the binding, after the bound phone was checked: the new phone gets its
 * own code, and the bind button moves the binding to it.
 */
class ModifyBindClickListener
  extends AccountRequestListener
  implements View.OnClickListener
{
  static final int REQ_CHANGE_BIND_PHONE = 125;

  ModifyBindClickListener(DKAccountManagerActivity paramDKAccountManagerActivity)
  {
    super(paramDKAccountManagerActivity);
  }

  @Override
  public void onClick(View paramView) {
    String str1 = this.activity.modifyBindPhoneEdit.getText().toString().trim();
    // The new phone must be a phone number other than the bound one.
    if ((!BindClickListener.isPhoneNumber(str1)) || (str1.equals(this.activity.bindPhone))) {
      this.activity.focusModifyPhoneError();
      this.activity.showToast("dk_phone_error");
      return;
    }
    if (paramView == this.activity.modifyBindCodeButton) {
      this.activity.modifyCodeCountdown = new CodeCountdownListener(this.activity, this.activity.modifyBindCodeButton).askCode(str1);
      return;
    }
    String str2 = this.activity.modifyBindVerifyEdit.getText().toString().trim();
    if ((!str1.equals(this.activity.pendingPhone)) || ("".equals(str2))) {
      this.activity.focusModifyVerifyError();
      this.activity.showToast("dk_verify_code_missing");
      return;
    }
    this.activity.bindPhoneTemp = str1;
    String str3 = RequestBuilder.getInstance().buildChangeBindPhoneParams(this.activity.userId, this.activity.sessionId, this.activity.bindPhone, str1, str2);
    RequestManager.getInstance().sendRequest(SdkConstants.CHANGE_BIND_PHONE_URL, REQ_CHANGE_BIND_PHONE, str3, this);
  }

  @Override
  public void onRequestSucceeded(int paramInt1, BaseResponse paramBaseResponse, int paramInt2) {
    BindClickListener.showBoundPhone(this.activity, "dk_modify_bind_success");
  }

  @Override
  String markError(int paramInt) {
    if (paramInt == BindClickListener.ERROR_WRONG_CODE) {
      this.activity.focusModifyVerifyError();
      return "dk_verify_code_error";
    }
    if (paramInt == BindClickListener.ERROR_PHONE_TAKEN) {
      this.activity.focusModifyPhoneError();
      return "dk_phone_taken";
    }
    return super.markError(paramInt);
  }
}
