/*
 * Handles every click on the account page's rows and on the nickname and complete-info dialogs it
 * opens, and also receives the answer to the nickname request. onClick matches rows by comparing
 * the view with the activity's fields, and dialog buttons by their resource id. Each show method
 * keeps its dialog in the dialog field, so the confirm, send, close and cancel branches can
 * dismiss it. A nickname change keeps the trimmed text in nickname until the answer arrives;
 * onRequestSucceeded then copies that value into the activity, the current user and the visible
 * text views.
 */
package com.bridetra.platform.single.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.view.NicknameFilter;

/**
 * The account page's rows: nickname, complete info, bind or change the binding, switch account
 * (NormalClickListener adds the password row). It also serves the buttons of the nickname and
 * complete-info dialogs it opens, and the nickname request.
 */
class FirstInClickListener
  extends AccountRequestListener
  implements View.OnClickListener
{
  /**
   * Request id of the nickname change. Its answer comes back to this listener's onRequestSucceeded
   * or onRequestFailed.
   */
  static final int REQ_CHANGE_NICKNAME = 120;

  /**
   * The dialog this listener opened last. The button branches of onClick and onRequestSucceeded
   * dismiss it, so a show method must have set it before any dialog button is handled.
   */
  private Dialog dialog;
  private EditText nicknameEdit;
  /**
   * The exact text sent with the pending request, so the success callback applies what was sent
   * even if the field is edited meanwhile.
   */
  private String nickname;

  FirstInClickListener(DKAccountManagerActivity activity)
  {
    super(activity);
  }

  @Override
  public void onClick(View view) {
    // Dialog buttons have no field on the activity, so they are matched by their resource id,
    // looked up by name.
    int viewId = view.getId();
    if ((view == this.activity.modifyNickNameImage) || (view == this.activity.modifyNickNameNormalImage)) {
      showNicknameDialog();
    } else if (view == this.activity.completeInfoLayout) {
      showCompleteInfoDialog();
    } else if (view == this.activity.bindOrModifyLayout) {
      // With a phone bound, the user proves holding it before changing it.
      if ((this.activity.bindPhone == null) || (this.activity.bindPhone.equals("")))
        this.activity.showBindPhoneView();
      else
        this.activity.showCheckPrePhoneView();
    } else if ((view == this.activity.switchAccountLayout) || (view == this.activity.switchAccountNormalLayout)) {
      this.activity.showLoginDialog();
    } else if (viewId == this.activity.getId("dk_dialog_one_btn")) {
      changeNickname();
    } else if (viewId == this.activity.getId("dk_dialog_btn_left")) {
      // The registration SMS carries the user id, so the platform knows which account the
      // sending phone completes. The result comes back through the SmsCallback.
      this.dialog.dismiss();
      this.activity.smsCallback = new CompleteInfoSmsCallback(this.activity);
      this.activity.sendSms(this.activity.userId);
      this.activity.startTimer2();
    } else {
      // the close icon or the cancel button
      this.dialog.dismiss();
    }
  }

  private void showNicknameDialog() {
    this.dialog = this.activity.createNicknameDialog(this.activity);
    this.dialog.show();
    TextView titleText = (TextView)this.dialog.findViewById(this.activity.getId("dk_dialog_title"));
    titleText.setText(this.activity.getStringRes("dk_modify_nickname_title"));
    titleText.setVisibility(View.VISIBLE);
    View closeIcon = this.dialog.findViewById(this.activity.getId("dk_dialog_close"));
    closeIcon.setVisibility(View.VISIBLE);
    closeIcon.setOnClickListener(this);
    this.dialog.findViewById(this.activity.getId("dk_two_button")).setVisibility(View.GONE);
    this.dialog.findViewById(this.activity.getId("dk_one_button")).setVisibility(View.VISIBLE);
    ImageButton confirmButton = (ImageButton)this.dialog.findViewById(this.activity.getId("dk_dialog_one_btn"));
    confirmButton.setImageResource(this.activity.getDrawableId("dk_dialog_just_use"));
    confirmButton.setOnClickListener(this);
    // The same input rules as the score dialogs' nickname prompt.
    this.nicknameEdit = (EditText)this.dialog.findViewById(this.activity.getId("dk_nick_name_edit"));
    // At most 12 characters; NicknameFilter then applies its own rules to what is typed.
    this.nicknameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12), new NicknameFilter(this.activity) });
    // The hint view is kept on the activity so that changeNickname and onRequestFailed can show a
    // message under the field. It starts hidden.
    this.activity.hintText = (TextView)this.dialog.findViewById(this.activity.getId("dk_nick_name_hint_msg"));
    this.activity.hintText.setVisibility(View.GONE);
  }

  /**
   * Both buttons come back to onClick: the left one sends the SMS, and the right one falls through
   * to the last branch, which only dismisses the dialog.
   */
  private void showCompleteInfoDialog() {
    this.dialog = this.activity.createCompleteInfoDialog();
    this.dialog.show();
    ImageButton sendButton = (ImageButton)this.dialog.findViewById(this.activity.getId("dk_dialog_btn_left"));
    sendButton.setImageResource(this.activity.getDrawableId("dk_dialog_send"));
    sendButton.setOnClickListener(this);
    ImageButton cancelButton = (ImageButton)this.dialog.findViewById(this.activity.getId("dk_dialog_btn_right"));
    cancelButton.setImageResource(this.activity.getDrawableId("dk_dialog_cancel"));
    cancelButton.setOnClickListener(this);
  }

  private void changeNickname() {
    // Trimming makes a name of only spaces count as empty: "   " becomes "" and gets the
    // empty-nickname hint without any request.
    this.nickname = this.nicknameEdit.getText().toString().trim();
    if (this.nickname.equals("")) {
      showHint(this.activity.getResString("dk_nickname_empty"));
      return;
    }
    this.activity.hintText.setVisibility(View.GONE);
    String params = RequestBuilder.getInstance().buildChangeNicknameParams(this.activity.userId, this.activity.sessionId, this.nickname);
    // The dialog stays open while the request is out, so a failure can still be shown in its hint.
    RequestManager.getInstance().sendRequest(SdkConstants.CHANGE_NICKNAME_URL, REQ_CHANGE_NICKNAME, params, this);
  }

  private void showHint(String message) {
    this.activity.hintText.setText(message);
    this.activity.hintText.setVisibility(View.VISIBLE);
  }

  // The page and the current user take the nickname, and the rank screens are told.
  @Override
  public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
    this.activity.nickName = this.nickname;
    ScoreUploader.getInstance().getUserInfo().setNickname(this.nickname);
    // Either nickname view may be absent, which is why each one is checked for null.
    if (this.activity.nickNameText != null)
      this.activity.nickNameText.setText(this.nickname);
    if (this.activity.nickNameNormalText != null)
      this.activity.nickNameNormalText.setText(this.nickname);
    this.dialog.dismiss();
    this.activity.sendBroadcast(new Intent(SdkConstants.NONCHESS_NICKNAME_UPDATE_ACTION));
    this.activity.showToast("dk_nickname_success");
  }

  // The server's message says why it refused the nickname.
  @Override
  public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
    // A session error is handed to onSessionInvalid. ERROR_CODE_MINUS_ONE, or a null or empty
    // message, gets the generic request-failed text.
    if (errorCode == SdkConstants.ERROR_CODE_1004)
      this.activity.onSessionInvalid();
    else if ((errorCode == SdkConstants.ERROR_CODE_MINUS_ONE) || (msg == null) || (msg.equals("")))
      showHint(this.activity.getResString("dk_request_failed"));
    else
      showHint(msg);
  }
}
