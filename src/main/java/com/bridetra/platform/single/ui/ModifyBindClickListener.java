/*
 * Serves both the new phone's code button and the bind button of the change-binding page, telling
 * them apart by view. Both first check the new phone number. The code button starts a
 * CodeCountdownListener and stores it on the activity. The bind button sends the change only when
 * the phone equals activity.pendingPhone and a code was typed. A failed answer goes through
 * markError, which marks the field at fault.
 */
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

  ModifyBindClickListener(DKAccountManagerActivity activity)
  {
    super(activity);
  }

  @Override
  public void onClick(View view) {
    String newPhone = this.activity.modifyBindPhoneEdit.getText().toString().trim();
    // The new phone must be a phone number other than the bound one.
    if ((!BindClickListener.isPhoneNumber(newPhone)) || (newPhone.equals(this.activity.bindPhone))) {
      this.activity.focusModifyPhoneError();
      this.activity.showToast("dk_phone_error");
      return;
    }
    if (view == this.activity.modifyBindCodeButton) {
      // The code button's click ends here; the code field is not read.
      this.activity.modifyCodeCountdown = new CodeCountdownListener(this.activity, this.activity.modifyBindCodeButton).askCode(newPhone);
      return;
    }
    String code = this.activity.modifyBindVerifyEdit.getText().toString().trim();
    // A phone other than pendingPhone, or an empty code, is refused before any request is sent.
    if ((!newPhone.equals(this.activity.pendingPhone)) || ("".equals(code))) {
      this.activity.focusModifyVerifyError();
      this.activity.showToast("dk_verify_code_missing");
      return;
    }
    this.activity.bindPhoneTemp = newPhone;
    String params = RequestBuilder.getInstance().buildChangeBindPhoneParams(this.activity.userId, this.activity.sessionId, this.activity.bindPhone, newPhone, code);
    RequestManager.getInstance().sendRequest(SdkConstants.CHANGE_BIND_PHONE_URL, REQ_CHANGE_BIND_PHONE, params, this);
  }

  @Override
  public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
    BindClickListener.showBoundPhone(this.activity, "dk_modify_bind_success");
  }

  @Override
  String markError(int errorCode) {
    // These two server errors point to a specific field and are marked there. Every other code
    // falls back to AccountRequestListener's handling.
    if (errorCode == BindClickListener.ERROR_WRONG_CODE) {
      this.activity.focusModifyVerifyError();
      return "dk_verify_code_error";
    }
    if (errorCode == BindClickListener.ERROR_PHONE_TAKEN) {
      this.activity.focusModifyPhoneError();
      return "dk_phone_taken";
    }
    return super.markError(errorCode);
  }
}
