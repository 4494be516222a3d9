/*
 * Account-management screen that swaps between six pages inside one container: first-in, normal,
 * modify password, bind phone, check current phone and modify binding. A stack records the order
 * the pages were shown, so the back key and the back arrow return to the previous page. onCreate
 * detects the carrier, loads preferences, registers two receivers that only this app can reach,
 * and builds the pages. initAccountViews then picks the opening page from the stored user's
 * account type. SMS sends pick a destination through smsNumber, callers arm a 90-second alarm with
 * startTimer2, and results reach smsCallback as sent, failed or unknown; either send result
 * cancels the alarm.
 */
package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.callback.DKPlatformSettings;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.support.CarrierDetector;
import com.bridetra.platform.single.support.CarrierType;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.support.SharedPrefs;
import com.bridetra.platform.single.support.ToastHelper;

import java.util.Calendar;
import java.util.Stack;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DKAccountManagerActivity
  extends DKBaseActivity
  implements View.OnClickListener
{
  /**
   * Read once when the activity is constructed, so later changes to SdkConstants.debugEnabled do
   * not affect this instance's logging.
   */
  private boolean debugEnabled = SdkConstants.debugEnabled;

  private View.OnClickListener modifyBindClickListener;
  private SharedPrefs spStore;
  AlarmManager alarmManager;
  PendingIntent timerIntent;
  TelephonyManager telephonyManager;
  ReentrantLock lock = new ReentrantLock();
  Condition lockCondition = this.lock.newCondition();

  int[] dialogPaddings = { 10, 10, 15, 25 };
  private ImageView titleImage;
  private ImageView backImage;
  private ImageView closeImage;
  private FrameLayout contentContainer;
  private LayoutInflater layoutInflater;
  View firstInView;
  private View.OnClickListener firstInClickListener;
  private View normalView;
  private View.OnClickListener normalClickListener;
  private View modifyPwdView;
  private View.OnClickListener pwdClickListener;
  private View bindPhoneView;
  private View.OnClickListener bindClickListener;
  private View checkPrePhoneView;
  private View.OnClickListener checkPhoneClickListener;
  private View modifyBindView;
  TextView hintText;
  ImageView modifyNickNameImage;
  ImageView modifyNickNameNormalImage;
  RelativeLayout modifyPwdLayout;
  RelativeLayout bindOrModifyLayout;
  RelativeLayout switchAccountLayout;
  RelativeLayout switchAccountNormalLayout;
  RelativeLayout completeInfoLayout;
  TextView nickNameText;
  TextView nickNameNormalText;
  private TextView bindPhoneYetText;
  private ImageView bindListImage;
  EditText pwdPreEdit;
  EditText pwdNewEdit;
  EditText pwdConfirmEdit;
  private LinearLayout pwdConfirmLayout;
  String sessionId = "";

  String verifyCode;

  String pendingPhone;

  EditText bindPhoneEdit;

  int tickCount = 0;
  Button modifyBindCodeButton;
  EditText modifyBindPhoneEdit;
  LinearLayout modifyBindNextLayout;
  EditText modifyBindVerifyEdit;

  /**
   * Detected once in onCreate and passed to smsNumber to choose the destination of every send.
   */
  private CarrierType carrierType;

  int retryCount = 0;

  /**
   * Created on the thread that constructs the activity, which is the main thread.
   * CountdownRunnable reposts itself here every 1000 ms, so countdown ticks run on the UI thread.
   */
  Handler handler = new Handler();

  private SmsSendReceiver sendResultReceiver;

  private SmsStateReceiver stateUnknownReceiver;

  private Activity hostActivity;

  /**
   * Each countdown keeps its own seconds counter and reposts through handler until it reaches
   * zero, then calls onFinished once.
   */
  CountdownRunnable bindCodeCountdown;

  CountdownRunnable modifyCodeCountdown;

  CountdownRunnable verifyCountdown;

  EditText bindVerifyEdit;
  Button bindCodeButton;
  LinearLayout bindNextLayout;
  String bindPhoneTemp;
  EditText checkPhoneEdit;
  EditText checkPhoneVerifyEdit;
  Button checkPhoneCodeButton;
  LinearLayout checkPhoneNextLayout;
  /**
   * userId, userName, nickName and bindPhone are filled from the current UserInfo in
   * initAccountViews. nickName and bindPhone may be null, which the page setup treats the same as
   * empty.
   */
  String userId = "";

  private String userName = "";

  String nickName = "";

  String bindPhone = "";
  /**
   * Receives the outcome of a send: success or failure through SmsSendReceiver, unknown through
   * the alarm. When it is null, those events only cancel or outlive the alarm.
   */
  SmsCallback smsCallback;
  /**
   * Pages in the order they were shown, with the visible page on top. It is created in
   * initAccountViews, so showView and onBackPressed depend on that having run.
   */
  Stack viewStack;
  String oldPassword;
  String newPassword;

  final void logDebug(String msg)
  {
    if (this.debugEnabled)
      Log.d("DKAccountManager", msg);
  }

  /**
   * Called by SmsStateReceiver when the alarm set by startTimer2 fires. It does nothing without a
   * callback.
   */
  final void notifyStateUnknown()
  {
    if (this.smsCallback != null)
      this.smsCallback.onStateUnknown();
  }

  /**
   * Builds the complete-nickname dialog, using the given context for resources, and returns it
   * without showing it.
   */
  Dialog createNicknameDialog(Context paramContext)
  {
    return createDialog(paramContext, ResourceHelper.getLayoutId(paramContext, "dk_dialog_layout_complete_nickname"));
  }

  /**
   * The layout inflated from layoutId must have a LinearLayout root, or the cast fails. The no-title
   * feature is requested before setContentView, as Android requires.
   */
  private Dialog createDialog(Context paramContext, int layoutId) {
    Dialog localDialog = new Dialog(paramContext, ResourceHelper.getStyleId(paramContext, "dk_dialog_style"));
    localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    localDialog.setContentView(ResourceHelper.getLayoutId(paramContext, "dk_layout_dialog"));
    // A transparent window background means only the dialog layout's own drawables show, centred
    // vertically.
    localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    localDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout contentLayout = (LinearLayout)localDialog.findViewById(ResourceHelper.getViewId(paramContext, "dk_dialog_content"));

    LayoutInflater localLayoutInflater = LayoutInflater.from(paramContext);
    LinearLayout body = (LinearLayout)localLayoutInflater.inflate(layoutId, null);
    // A view inflated with a null root normally has no parent. If it ever has one, that parent's
    // children are cleared so body can be added below.
    ViewParent localViewParent = body.getParent();
    if (localViewParent != null) {
      ((ViewGroup)localViewParent).removeAllViews();
    }
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    contentLayout.addView(body, localLayoutParams);
    return localDialog;
  }

  /**
   * Greys out a verification-code button and disables it; setCodeButtonEnabled restores the
   * selector background, black text and the enabled state.
   */
  void setCodeButtonDisabled(Button paramButton) {
    paramButton.setBackgroundResource(getDrawableId("dk_get_verify_disabled"));
    paramButton.setTextColor(getColorValue("dk_color_666666"));
    paramButton.setEnabled(false);
  }

  // Hides every stacked view and shows the given one; returns true when it was added to the container for the first time
  private boolean showView(View paramView) {
    boolean added = false;

    // Hiding every earlier page first leaves only the requested page visible in the FrameLayout,
    // whatever order pages were shown in.
    if (this.viewStack.size() > 0) {
      int i = this.viewStack.size();
      for (int j = 0; j < i; j++) {
        View localView = (View)this.viewStack.get(j);
        if (localView == null)
          continue;
        localView.setVisibility(View.GONE);
      }
    }

    // A page that is already attached is just made visible again. New pages go in at index 0,
    // below earlier children, which does not matter because all the others are GONE.
    if (this.contentContainer.indexOfChild(paramView) != -1) {
      paramView.setVisibility(View.VISIBLE);
    } else {
      this.contentContainer.addView(paramView, 0);
      added = true;
    }

    // The page is pushed even if it is already in the stack. Showing A, then B, then A again
    // leaves [A, B, A], so back returns to B.
    this.viewStack.add(paramView);

    return added;
  }

  /**
   * Builds all six pages up front and tags each with the drawable name that is shown as its title
   * image. The first-in and normal pages share one tag, as do the check-phone and modify-binding
   * pages.
   */
  private void initAccountViews() {
    this.layoutInflater = ((LayoutInflater)getSystemService("layout_inflater"));

    this.viewStack = new Stack();

    this.titleImage = ((ImageView)findViewById(getId("dk_titlebar_text_img")));
    this.backImage = ((ImageView)findViewById(getId("dk_back")));
    this.backImage.setOnClickListener(this);
    this.closeImage = ((ImageView)findViewById(getId("dk_close")));
    this.closeImage.setOnClickListener(this);

    this.firstInView = this.layoutInflater.inflate(getLayoutId("dk_account_manager_first_in"), null);
    this.firstInView.setTag("dk_text_account_manager");
    this.normalView = this.layoutInflater.inflate(getLayoutId("dk_account_manager_normal"), null);
    this.normalView.setTag("dk_text_account_manager");

    this.modifyPwdView = this.layoutInflater.inflate(getLayoutId("dk_account_manager_modify_pwd"), null);
    this.modifyPwdView.setTag("dk_text_mofify_pwd_title");
    this.bindPhoneView = this.layoutInflater.inflate(getLayoutId("dk_account_manager_bind_phone"), null);
    this.bindPhoneView.setTag("dk_text_bind_title");
    this.checkPrePhoneView = this.layoutInflater.inflate(getLayoutId("dk_account_manager_check_pre_phone"), null);
    this.checkPrePhoneView.setTag("dk_text_modify_bind_title");
    this.modifyBindView = this.layoutInflater.inflate(getLayoutId("dk_account_manager_modify_bind"), null);
    this.modifyBindView.setTag("dk_text_modify_bind_title");
    UserInfo localUserInfo = ScoreUploader.getInstance().getUserInfo();
    if (localUserInfo == null)
      logDebug("userInfo == null");
    else {
      logDebug("userInfo != null");
    }
    int accountType = localUserInfo.getAccountType();
    this.userId = localUserInfo.getUserId();
    this.userName = localUserInfo.getUserName();
    this.nickName = localUserInfo.getNickname();
    this.sessionId = localUserInfo.getSessionId();
    this.bindPhone = localUserInfo.getBindPhone();

    logDebug("mUserId == " + this.userId + ", mUserName == " + this.userName + ",mNickName == " + this.nickName + ",mBindPhone == " + this.bindPhone + ", accountType == " + accountType);

    // Account type 1 opens the first-in page, which offers nickname, complete-info and binding
    // entries. Any other value opens the normal page, which adds a modify-password entry.
    if (accountType == 1) {
      showFirstInView();
    }
    else
      showNormalView();
  }

  void setCodeButtonEnabled(Button paramButton)
  {
    paramButton.setBackgroundResource(getDrawableId("dk_get_verify_btn_selector"));
    paramButton.setEnabled(true);
    paramButton.setTextColor(Color.BLACK);
  }

  /**
   * Views are looked up and listeners wired only on the first attachment. Later visits just show
   * the page again with the nickname and phone texts set the first time.
   */
  private void showFirstInView() {
    boolean added = showView(this.firstInView);
    String tag = (String)this.firstInView.getTag();
    this.titleImage.setBackgroundResource(getDrawableId(tag));
    if (added)
    {
      this.modifyNickNameImage = ((ImageView)this.firstInView.findViewById(getId("dk_modify_nick_name")));
      this.nickNameText = ((TextView)this.firstInView.findViewById(getId("dk_nick_name")));
      this.completeInfoLayout = ((RelativeLayout)this.firstInView.findViewById(getId("dk_rel_complete_info")));
      this.bindOrModifyLayout = ((RelativeLayout)this.firstInView.findViewById(getId("dk_bind_or_modify_bind_normal")));
      this.bindPhoneYetText = ((TextView)this.firstInView.findViewById(getId("dk_bind_phone_yet")));
      this.bindListImage = ((ImageView)this.firstInView.findViewById(getId("dk_img_bind_or_modify_bind_list_id")));
      this.switchAccountLayout = ((RelativeLayout)this.firstInView.findViewById(getId("dk_switch_account")));

      // In the two DK-account UI modes the switch-account and complete-info rows are hidden and
      // the bind/modify-binding row is shown. In every other mode it is the reverse.
      if ((DKPlatform.getInstance().getSdkMode() != DKPlatformSettings.SdkMode.SDK_DKACCOUNT_UI) && (DKPlatform.getInstance().getSdkMode() != DKPlatformSettings.SdkMode.SDK_PAY_AND_DKACCOUNT_UI))
      {
        this.switchAccountLayout.setVisibility(View.VISIBLE);
        this.completeInfoLayout.setVisibility(View.VISIBLE);
        this.bindOrModifyLayout.setVisibility(View.GONE);
      } else {
        this.switchAccountLayout.setVisibility(View.GONE);
        this.completeInfoLayout.setVisibility(View.GONE);
        this.bindOrModifyLayout.setVisibility(View.VISIBLE);
      }

      this.firstInClickListener = new FirstInClickListener(this);
      this.modifyNickNameImage.setOnClickListener(this.firstInClickListener);
      this.completeInfoLayout.setOnClickListener(this.firstInClickListener);
      this.bindOrModifyLayout.setOnClickListener(this.firstInClickListener);
      this.switchAccountLayout.setOnClickListener(this.firstInClickListener);

      // A null or empty nickname shows the default nickname string instead.
      if ((this.nickName == null) || (this.nickName.equals("")))
      {
        this.nickNameText.setText(getStringRes("dk_user_nickname_default"));
      } else {
        this.nickNameText.setText(this.nickName);
      }
      // With no bound phone, the row shows the bind label. Otherwise it shows the modify-binding
      // label and the phone between the left and right bracket strings.
      if ((this.bindPhone == null) || (this.bindPhone.equals("")))
      {
        this.bindListImage.setImageResource(getDrawableId("dk_text_bind_list"));
      } else {
        this.bindListImage.setImageResource(getDrawableId("dk_text_modify_bind_list"));
        String boundText = getResString("dk_bracket_left") + this.bindPhone + getResString("dk_bracket_right");
        this.bindPhoneYetText.setText(boundText);
      }
    }
  }

  /**
   * Follows the same first-attachment pattern as showFirstInView. Here switch account is hidden
   * only in the two DK-account UI modes, and the page has no complete-info row.
   */
  final void showNormalView() {
    boolean added = showView(this.normalView);
    String tag = (String)this.normalView.getTag();
    this.titleImage.setBackgroundResource(getDrawableId(tag));
    if (added)
    {
      // Looked up through the activity rather than normalView; this finds the view because
      // showView has just attached normalView to the container.
      this.nickNameNormalText = ((TextView)findViewById(getId("dk_nick_name_normal")));
      this.modifyNickNameNormalImage = ((ImageView)this.normalView.findViewById(getId("dk_modify_nick_name_normal")));
      this.modifyPwdLayout = ((RelativeLayout)this.normalView.findViewById(getId("dk_moify_pwd_normal")));
      this.bindOrModifyLayout = ((RelativeLayout)this.normalView.findViewById(getId("dk_bind_or_modify_bind_normal")));
      this.switchAccountNormalLayout = ((RelativeLayout)this.normalView.findViewById(getId("dk_switch_account_normal")));

      if ((DKPlatform.getInstance().getSdkMode() != DKPlatformSettings.SdkMode.SDK_DKACCOUNT_UI) && (DKPlatform.getInstance().getSdkMode() != DKPlatformSettings.SdkMode.SDK_PAY_AND_DKACCOUNT_UI))
      {
        this.switchAccountNormalLayout.setVisibility(View.VISIBLE);
      } else {
        this.switchAccountNormalLayout.setVisibility(View.GONE);
      }

      this.bindPhoneYetText = ((TextView)this.normalView.findViewById(getId("dk_bind_phone_yet")));
      this.bindListImage = ((ImageView)this.normalView.findViewById(getId("dk_img_bind_or_modify_bind_list_id")));
      this.normalClickListener = new NormalClickListener(this);

      this.modifyNickNameNormalImage.setOnClickListener(this.normalClickListener);
      this.modifyPwdLayout.setOnClickListener(this.normalClickListener);
      this.bindOrModifyLayout.setOnClickListener(this.normalClickListener);
      this.switchAccountNormalLayout.setOnClickListener(this.normalClickListener);

      if ((this.nickName == null) || (this.nickName.equals("")))
      {
        this.nickNameNormalText.setText(getStringRes("dk_user_nickname_default"));
      } else {
        this.nickNameNormalText.setText(this.nickName);
      }
      if ((this.bindPhone == null) || (this.bindPhone.equals("")))
      {
        this.bindListImage.setImageResource(getDrawableId("dk_text_bind_list"));
      } else {
        this.bindListImage.setImageResource(getDrawableId("dk_text_modify_bind_list"));
        String boundText = getResString("dk_bracket_left") + this.bindPhone + getResString("dk_bracket_right");
        this.bindPhoneYetText.setText(boundText);
      }
    }
  }

  /**
   * Only the confirm row gets a click listener. The three password fields are kept in fields for
   * the confirm handling and for the focusPwd*Error methods.
   */
  final void showModifyPwdView()
  {
    logDebug("setModifyPwdView begin");
    boolean added = showView(this.modifyPwdView);
    String tag = (String)this.modifyPwdView.getTag();
    this.titleImage.setBackgroundResource(getDrawableId(tag));
    if (added)
    {
      this.pwdPreEdit = ((EditText)this.modifyPwdView.findViewById(getId("dk_account_manager_pre_pwd")));
      this.pwdNewEdit = ((EditText)this.modifyPwdView.findViewById(getId("dk_account_manager_new_pwd")));
      this.pwdConfirmEdit = ((EditText)this.modifyPwdView.findViewById(getId("dk_account_manager_check_new_pwd")));
      this.pwdConfirmLayout = ((LinearLayout)this.modifyPwdView.findViewById(getId("dk_modify_pwd_confirm")));
      this.pwdClickListener = new PwdClickListener(this);
      this.pwdConfirmLayout.setOnClickListener(this.pwdClickListener);
    }
  }

  /**
   * The get-code button and the bind-now row share one BindClickListener. The phone and code
   * fields are kept for focusBindPhoneError and focusBindVerifyError.
   */
  final void showBindPhoneView()
  {
    boolean added = showView(this.bindPhoneView);
    String tag = (String)this.bindPhoneView.getTag();
    this.titleImage.setBackgroundResource(getDrawableId(tag));
    if (added)
    {
      this.bindPhoneEdit = ((EditText)this.bindPhoneView.findViewById(getId("dk_phone_edit_account_manager")));
      this.bindCodeButton = ((Button)this.bindPhoneView.findViewById(getId("dk_get_verfify_code_text")));
      this.bindVerifyEdit = ((EditText)this.bindPhoneView.findViewById(getId("dk_verify_bind_phone_edit_account_manager")));
      this.bindNextLayout = ((LinearLayout)this.bindPhoneView.findViewById(getId("dk_bind_phone_now")));
      this.bindClickListener = new BindClickListener(this);
      this.bindCodeButton.setOnClickListener(this.bindClickListener);
      this.bindNextLayout.setOnClickListener(this.bindClickListener);
    }
  }

  /**
   * Unlike the other pages, this one has its listeners reattached on every visit. The current
   * phone is also written into the phone field each time the page is shown.
   */
  final void showCheckPrePhoneView() {
    boolean added = showView(this.checkPrePhoneView);
    String tag = (String)this.checkPrePhoneView.getTag();
    this.titleImage.setBackgroundResource(getDrawableId(tag));
    logDebug("setCheckPrePhoneView()");
    if (added)
    {
      // Looked up through the activity, which works because showView has attached
      // checkPrePhoneView first.
      this.checkPhoneEdit = ((EditText)findViewById(getId("dk_check_phone_edit_account_manager")));
      this.checkPhoneCodeButton = ((Button)findViewById(getId("dk_get_verfify_code_text_check_phone")));
      this.checkPhoneVerifyEdit = ((EditText)findViewById(getId("dk_verify_check_phone_edit_account_manager")));
      this.checkPhoneNextLayout = ((LinearLayout)findViewById(getId("dk_modify_phone_next_step")));
      this.checkPhoneClickListener = new CheckPhoneClickListener(this);
    }
    this.checkPhoneCodeButton.setOnClickListener(this.checkPhoneClickListener);
    this.checkPhoneNextLayout.setOnClickListener(this.checkPhoneClickListener);

    logDebug("111");
    // With a bound phone, the field shows the current-binding label followed by the number and is
    // disabled. With none, it stays empty and editable.
    if ((this.bindPhone != null) && (!this.bindPhone.equals(""))) {
      String boundText = getResString("dk_current_binding") + this.bindPhone;
      this.checkPhoneEdit.setText(boundText);
      this.checkPhoneEdit.setEnabled(false);
    }
  }

  /**
   * name is a string resource name; it is resolved through getStringRes before being shown as a
   * toast.
   */
  final void showToast(String name) {
    ToastHelper.show(this, getResources().getString(getStringRes(name)));
  }

  /**
   * The phone and code fields are cleared and the phone field focused only when the page is first
   * attached. A later visit keeps whatever was typed.
   */
  final void showModifyBindView()
  {
    boolean added = showView(this.modifyBindView);
    String tag = (String)this.modifyBindView.getTag();
    this.titleImage.setBackgroundResource(getDrawableId(tag));
    if (added)
    {
      this.modifyBindPhoneEdit = ((EditText)findViewById(getId("dk_phone_edit_account_manager_modify_bind")));
      this.modifyBindCodeButton = ((Button)findViewById(getId("dk_get_verfify_code_text_modify_bind")));
      this.modifyBindVerifyEdit = ((EditText)findViewById(getId("dk_verify_bind_phone_edit_account_manager_modify_bind")));
      this.modifyBindNextLayout = ((LinearLayout)findViewById(getId("dk_bind_phone_now_modify_bind")));
      if (this.modifyBindNextLayout == null)
        logDebug("commitModifyPhone == null");
      else {
        logDebug("commitModifyPhone != null");
      }
      this.modifyBindClickListener = new ModifyBindClickListener(this);

      this.modifyBindPhoneEdit.setText("");
      this.modifyBindVerifyEdit.setText("");
      this.modifyBindPhoneEdit.requestFocus();
      this.modifyBindCodeButton.setOnClickListener(this.modifyBindClickListener);
      this.modifyBindNextLayout.setOnClickListener(this.modifyBindClickListener);
    }
  }

  /**
   * The password must be 6 to 16 word characters: letters, digits or underscore. For example,
   * "abc_12" passes, "abc12" fails at five characters, and "pass word" fails on the space.
   */
  final boolean isValidPassword(String password) {
    if ((password != null) && (Pattern.compile("\\w{6,16}").matcher(password).matches()))
    {
      return true;
    }
    return false;
  }

  /**
   * Built like createDialog, but with the title-less frame and this activity's own inflater. The
   * dialog is returned without being shown.
   */
  final Dialog createCompleteInfoDialog() {
    Dialog localDialog = new Dialog(this, getStyleId("dk_dialog_style"));
    localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    localDialog.setContentView(getLayoutId("dk_layout_dialog_no_title"));
    localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    localDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout contentLayout = (LinearLayout)localDialog.findViewById(getId("dk_dialog_content"));

    LayoutInflater localLayoutInflater = getLayoutInflater();
    LinearLayout body = (LinearLayout)localLayoutInflater.inflate(getLayoutId("dk_dialog_layout_complete_info"), null);
    ViewParent localViewParent = body.getParent();
    if (localViewParent != null) {
      ((ViewGroup)localViewParent).removeAllViews();
    }
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    contentLayout.addView(body, localLayoutParams);

    return localDialog;
  }

  /**
   * The dialog is shown before its views are looked up. The close icon, loading row and hint start
   * hidden, and those same instances and the dialog are handed to LoginClickListener.
   */
  final void showLoginDialog() {
    Dialog localDialog = createLoginDialog();
    localDialog.show();
    ImageView localImageView = (ImageView)localDialog.findViewById(getId("dk_dialog_close"));
    localImageView.setVisibility(View.GONE);
    EditText usernameEdit = (EditText)localDialog.findViewById(getId("dk_username_edit"));
    EditText pwdEdit = (EditText)localDialog.findViewById(getId("dk_pwd_edit"));
    ImageButton localImageButton = (ImageButton)localDialog.findViewById(ResourceHelper.getViewId(this, "dk_dialog_one_btn"));
    localImageButton.setImageResource(ResourceHelper.getDrawableId(this, "dk_login"));

    LinearLayout localLinearLayout = (LinearLayout)localDialog.findViewById(getId("dk_dialog_loading_login"));
    localLinearLayout.setVisibility(View.GONE);
    TextView localTextView = (TextView)localDialog.findViewById(getId("dk_dialog_msg_hint_login"));
    localTextView.setVisibility(View.GONE);
    localImageButton.setOnClickListener(new LoginClickListener(this, usernameEdit, pwdEdit, localLinearLayout, localTextView, localDialog, localImageButton));
  }

  // Picks the destination number from the stored send strategy and the detected carrier
  final void sendSms(String message)
  {
    SmsManager localSmsManager = SmsManager.getDefault();
    Intent localIntent = new Intent("com.bridetra.sms.send.for.complete.info");
    localIntent.setPackage(getPackageName());
    // FLAG_UPDATE_CURRENT: repeated sends reuse one pending intent.
    // The intent is limited to this package and matches the filter registered in onCreate.
    PendingIntent localPendingIntent = PendingIntent.getBroadcast(this, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    String destination = smsNumber(this.spStore, this.carrierType);

    // The sent-status intent is what triggers SmsSendReceiver. No delivery intent is requested,
    // and sendSms does not arm the 90-second alarm itself.
    localSmsManager.sendTextMessage(destination, null, message, localPendingIntent, null);
  }

  // Also the pay centre's SMS destination (DKPayCenterActivity).
  // Strategy "0" uses the stored number for the detected carrier and falls back to the built-in
  // one when the stored value is empty. Strategy "1" uses the stored public number with the same
  // fallback. Any other value, including a missing one, uses only the built-in carrier numbers.
  static String smsNumber(SharedPrefs spStore, CarrierType carrierType)
  {
    String number = "";
    String strategy = spStore.getString("file_str_sms_send_strategy");
    if ("0".equals(strategy)) {
      switch (carrierType) {
      case ChinaMobile:
        number = spStore.getString("file_str_yidong_num"); if (!"".equals(number)) break;
        number = SdkConstants.mobileSmsNumber; break;
      case ChinaUnicom:
        number = spStore.getString("file_str_liantong_num"); if (!"".equals(number)) break;
        number = SdkConstants.unicomSmsNumber; break;
      case ChinaTelcom:
        number = spStore.getString("file_str_dianxin_num"); if (!"".equals(number)) break;
        number = SdkConstants.telecomSmsNumber; break;
      // Under strategy 0, an unknown carrier uses the stored public number and falls back to the
      // built-in number for other carriers.
      case UNKNOWN:
        number = spStore.getString("file_str_public_num"); if (!"".equals(number)) break;
        number = SdkConstants.otherSmsNumber; break;
      // Any carrier value not listed here leaves number as the empty string.
      default:
        break;
      }
    }
    else if ("1".equals(strategy)) {
      number = spStore.getString("file_str_public_num"); if ("".equals(number)) {
        number = SdkConstants.otherSmsNumber; }
    }
    else {
      switch (carrierType) {
      case ChinaMobile:
        number = SdkConstants.mobileSmsNumber; break;
      case ChinaUnicom:
        number = SdkConstants.unicomSmsNumber; break;
      case ChinaTelcom:
        number = SdkConstants.telecomSmsNumber; break;
      case UNKNOWN:
        number = SdkConstants.otherSmsNumber; break;
      default:
        break;
      }
    }
    return number;
  }

  /**
   * Builds the titled login dialog, hiding the two-button panel and showing the one-button panel
   * whose button showLoginDialog labels as login.
   */
  private Dialog createLoginDialog()
  {
    Dialog localDialog = new Dialog(this, getStyleId("dk_dialog_style"));
    localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    localDialog.setContentView(getLayoutId("dk_layout_dialog"));
    localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    localDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
    TextView localTextView = (TextView)localDialog.findViewById(getId("dk_dialog_title"));
    localTextView.setText(getStringRes("dk_login_bridetra"));
    localTextView.setVisibility(View.VISIBLE);

    LinearLayout contentLayout = (LinearLayout)localDialog.findViewById(getId("dk_dialog_content"));

    LayoutInflater localLayoutInflater = getLayoutInflater();
    LinearLayout body = (LinearLayout)localLayoutInflater.inflate(getLayoutId("dk_dialog_layout_login"), null);
    ViewParent localViewParent = body.getParent();
    if (localViewParent != null) {
      ((ViewGroup)localViewParent).removeAllViews();
    }
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    contentLayout.addView(body, localLayoutParams);

    localDialog.findViewById(ResourceHelper.getViewId(this, "dk_buttonPanel"));
    LinearLayout twoButtonLayout = (LinearLayout)localDialog.findViewById(ResourceHelper.getViewId(this, "dk_two_button"));
    twoButtonLayout.setVisibility(View.GONE);

    LinearLayout oneButtonLayout = (LinearLayout)localDialog.findViewById(ResourceHelper.getViewId(this, "dk_one_button"));
    oneButtonLayout.setVisibility(View.VISIBLE);

    return localDialog;
  }

  /**
   * Each focus*Error method moves focus to the field at fault, gives it the error background, and
   * resets the other fields on that page to the normal selector. They use fields that are only set
   * once the matching page has been shown.
   */
  final void focusBindPhoneError() {
    this.bindPhoneEdit.requestFocus();
    this.bindPhoneEdit.setBackgroundResource(getDrawableId("dk_editview_wrong"));
    this.bindVerifyEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
  }

  final void focusBindVerifyError() {
    this.bindVerifyEdit.requestFocus();
    this.bindVerifyEdit.setBackgroundResource(getDrawableId("dk_editview_wrong"));
    this.bindPhoneEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
  }

  final void focusPwdPreError() {
    this.pwdPreEdit.requestFocus();
    this.pwdPreEdit.setBackgroundResource(getDrawableId("dk_editview_wrong"));
    this.pwdNewEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
    this.pwdConfirmEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
  }

  final void focusPwdNewError() {
    this.pwdNewEdit.requestFocus();
    this.pwdNewEdit.setBackgroundResource(getDrawableId("dk_editview_wrong"));
    this.pwdPreEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
    this.pwdConfirmEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
  }

  final void focusPwdConfirmError() {
    this.pwdConfirmEdit.requestFocus();
    this.pwdConfirmEdit.setBackgroundResource(getDrawableId("dk_editview_wrong"));
    this.pwdPreEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
    this.pwdNewEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
  }

  final void focusCheckPhoneError() {
    this.checkPhoneEdit.requestFocus();
    this.checkPhoneEdit.setBackgroundResource(getDrawableId("dk_editview_wrong"));
    this.checkPhoneVerifyEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
  }

  /**
   * Unlike the other focus methods, this leaves the phone field's background unchanged; that field
   * is disabled when a phone is already bound.
   */
  final void focusCheckVerifyError() {
    this.checkPhoneVerifyEdit.requestFocus();
    this.checkPhoneVerifyEdit.setBackgroundResource(getDrawableId("dk_editview_wrong"));
  }

  final void focusModifyPhoneError() {
    this.modifyBindPhoneEdit.requestFocus();
    this.modifyBindPhoneEdit.setBackgroundResource(getDrawableId("dk_editview_wrong"));
    this.modifyBindVerifyEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
  }

  final void focusModifyVerifyError() {
    this.modifyBindVerifyEdit.requestFocus();
    this.modifyBindVerifyEdit.setBackgroundResource(getDrawableId("dk_editview_wrong"));
    this.modifyBindPhoneEdit.setBackgroundResource(getDrawableId("dk_edittext_selector"));
  }

  /**
   * Hides the soft keyboard through the focused view's window token. With no focused view it does
   * nothing.
   */
  private void hideKeyboard() {
    InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService("input_method");

    if (localInputMethodManager != null) {
      View localView = getCurrentFocus();
      if (localView != null)
        localInputMethodManager.hideSoftInputFromWindow(localView.getApplicationWindowToken(), 0);
    }
  }

  // Schedules the "sms state unknown" broadcast 90 seconds from now
  final void startTimer2()
  {
    // RTC_WAKEUP fires at wall-clock time even while the device
    // sleeps. A second call replaces the pending alarm because timerIntent is the same
    // PendingIntent.
    logDebug("startTimer()");
    // For example, a call at 10:00:00 wall-clock time sets the alarm for 10:01:30. Unless a send
    // result cancels it first, SmsStateReceiver then reports the state as unknown.
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.setTimeInMillis(System.currentTimeMillis());
    localCalendar.add(Calendar.SECOND, 90);
    this.alarmManager.set(AlarmManager.RTC_WAKEUP, localCalendar.getTimeInMillis(), this.timerIntent);
  }

  /**
   * Cancelling an alarm that is not set does nothing, so both send results call this
   * unconditionally.
   */
  private void stopTimer()
  {
    logDebug("stopTimer");
    this.alarmManager.cancel(this.timerIntent);
  }

  /**
   * Called from SmsSendReceiver on RESULT_OK. The callback is told before the alarm is cancelled;
   * onSmsFailed follows the same order.
   */
  final void onSmsSent()
  {
    if (this.smsCallback != null)
      this.smsCallback.onSendSuccess();
    stopTimer();
  }

  final void onSmsFailed()
  {
    if (this.smsCallback != null)
      this.smsCallback.onSendFailure();
    stopTimer();
  }

  /**
   * paramString2 is the message toasted when the name is empty after trimming. Otherwise, after
   * all spaces are removed, the name must be 4 to 14 ASCII letters or digits; for example, "ab 12"
   * becomes "ab12" and passes, while "ab_12" fails.
   */
  protected boolean checkUsername(String paramString1, String paramString2)
  {
    boolean bool = false;
    paramString1 = paramString1.trim();
    if ((paramString1 == null) || ("".equals(paramString1))) {
      ToastHelper.show(this, paramString2);
    } else {
      paramString1 = paramString1.replaceAll(" ", "");

      Pattern localPattern = Pattern.compile("([a-z]|[A-Z]|[0-9])+");
      Matcher localMatcher = localPattern.matcher(paramString1);
      if ((!localMatcher.matches()) || (paramString1.length() < 4) || (paramString1.length() > 14))
        ToastHelper.show(this, getResources().getString(getStringRes("dk_username_error")));
      else
        bool = true;
    }
    return bool;
  }

  /**
   * With one page left, back closes the screen. With more, the top page is popped and hidden, the
   * new top is shown with its title, and every page beneath it is hidden. An empty stack does
   * nothing; for example, [normal, modifyPwd] becomes [normal].
   */
  @Override
  public void onBackPressed()
  {
    if (this.viewStack.size() == 1) {
      finish();
    }
    else if (this.viewStack.size() > 1) {
      View topView = (View)this.viewStack.pop();
      topView.setVisibility(View.GONE);
      View shownView = (View)this.viewStack.peek();

      String tag = (String)shownView.getTag();
      this.titleImage.setBackgroundResource(getDrawableId(tag));
      shownView.setVisibility(View.VISIBLE);

      int i = 0;
      while (i < this.viewStack.size() - 1) {
        ((View)this.viewStack.get(i)).setVisibility(View.GONE);
        i++;
      }
    }
  }

  /**
   * Only the title bar's back and close images use this listener, since each page registers its
   * own. Back hides the keyboard before navigating.
   */
  @Override
  public void onClick(View paramView) {
    if (paramView == this.backImage) {
      hideKeyboard();
      onBackPressed();
    } else if (paramView == this.closeImage) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    // Full-screen mode is set before super.onCreate, and the no-title feature is requested before
    // setContentView, as Android requires.
    setFullScreen(true);
    super.onCreate(paramBundle);
    // Without a platform application context, the app's launch activity is restarted with
    // FLAG_ACTIVITY_CLEAR_TOP. This screen then closes without registering any
    // receiver.
    if (DKPlatform.getInstance().getApplicationContext() == null)
    {
      Intent localIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());

      localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(localIntent);
      finish();
    } else {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // The carrier and preferences are loaded here, ahead of initAccountViews and any sendSms,
      // because smsNumber reads both.
      this.carrierType = CarrierDetector.detect(getApplicationContext());
      this.spStore = SharedPrefs.getInstance(getApplicationContext());
      setContentView(getLayoutId("dk_layout_account_manager"));
      this.contentContainer = ((FrameLayout)findViewById(getId("dk_content_container")));
      this.telephonyManager = ((TelephonyManager)getSystemService("phone"));

      // The alarm's intent uses request code 0 like the send intent, but its different action
      // keeps the two PendingIntents distinct.
      Intent localIntent = new Intent();
      localIntent.setAction("com.bridetra.sms.state.unknown");
      localIntent.setPackage(getPackageName());
      this.timerIntent = PendingIntent.getBroadcast(this, 0, localIntent, 0);
      this.alarmManager = ((AlarmManager)getSystemService("alarm"));
      this.sendResultReceiver = new SmsSendReceiver(this);
      // Both receivers are not exported, and sendSms and the alarm intent are limited to this
      // package, so only this app's broadcasts reach them.
      registerReceiver(this.sendResultReceiver, new IntentFilter("com.bridetra.sms.send.for.complete.info"), Context.RECEIVER_NOT_EXPORTED);

      this.stateUnknownReceiver = new SmsStateReceiver(this);
      registerReceiver(this.stateUnknownReceiver, new IntentFilter("com.bridetra.sms.state.unknown"), Context.RECEIVER_NOT_EXPORTED);

      initAccountViews();
    }
  }

  @Override
  protected void onDestroy()
  {
    // Only the onCreate path past the platform check registered the receivers; the platform may
    // have been set up since, so the receiver itself tells.
    if (this.sendResultReceiver != null) {
      unregisterReceiver(this.sendResultReceiver);
      unregisterReceiver(this.stateUnknownReceiver);
    }
    super.onDestroy();
  }
}
