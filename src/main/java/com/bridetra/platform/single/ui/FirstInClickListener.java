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
  static final int REQ_CHANGE_NICKNAME = 120;

  private Dialog dialog;
  private EditText nicknameEdit;
  private String nickname;

  FirstInClickListener(DKAccountManagerActivity paramDKAccountManagerActivity)
  {
    super(paramDKAccountManagerActivity);
  }

  @Override
  public void onClick(View paramView) {
    int i = paramView.getId();
    if ((paramView == this.activity.modifyNickNameImage) || (paramView == this.activity.modifyNickNameNormalImage)) {
      showNicknameDialog();
    } else if (paramView == this.activity.completeInfoLayout) {
      showCompleteInfoDialog();
    } else if (paramView == this.activity.bindOrModifyLayout) {
      // With a phone bound, the user proves holding it before changing it.
      if ((this.activity.bindPhone == null) || (this.activity.bindPhone.equals("")))
        this.activity.showBindPhoneView();
      else
        this.activity.showCheckPrePhoneView();
    } else if ((paramView == this.activity.switchAccountLayout) || (paramView == this.activity.switchAccountNormalLayout)) {
      this.activity.showLoginDialog();
    } else if (i == this.activity.getId("dk_dialog_one_btn")) {
      changeNickname();
    } else if (i == this.activity.getId("dk_dialog_btn_left")) {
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
    TextView localTextView = (TextView)this.dialog.findViewById(this.activity.getId("dk_dialog_title"));
    localTextView.setText(this.activity.getStringRes("dk_modify_nickname_title"));
    localTextView.setVisibility(0);
    View localView = this.dialog.findViewById(this.activity.getId("dk_dialog_close"));
    localView.setVisibility(0);
    localView.setOnClickListener(this);
    this.dialog.findViewById(this.activity.getId("dk_two_button")).setVisibility(8);
    this.dialog.findViewById(this.activity.getId("dk_one_button")).setVisibility(0);
    ImageButton localImageButton = (ImageButton)this.dialog.findViewById(this.activity.getId("dk_dialog_one_btn"));
    localImageButton.setImageResource(this.activity.getDrawableId("dk_dialog_just_use"));
    localImageButton.setOnClickListener(this);
    // The same input rules as the score dialogs' nickname prompt.
    this.nicknameEdit = (EditText)this.dialog.findViewById(this.activity.getId("dk_nick_name_edit"));
    this.nicknameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12), new NicknameFilter(this.activity) });
    this.activity.hintText = (TextView)this.dialog.findViewById(this.activity.getId("dk_nick_name_hint_msg"));
    this.activity.hintText.setVisibility(8);
  }

  private void showCompleteInfoDialog() {
    this.dialog = this.activity.createCompleteInfoDialog();
    this.dialog.show();
    ImageButton localImageButton1 = (ImageButton)this.dialog.findViewById(this.activity.getId("dk_dialog_btn_left"));
    localImageButton1.setImageResource(this.activity.getDrawableId("dk_dialog_send"));
    localImageButton1.setOnClickListener(this);
    ImageButton localImageButton2 = (ImageButton)this.dialog.findViewById(this.activity.getId("dk_dialog_btn_right"));
    localImageButton2.setImageResource(this.activity.getDrawableId("dk_dialog_cancel"));
    localImageButton2.setOnClickListener(this);
  }

  private void changeNickname() {
    this.nickname = this.nicknameEdit.getText().toString().trim();
    if (this.nickname.equals("")) {
      showHint(this.activity.getResString("dk_nickname_empty"));
      return;
    }
    this.activity.hintText.setVisibility(8);
    String str = RequestBuilder.getInstance().buildChangeNicknameParams(this.activity.userId, this.activity.sessionId, this.nickname);
    RequestManager.getInstance().sendRequest(SdkConstants.CHANGE_NICKNAME_URL, REQ_CHANGE_NICKNAME, str, this);
  }

  private void showHint(String paramString) {
    this.activity.hintText.setText(paramString);
    this.activity.hintText.setVisibility(0);
  }

  // The page and the current user take the nickname, and the rank screens are told.
  @Override
  public void onRequestSucceeded(int paramInt1, BaseResponse paramBaseResponse, int paramInt2) {
    this.activity.nickName = this.nickname;
    ScoreUploader.getInstance().getUserInfo().setNickname(this.nickname);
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
  public void onRequestFailed(int paramInt1, int paramInt2, int paramInt3, String paramString) {
    if (paramInt3 == SdkConstants.ERROR_CODE_1004)
      this.activity.onSessionInvalid();
    else if ((paramInt3 == -1) || (paramString == null) || (paramString.equals("")))
      showHint(this.activity.getResString("dk_request_failed"));
    else
      showHint(paramString);
  }
}
