/*
 * Decides what happens when a game submits a score, and builds the dialogs used on that path.
 * submitScore checks the network first, then branches on CompetitionConfig.loginStatus. In the
 * status-1 branch it reads the stored best score, best rank and rank rule from SharedPrefs, then
 * chooses one of three outcomes: a nickname prompt, an upload through ScoreUploader with a
 * listener picked for the case, or a dialog comparing the score with the best. The create methods
 * build their content into one of two shell layouts and return the dialog unshown, with back-key
 * cancel off. Most of them also pick the one- or two-button row and attach listener objects that
 * receive this instance and the dialog.
 */
package com.bridetra.platform.single.score;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.config.CompetitionConfig;
import com.bridetra.platform.single.data.UserManager;
import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.net.SdkSwitch;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.support.SharedPrefs;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.view.NicknameFilter;

/**
 * 积分规则弹窗部分
 */
public class ScoreDialogs {

    /**
     * Created lazily by getInstance and never reset in this class, so every caller shares one
     * object and, with it, the useSdkDialog field.
     */
    private static ScoreDialogs instance = null;
    /**
     * The true initializer is overwritten in the constructor with SdkConstants.debugEnabled, read
     * once, so a later change of that constant does not reach log.
     */
    private boolean debugEnabled = true;// 调试开关
    /**
     * Set from useSdkFlag on every status-1 call of submitScore and read there to choose between a
     * dialog and a plain upload; since the object is shared, it reflects the latest such call.
     */
    boolean useSdkDialog = false;// 是否使用sdk弹窗

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private ScoreDialogs() {
        debugEnabled = SdkConstants.debugEnabled;
    }

    /**
     * dp转像素
     *
     * @param context 上下文环境
     * @param dp      dp数值
     */
    public static int dpToPx(Context context, float dp) {
        // Multiplies dp by the screen density and adds 0.5 before the int cast truncates, which
        // rounds a positive result to the nearest pixel: density 1.5 and 15dp give 22.5 + 0.5 =
        // 23.0, so 23px.
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int) (density * dp + 0.5f);// 四舍五入
        return px;
    }

    /**
     * 获取单例
     *
     * @return {@link #instance}
     */
    public synchronized static ScoreDialogs getInstance() {
        // The method is synchronized on the class, so two threads calling at once still end up
        // with a single instance; after the first call the same object is returned every time.
        if (instance == null) {
            instance = new ScoreDialogs();
        }
        return instance;
    }

    /**
     * 调试开关打开时打印日志
     *
     * @param msg 打印信息
     */
    final void log(String msg) {
        // Uses the flag captured at construction; messages go out at debug level under the tag
        // "wen".
        if (debugEnabled) {
            Log.d("wen", msg);
        }
    }

    /**
     * 网络不好提示弹窗（带两个按钮）
     *
     * @param activity activity引用
     * @param score    玩家上传的成绩
     * @return 弹窗对象dialog
     */
    public Dialog createBadNetDialog(final Activity activity, final int score) {
        // Every id in this class is fetched from ResourceHelper with a name string rather than a
        // compiled constant, so these strings are what tie the code to its styles, layouts and
        // views.
        Dialog dialog = new Dialog(activity, ResourceHelper.getStyleId(activity,
                "dk_dialog_style"));

        // The no-title feature is requested before setContentView, because Android refuses window
        // features requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the titled builders, this one uses the "dk_layout_dialog_no_title" shell and
        // never touches a title view.
        dialog.setContentView(ResourceHelper.getLayoutId(activity,
                "dk_layout_dialog_no_title"));
        // Fully transparent, so only the shell layout's own background shows, not the
        // theme's window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        View parentPanel = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_parent_panel"));

        LinearLayout contentLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_content"));

        // Inflated with a null root, so the layout_* attributes of the child's root are not
        // applied; the LayoutParams given to addView below supply its width and height instead.
        LinearLayout child = (LinearLayout) activity.getLayoutInflater()
                .inflate(
                        ResourceHelper.getLayoutId(activity,
                                "dk_dialog_layout_bad_net"), null);
        ViewParent curParent = child.getParent();

        // A freshly inflated root normally has no parent. If it had one, addView would throw
        // because a view can belong to only one parent, so that parent is emptied first.
        if (null != curParent) {
            ((ViewGroup) curParent).removeAllViews();
        }
        // The child fills the width of the shell's content area and is as tall as its own content.
        contentLayout.addView(child, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View buttonPanel = dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_buttonPanel"));

        LinearLayout twoBtnLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_two_button"));
        ImageButton leftButton = (ImageButton) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_btn_left"));
        ImageButton rightButton = (ImageButton) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_btn_right"));
        // The shell carries both button rows. This dialog shows the two-button row, then hides the
        // single-button row and its button further down.
        twoBtnLayout.setVisibility(View.VISIBLE);
        leftButton.setImageResource(ResourceHelper.getDrawableId(activity,
                "dk_dialog_try"));
        rightButton.setImageResource(ResourceHelper.getDrawableId(activity,
                "dk_dialog_cancel"));
        // Retry and cancel images go on the left and right buttons; each listener receives this
        // instance and the dialog it sits in.
        leftButton.setOnClickListener(new BadNetRetryListener(this, dialog));
        rightButton
                .setOnClickListener(new BadNetCancelListener(this, dialog));

        LinearLayout oneBtnLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_one_button"));
        oneBtnLayout.setVisibility(View.GONE);
        ImageButton oneButton = (ImageButton) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_one_btn"));
        oneButton.setVisibility(View.GONE);

        // With cancel off, the back key cannot close the dialog, so closing is left to the button
        // listeners.
        dialog.setCancelable(false);
        return dialog;
    }

    /***
     * 第一次上传成绩，但是无昵称的弹窗
     *
     * @param activity activity引用
     * @param title    主题
     * @param score    玩家上传的成绩
     * @return 弹窗对象dialog
     */
    public Dialog createNoNicknameDialog(final Activity activity, int title,
                                         int score) {
        // Built like the bad-network dialog but on the titled shell, with the nickname content.
        // Its close icon and buttons are not wired here; submitScore sets them up after calling
        // show().
        Dialog dialog = new Dialog(activity, ResourceHelper.getStyleId(activity,
                "dk_dialog_style"));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceHelper.getLayoutId(activity,
                "dk_layout_dialog"));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        View parentPanel = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_parent_panel"));

        TextView dialogTitle = (TextView) dialog.findViewById(ResourceHelper
                .getViewId(activity, "dk_dialog_title"));
        // title is a string resource id, so setText(int) resolves it from resources; submitScore
        // passes the id of "dk_fisrt_upload_score".
        dialogTitle.setText(title);
        dialogTitle.setVisibility(View.VISIBLE);

        LinearLayout contentLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_content"));

        LinearLayout child = (LinearLayout) activity.getLayoutInflater()
                .inflate(
                        ResourceHelper.getLayoutId(activity,
                                "dk_dialog_layout_no_nickname"), null);
        ViewParent curParent = child.getParent();

        if (null != curParent) {
            ((ViewGroup) curParent).removeAllViews();
        }
        contentLayout.addView(child, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView scoreTxt = (TextView) child.findViewById(ResourceHelper.getViewId(
                activity, "dk_dialog_in_no_nick_name_cur_score"));
        // score + "" turns the int into its decimal text; passing the int itself would make
        // setText treat it as a resource id.
        scoreTxt.setText(score + "");

        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 未得最佳提示弹窗
     *
     * @param activity   activity引用
     * @param title      主题
     * @param score      玩家上传的成绩
     * @param bestRecord 玩家以前上传的最好的一次成绩
     * @param bestRank   玩家以前的最好的一次排名
     * @return 弹窗对象dialog
     */
    public Dialog createNonBestDialog(final Activity activity, int title,
                                      int score, int bestRecord, int bestRank) {
        // Shows a score that did not beat the stored best, next to that best value and the best
        // rank. The close icon and the play-again button each get their own NonBestCloseListener.
        Dialog dialog = new Dialog(activity, ResourceHelper.getStyleId(activity,
                "dk_dialog_style"));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceHelper.getLayoutId(activity,
                "dk_layout_dialog"));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        View parentPanel = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_parent_panel"));

        TextView dialogTitle = (TextView) dialog.findViewById(ResourceHelper
                .getViewId(activity, "dk_dialog_title"));
        // title is a string resource id; submitScore passes either the near-record or the non-best
        // string id.
        dialogTitle.setText(title);
        dialogTitle.setVisibility(View.VISIBLE);

        ImageView dialogCancel = (ImageView) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_close"));
        dialogCancel.setVisibility(View.VISIBLE);

        dialogCancel.setOnClickListener(new NonBestCloseListener(this,
                dialog));

        LinearLayout contentLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_content"));

        LinearLayout child = (LinearLayout) activity.getLayoutInflater()
                .inflate(
                        ResourceHelper.getLayoutId(activity,
                                "dk_dialog_layout_non_best"), null);
        ViewParent curParent = child.getParent();

        if (null != curParent) {
            ((ViewGroup) curParent).removeAllViews();
        }
        contentLayout.addView(child, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView curScoreTxt = (TextView) child.findViewById(ResourceHelper.getViewId(
                activity, "dk_cur_score"));
        curScoreTxt.setText(score + "");

        TextView BestRecordTxt = (TextView) child.findViewById(ResourceHelper
                .getViewId(activity, "dk_best_record"));
        // bestRecord and bestRank come from SharedPrefs in submitScore. bestRank is -1 when no
        // rank was stored, and is then shown as "-1".
        BestRecordTxt.setText(bestRecord + "");

        TextView BestRankTxt = (TextView) child.findViewById(ResourceHelper.getViewId(
                activity, "dk_best_rank"));
        BestRankTxt.setText(bestRank + "");

        View buttonPanel = dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_buttonPanel"));

        LinearLayout twoBtnLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_two_button"));

        View leftButton = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_dialog_btn_left"));

        View rightButton = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_dialog_btn_right"));

        // Two-button row hidden and one-button row shown: the same button layout is used by the
        // non-best, breaking-record and first-upload dialogs.
        twoBtnLayout.setVisibility(View.GONE);

        LinearLayout oneBtnLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_one_button"));
        oneBtnLayout.setVisibility(View.VISIBLE);
        ImageButton oneButton = (ImageButton) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_one_btn"));
        // The single button gets the play-again image and the same listener class as the close
        // icon.
        oneButton.setImageResource(ResourceHelper.getDrawableId(activity,
                "dk_play_again"));
        View btnDialogLightOne = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_btn_dialog_light_one"));
        View btnProgress = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_btn_progress"));

        oneButton.setOnClickListener(new NonBestCloseListener(this,
                dialog));

        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 突破记录提示弹窗
     *
     * @param activity activity引用
     * @param title    主题
     * @param score    玩家上传的成绩
     * @param rank     玩家上传的成绩在排行榜上的名次
     * @param progress 玩家上传的成绩跟上一名进度
     * @return 弹窗对象dialog
     */
    public Dialog createBreakingRecordDialog(final Activity activity,
                                             int title, final int score, final int rank, int progress,
                                             final int flag) {
        // Shows a new score, its rank and, optionally, the distance to the next place. Closing by
        // icon or by button goes through DismissListener, which reports score, rank and flag
        // through DKProCallbackListener.onSuccess.
        Dialog dialog = new Dialog(activity, ResourceHelper.getStyleId(activity,
                "dk_dialog_style"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceHelper.getLayoutId(activity,
                "dk_layout_dialog"));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        View parentPanel = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_parent_panel"));
        TextView dialogTitle = (TextView) dialog.findViewById(ResourceHelper
                .getViewId(activity, "dk_dialog_title"));
        // title is a string resource id resolved by setText(int).
        dialogTitle.setText(title);
        dialogTitle.setVisibility(View.VISIBLE);

        ImageView dialogCancel = (ImageView) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_close"));
        dialogCancel.setVisibility(View.VISIBLE);

        dialogCancel.setOnClickListener(new DismissListener(this,
                dialog, score, rank, flag));

        LinearLayout contentLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_content"));

        LinearLayout child = (LinearLayout) activity.getLayoutInflater()
                .inflate(
                        ResourceHelper.getLayoutId(activity,
                                "dk_dialog_layout_breaking_record"), null);
        ViewParent curParent = child.getParent();

        if (null != curParent) {
            ((ViewGroup) curParent).removeAllViews();
        }
        contentLayout.addView(child, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView curScoreTxt = (TextView) child.findViewById(ResourceHelper.getViewId(
                activity, "dk_cur_score_in_breaking_dialog"));
        // "" + score gives the same decimal text as score + "" in the other builders.
        curScoreTxt.setText("" + score);

        TextView curRankTxt = (TextView) child.findViewById(ResourceHelper.getViewId(
                activity, "dk_cur_rank_in_breaking_dialog"));
        curRankTxt.setText("" + rank);

        LinearLayout rankProgressLayout = (LinearLayout) child
                .findViewById(ResourceHelper.getViewId(activity,
                        "dk_rank_progress_linearlayout"));
        // A progress of 0 or less hides the whole progress row; any positive value is shown inside
        // the hint sentence.
        if (progress > 0) {
            // 要显示名次进度
            rankProgressLayout.setVisibility(View.VISIBLE);
            TextView rankProgressTxt = (TextView) child.findViewById(ResourceHelper
                    .getViewId(activity, "dk_rank_progress_in_breaking_dialog"));

            // getText returns a CharSequence; toString drops any styling it carries, so the plain
            // lengths can serve as span offsets below.
            String leftHint = activity.getText(
                    ResourceHelper.getStringId(activity, "dk_rank_progress_hint_left"))
                    .toString();
            String rightHint = activity.getText(
                    ResourceHelper.getStringId(activity, "dk_rank_progress_hint_right"))
                    .toString();

            // The text is left hint, number, right hint. With a 4-character left hint and progress
            // 25, the number occupies offsets 4 to 6 and the right hint runs from 6 to the end.
            String progressText = progress + "";
            String totalStr = leftHint + progressText + rightHint;

            // AbsoluteSizeSpan(int) takes pixels, so the dp sizes are converted first: the number
            // is drawn at 16dp and both hints at 14dp.
            int bigSize = dpToPx(activity, 16);
            int smallSize = dpToPx(activity, 14);

            SpannableString sp = new SpannableString(totalStr);
            // Left hint span: from 0 to the hint's length, in the "dk_color_333333" color at the
            // small size.
            sp.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(
                            ResourceHelper
                                    .getColorId(activity, "dk_color_333333"))), 0,
                    leftHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(smallSize), 0, leftHint.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Right hint span: from the end of the number to the end of the text, with the same
            // color and size as the left hint.
            sp.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(
                            ResourceHelper
                                    .getColorId(activity, "dk_color_333333"))), leftHint
                            .length()
                            + progressText.length(), totalStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(smallSize), leftHint.length()
                            + progressText.length(), totalStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Number span: between the two hints, in "dk_color_d70306" at the large size.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing if text is inserted at its
            // edges.
            sp.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(
                            ResourceHelper
                                    .getColorId(activity, "dk_color_d70306"))),
                    leftHint.length(), leftHint.length() + progressText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(bigSize), leftHint.length(),
                    leftHint.length() + progressText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankProgressTxt.setText(sp);
        } else {
            // 不要显示名次进度
            rankProgressLayout.setVisibility(View.GONE);
        }

        View buttonPanel = dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_buttonPanel"));

        LinearLayout twoBtnLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_two_button"));

        View leftButton = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_dialog_btn_left"));

        View rightButton = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_dialog_btn_right"));

        twoBtnLayout.setVisibility(View.GONE);

        LinearLayout oneBtnLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_one_button"));
        // Same single-button layout as the non-best dialog, but wired to DismissListener instead
        // of NonBestCloseListener.
        oneBtnLayout.setVisibility(View.VISIBLE);
        ImageButton oneButton = (ImageButton) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_one_btn"));
        oneButton.setImageResource(ResourceHelper.getDrawableId(activity,
                "dk_play_again"));
        View btnDialogLightOne = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_btn_dialog_light_one"));
        View btnProgress = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_btn_progress"));

        // The close icon and this button both receive the same score, rank and flag.
        oneButton.setOnClickListener(new DismissListener(this,
                dialog, score, rank, flag));

        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 第一次上传成绩成功弹窗
     *
     * @param activity activity引用
     * @param title    主题
     * @param score    玩家上传的成绩
     * @param rank     玩家上传的成绩在排行榜上的名次
     * @return 弹窗对象dialog
     */
    public Dialog createFirstUploadDialog(final Activity activity,
                                          String title, final int score, final int rank, final int flag) {
        // Same shape as the breaking-record dialog without a progress row. Here title is a String,
        // so setText(CharSequence) shows it as given instead of resolving a resource id.
        Dialog dialog = new Dialog(activity, ResourceHelper.getStyleId(activity,
                "dk_dialog_style"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceHelper.getLayoutId(activity,
                "dk_layout_dialog"));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        View parentPanel = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_parent_panel"));
        TextView dialogTitle = (TextView) dialog.findViewById(ResourceHelper
                .getViewId(activity, "dk_dialog_title"));
        dialogTitle.setText(title);
        dialogTitle.setVisibility(View.VISIBLE);

        ImageView dialogCancel = (ImageView) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_close"));
        dialogCancel.setVisibility(View.VISIBLE);
        // Same listener class and values as the play-again button further down, so closing either
        // way reports the same three values.
        dialogCancel.setOnClickListener(new DismissListener(this,
                dialog, score, rank, flag));

        LinearLayout contentLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_content"));

        LinearLayout child = (LinearLayout) activity.getLayoutInflater()
                .inflate(
                        ResourceHelper.getLayoutId(activity,
                                "dk_dialog_layout_first_upload"), null);
        ViewParent curParent = child.getParent();

        if (null != curParent) {
            ((ViewGroup) curParent).removeAllViews();
        }
        contentLayout.addView(child, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView curScoreTxt = (TextView) child.findViewById(ResourceHelper.getViewId(
                activity, "dk_cur_score_first_upload"));
        curScoreTxt.setText(score + "");

        TextView rankTxt = (TextView) child.findViewById(ResourceHelper.getViewId(
                activity, "dk_new_rank_first_upload"));
        // The rank is written as decimal text, like the score above it.
        rankTxt.setText(rank + "");

        View buttonPanel = dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_buttonPanel"));

        LinearLayout twoBtnLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_two_button"));

        View leftButton = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_dialog_btn_left"));
        View rightButton = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_dialog_btn_right"));

        twoBtnLayout.setVisibility(View.GONE);

        LinearLayout oneBtnLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_one_button"));
        oneBtnLayout.setVisibility(View.VISIBLE);
        ImageButton oneButton = (ImageButton) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_one_btn"));
        oneButton.setImageResource(ResourceHelper.getDrawableId(activity,
                "dk_play_again"));
        oneButton.setOnClickListener(new DismissListener(this,
                dialog, score, rank, flag));

        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 上传成绩
     *
     * @param activity            activity引用
     * @param score               玩家上传的成绩
     * @param competitionId       比赛id
     * @param competitionEventId  赛事Id
     * @param competitionEventDate 赛事日期
     * @param competitionExtra    赛事公共参数
     * @param useSdkFlag          弹窗标志（此处未使用）
     */
    public void uploadScore(final Activity activity, final int score,
                            String competitionId, String competitionEventId,
                            String competitionEventDate, String competitionExtra,
                            final int useSdkFlag) {
        // Takes the user id and session id from UserManager and hands everything to ScoreUploader
        // with no dialog involved; the result reaches DKProCallbackListener through
        // UploadCallback.
        UserInfo tempUserInfo = UserManager.getInstance().getUserInfo(2);
        String uid = tempUserInfo.getUserId();
        String sid = tempUserInfo.getSessionId();

        ScoreUploader uploader = ScoreUploader.getInstance();
        // The empty string is passed as given. The callback keeps only score, which it reports on
        // success with -1 in the two other slots.
        uploader.uploadScore(uid, sid, competitionId, competitionEventId, score, "",
                competitionEventDate, competitionExtra, new UploadCallback(
                        this, score));// UploadCallback为上传回调接口
    }

    /**
     * 成绩上传失败弹窗
     *
     * @param activity activity引用
     * @param score    玩家上传的成绩
     * @param flag     用户不确定是否要使用SDK提供的成绩上传提示界面
     * @return 弹窗对象dialog
     */
    public Dialog createUploadFailedDialog(final Activity activity,
                                           int score, final int flag) {
        // Shown after a failed upload: the no-title shell with the attempted score and a pair of
        // buttons. The cancel button carries flag into UploadFailedCancelListener, and the retry
        // button gets a NonBestCloseListener.
        Dialog dialog = new Dialog(activity, ResourceHelper.getStyleId(activity,
                "dk_dialog_style"));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceHelper.getLayoutId(activity, "dk_layout_dialog_no_title"));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        View parentPanel = dialog.findViewById(ResourceHelper.getViewId(activity,
                "dk_parent_panel"));
        LinearLayout contentLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_content"));

        LinearLayout child = (LinearLayout) activity.getLayoutInflater()
                .inflate(
                        ResourceHelper.getLayoutId(activity,
                                "dk_dialog_layout_upload_failed"), null);
        ViewParent curParent = child.getParent();

        if (null != curParent) {
            ((ViewGroup) curParent).removeAllViews();
        }
        contentLayout.addView(child, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView score_this_time = (TextView) child.findViewById(ResourceHelper
                .getViewId(activity, "dk_score_this_time"));
        score_this_time.setText(score + "");

        View buttonPanel = dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_buttonPanel"));

        LinearLayout twoBtnLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_two_button"));

        ImageButton leftButton = (ImageButton) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_btn_left"));
        ImageButton rightButton = (ImageButton) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_btn_right"));
        // Like the bad-network dialog, this one shows the two-button row and hides both the
        // single-button row and its button.
        twoBtnLayout.setVisibility(View.VISIBLE);
        leftButton.setImageResource(ResourceHelper.getDrawableId(activity,
                "dk_dialog_try"));
        rightButton.setImageResource(ResourceHelper.getDrawableId(activity,
                "dk_dialog_cancel"));
        leftButton.setOnClickListener(new NonBestCloseListener(this,
                dialog));
        rightButton
                .setOnClickListener(new UploadFailedCancelListener(this,
                        dialog, flag));

        LinearLayout oneBtnLayout = (LinearLayout) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_one_button"));
        oneBtnLayout.setVisibility(View.GONE);
        ImageButton oneButton = (ImageButton) dialog
                .findViewById(ResourceHelper.getViewId(activity, "dk_dialog_one_btn"));
        oneButton.setVisibility(View.GONE);

        // The back key cannot close this dialog either; only its buttons are wired.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 提交成绩
     *
     * @param activity            activity引用
     * @param score               玩家上传的成绩
     * @param competitionId       比赛id
     * @param competitionEventId  赛事Id
     * @param competitionEventDate 赛事日期
     * @param competitionExtra    赛事公共参数
     * @param useSdkFlag          1 表示：不使用sdk弹窗，2 表示：使用sdk弹窗
     */
    public void submitScore(final Activity activity, final int score,
                            String competitionId, String competitionEventId,
                            String competitionEventDate, String competitionExtra,
                            final int useSdkFlag) {
        // The network is checked before anything else, so with no network the bad-network dialog
        // appears whatever the login status or flag, and submitScore itself uploads nothing.
        boolean isNetWorkUse = SdkSwitch.isNetworkAvailable();

        if (!isNetWorkUse) {
            Dialog tempDialog = this
                    .createBadNetDialog(activity, score);
            // Shown here right away; the builders never show the dialogs they return.
            tempDialog.show();
            return;
        }

        // 状态为0时直接提交成绩，不处理弹窗逻辑
        if (CompetitionConfig.loginStatus == 0) {
            // Status 0 skips every stored-best comparison; uploadScore reports the plain result
            // through UploadCallback.
            uploadScore(activity, score, competitionId, competitionEventId,
                    competitionEventDate, competitionExtra, useSdkFlag);
            return;
        }

        // 以下是弹窗逻辑
        if (CompetitionConfig.loginStatus == 1) {
            // Any loginStatus other than 0 or 1 passes both checks, and submitScore ends with no
            // dialog and no upload. On this branch, a null user info is only logged, and the
            // method then ends the same way.
            UserInfo tempUserInfo = UserManager.getInstance().getUserInfo(2);
            log("score == " + score + "competitionId == " + competitionId
                    + "competitionEventId == " + competitionEventId
                    + "competitionEventDate == " + competitionEventDate);
            if (tempUserInfo == null) {
                log("curBaseUserInfo == null");
            }
            // Reset before the switch because the field lives on the shared instance, so a flag
            // other than 1 or 2 cannot inherit true from an earlier call. Flag 2 turns the SDK
            // dialogs on; 1 and every other value leave them off.
            useSdkDialog = false;
            switch (useSdkFlag) {
                case 1:
                    useSdkDialog = false;
                    log("确认不使用SDK弹窗！");
                    break;
                case 2:
                    useSdkDialog = true;
                    log("确认使用SDK弹窗！");
                    break;
            }
            if (tempUserInfo != null) {
                log(tempUserInfo.toString());
                String uid = tempUserInfo.getUserId();
                String sid = tempUserInfo.getSessionId();
                String nickname = tempUserInfo.getNickname();
                // The prefs are opened on DKPlatform's application context rather than the
                // activity; they hold the best score, the best rank and the rank rule read below.
                SharedPrefs mPrefs = SharedPrefs.getInstance(DKPlatform
                        .getInstance().getApplicationContext());
                // An absent key reads as -1, as init stores it when there is no best yet, so the
                // first-upload branch below runs for it.
                int singleBests = mPrefs.getInt(
                        "dk_competition_nonchess_bests_value", -1);
                log("以前最好成绩：" + singleBests);
                // The stored best rank also defaults to -1 and is passed on unchanged to the
                // upload callbacks, the nickname listener and the non-best dialog.
                int singleRankBest = mPrefs.getInt(
                        "dk_competition_nonchess_rank_best_number", -1);
                log("以前最好排名：" + singleRankBest);

                // No stored best sends the score down the first-upload path, where the nickname
                // and the flag decide what follows.
                if (singleBests == -1) {
                    log("第一次上传成绩！");
                    // A non-null, non-empty nickname skips every dialog and uploads at once; the
                    // return keeps the no-nickname handling below from also running.
                    if (nickname != null && !nickname.equals("")) {
                        log("有昵称，直接上传成绩！");
                        ScoreUploader uploader = ScoreUploader.getInstance();
                        uploader.uploadScore(uid, sid, competitionId,
                                competitionEventId, score, "",
                                competitionEventDate, competitionExtra,
                                new NicknameUploadCallback(this,
                                        mPrefs, score, singleRankBest, nickname,
                                        activity));
                        return;
                    }
                    log("无昵称");
                    // Without a nickname, the flag decides what happens. With SDK dialogs on, the
                    // player is asked for a nickname first. Otherwise the score is uploaded
                    // anyway, with the null or empty nickname.
                    if (useSdkDialog) {
                        log("无昵称弹窗");
                        // 无昵称，弹窗让用户输入昵称（第一次玩，且无昵称，弹窗提示先输入昵称）
                        Dialog tempDialog = this.createNoNicknameDialog(
                                activity, ResourceHelper.getStringId(activity,
                                        "dk_fisrt_upload_score"), score);

                        // Shown before its close icon and button are wired; the listeners set next
                        // apply to the visible dialog.
                        tempDialog.show();

                        final ImageView dialogCancel = (ImageView) tempDialog
                                .findViewById(ResourceHelper.getViewId(activity,
                                        "dk_dialog_close"));
                        dialogCancel.setVisibility(View.VISIBLE);
                        // The close icon gets a NonBestCloseListener, the same class used to close
                        // the non-best dialog.
                        dialogCancel
                                .setOnClickListener(new NonBestCloseListener(this,
                                        tempDialog));

                        EditText nickName = (EditText) tempDialog
                                .findViewById(ResourceHelper.getViewId(activity,
                                        "dk_nick_name_in_dialog_no_nickname_edit"));
                        // Filters run in order on each edit: LengthFilter caps the text at 12
                        // chars (UTF-16 units), then NicknameFilter applies its own check to what
                        // remains.
                        nickName.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(12),
                                new NicknameFilter(activity)
                        });
                        final TextView dk_nick_name_hint_msg = (TextView) tempDialog
                                .findViewById(ResourceHelper.getViewId(activity,
                                        "dk_nick_name_hint_msg"));

                        View buttonPanel = tempDialog
                                .findViewById(ResourceHelper.getViewId(activity,
                                        "dk_buttonPanel"));
                        LinearLayout twoBtnLayout = (LinearLayout) tempDialog
                                .findViewById(ResourceHelper.getViewId(activity,
                                        "dk_two_button"));
                        View leftButton = tempDialog.findViewById(ResourceHelper
                                .getViewId(activity, "dk_dialog_btn_left"));
                        View rightButton = tempDialog.findViewById(ResourceHelper
                                .getViewId(activity, "dk_dialog_btn_right"));
                        twoBtnLayout.setVisibility(View.GONE);
                        LinearLayout oneBtnLayout = (LinearLayout) tempDialog
                                .findViewById(ResourceHelper.getViewId(activity,
                                        "dk_one_button"));
                        // The one-button row is used with the "dk_dialog_just_use" image, and the
                        // two-button row stays hidden.
                        oneBtnLayout.setVisibility(View.VISIBLE);
                        final ImageButton oneButton = (ImageButton) tempDialog
                                .findViewById(ResourceHelper.getViewId(activity,
                                        "dk_dialog_one_btn"));
                        oneButton.setImageResource(ResourceHelper.getDrawableId(activity,
                                "dk_dialog_just_use"));
                        final LinearLayout loading_in_dialog_no_nickname = (LinearLayout) tempDialog
                                .findViewById(ResourceHelper.getViewId(activity,
                                        "dk_loading_in_dialog_no_nickname"));
                        // The loading row starts hidden. It is handed to the confirm listener
                        // together with the button and the hint text view, so that listener can
                        // reach all three.
                        loading_in_dialog_no_nickname.setVisibility(View.GONE);
                        // NicknameConfirmListener receives the nickname field and views, every
                        // upload argument, the prefs, the dialog and the stored best rank.
                        // submitScore itself does not upload on this path.
                        oneButton
                                .setOnClickListener(new NicknameConfirmListener(this,
                                        nickName, activity, oneButton,
                                        loading_in_dialog_no_nickname,
                                        competitionId,
                                        competitionEventId, score,
                                        competitionEventDate,
                                        competitionExtra, mPrefs,
                                        tempDialog, singleRankBest,
                                        dk_nick_name_hint_msg));
                    } else {
                        log("直接上传成绩");
                        ScoreUploader uploader = ScoreUploader.getInstance();
                        // Same uploader call and callback class as the nickname case above; here
                        // the nickname passed along is null or empty.
                        uploader.uploadScore(uid, sid, competitionId,
                                competitionEventId, score, "",
                                competitionEventDate, competitionExtra,
                                new NicknameUploadCallback(this, mPrefs, score,
                                        singleRankBest, nickname, activity));
                    }
                } else {
                    log("非第一次上传成绩！");
                    // 排名规则未知时按最好成绩处理
                    boolean isBestNum = true;
                    // Rule 1 means a lower score is better and rule 2 a higher one. With the
                    // default 0, or any other value, isBestNum stays true and the score is
                    // uploaded as a best.
                    int nCompetitionRankRule = mPrefs
                            .getInt("dk_competion_rank_rule", 0);
                    log("rankRule == " + nCompetitionRankRule);
                    // Rule 1 example: with a stored best of 50, a score of 48 is a new best; 50 or
                    // 60 is not, because the comparison is strict.
                    if (1 == nCompetitionRankRule) {
                        if (score < singleBests) {
                            isBestNum = true;
                            log("最好成绩");
                        } else {
                            isBestNum = false;
                            log("非最好成绩");
                        }
                    } else if (2 == nCompetitionRankRule) {
                        // Rule 2 example: with a stored best of 50, a score of 51 is a new best;
                        // 50 or 40 is not.
                        if (score > singleBests) {
                            isBestNum = true;
                            log("最好成绩");
                        } else {
                            isBestNum = false;
                            log("非最好成绩");
                        }
                    }

                    // A best is uploaded with BestScoreUploadCallback, which gets the stored best
                    // rank, the prefs, the score and the activity.
                    if (isBestNum) {// 提交最好成绩，直接上传，不做弹窗逻辑处理
                        log("当前处于最好成绩，上传！");
                        ScoreUploader uploader = ScoreUploader.getInstance();
                        uploader.uploadScore(uid, sid, competitionId,
                                competitionEventId, score, "",
                                competitionEventDate, competitionExtra,
                                new BestScoreUploadCallback(this,
                                        singleRankBest, mPrefs, score, activity));
                    } else {// 非最好成绩
                        log("非最好成绩");
                        // Non-best scores are not uploaded in submitScore. With SDK dialogs off
                        // they get no dialog either; with them on, the dialog only reports the
                        // comparison with the stored best.
                        if (useSdkDialog) {
                            // 相差10%以内做为快破纪录
                            float tempValue = 0.9f * singleBests;
                            // Only rules 1 and 2 reach this point, since every other rule counts
                            // each score as a best. Under rule 2 a non-best score is already at
                            // most the best, so it counts as near-record when it is at least 0.9
                            // times the best: with a best of 100, 95 is near-record and 89 is
                            // ordinary.
                            if (2 == nCompetitionRankRule) {// 排名从大到小
                                // singleBests=100，快破纪录为90-100
                                if (score >= tempValue && score <= singleBests) {// 快破纪录
                                    log("快破纪录");
                                    // Both outcomes build the same non-best dialog and differ only
                                    // in the title string id.
                                    Dialog tempDialog = this
                                            .createNonBestDialog(activity,
                                                    ResourceHelper.getStringId(activity,
                                                            "dk_score_near_record"),
                                                    score, singleBests,
                                                    singleRankBest);
                                    tempDialog.show();
                                } else {// 普通成绩
                                    log("普通成绩");
                                    Dialog tempDialog = this
                                            .createNonBestDialog(activity,
                                                    ResourceHelper.getStringId(activity,
                                                            "dk_score_non_best"),
                                                    score, singleBests,
                                                    singleRankBest);
                                    tempDialog.show();
                                }
                            } else if (1 == nCompetitionRankRule) {// 排名从小到大
                                // Under rule 1 a non-best score is at least the best, and it
                                // counts as near-record while it stays below 1.1 times the best,
                                // computed in double. With a best of 100, 100 to 109 are
                                // near-record, and 110 is ordinary because 110.0 > 110 is false.
                                if (singleBests + singleBests * 0.1 > score) {// 快破纪录

                                    log("快破纪录");
                                    Dialog tempDialog = this
                                            .createNonBestDialog(activity,
                                                    ResourceHelper.getStringId(activity,
                                                            "dk_score_near_record"),
                                                    score, singleBests,
                                                    singleRankBest);
                                    tempDialog.show();
                                } else {// 普通成绩
                                    log("普通成绩");
                                    Dialog tempDialog = this
                                            .createNonBestDialog(activity,
                                                    ResourceHelper.getStringId(activity,
                                                            "dk_score_non_best"),
                                                    score, singleBests,
                                                    singleRankBest);
                                    tempDialog.show();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
