/*
 * Drives the nickname step before a first score upload: onClick checks the input and sends the
 * change-nickname request, and the RequestListener callbacks finish the step. The listener carries
 * the whole upload context, so on success it can hand the score to ScoreUploader with a
 * NicknameUploadCallback. The nickname field is written in onClick and read in onRequestSucceeded,
 * and the disabled button keeps a second tap from replacing it mid-request.
 */
package com.bridetra.platform.single.score;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.net.RequestListener;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.support.SharedPrefs;

/**
 * The nickname prompt's button. An empty nickname shows a hint. Otherwise the loading row shows, the
 * button is disabled and the nickname is set on the server. Once it is accepted, the current user
 * takes it, the rank screens are told, the prompt closes and the first score is uploaded with the
 * context carried here; a nickname the server refuses shows the server's message in the hint.
 */
class NicknameConfirmListener implements View.OnClickListener, RequestListener {
    /**
     * The request id handed to RequestManager for the nickname change; the callbacks here do not
     * check it.
     */
    static final int REQ_CHANGE_NICKNAME_ID = 110;

    private final ScoreDialogs dialogs;
    private final EditText nicknameEdit;
    private final Activity activity;
    private final ImageButton button;
    private final LinearLayout loading;
    private final String competitionId;
    private final String competitionEventId;
    private final int score;
    private final String competitionEventDate;
    private final String competitionExtra;
    private final SharedPrefs prefs;
    private final Dialog dialog;
    private final int singleRankBest;
    private final TextView hint;
    // the nickname sent with the request in flight
    private String nickname;

    NicknameConfirmListener(ScoreDialogs dialogs, EditText nicknameEdit, Activity activity,
                            ImageButton button, LinearLayout loading, String competitionId,
                            String competitionEventId, int score, String competitionEventDate,
                            String competitionExtra, SharedPrefs prefs, Dialog dialog,
                            int singleRankBest, TextView hint) {
        this.dialogs = dialogs;
        this.nicknameEdit = nicknameEdit;
        this.activity = activity;
        this.button = button;
        this.loading = loading;
        this.competitionId = competitionId;
        this.competitionEventId = competitionEventId;
        this.score = score;
        this.competitionEventDate = competitionEventDate;
        this.competitionExtra = competitionExtra;
        this.prefs = prefs;
        this.dialog = dialog;
        this.singleRankBest = singleRankBest;
        this.hint = hint;
    }

    @Override
    public void onClick(View v) {
        // trim makes a nickname of only spaces count as empty, and surrounding spaces never reach
        // the server.
        String typed = nicknameEdit.getText().toString().trim();
        if (typed.equals("")) {
            showHint(activity.getString(ResourceHelper.getStringId(activity,
                    "dk_nickname_empty")));
            return;
        }
        // Kept in a field so the success callback stores exactly what was sent, even if the text
        // box changes in the meantime.
        nickname = typed;
        hint.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // The button stays disabled until a failure re-enables it; on success the dialog is closed
        // instead.
        button.setEnabled(false);
        // The current user supplies the id and session, so sign-in must have set that user before
        // the prompt is used.
        UserInfo user = ScoreUploader.getInstance().getUserInfo();
        String params = RequestBuilder.getInstance().buildChangeNicknameParams(
                user.getUserId(), user.getSessionId(), nickname);
        RequestManager.getInstance().sendRequest(SdkConstants.CHANGE_NICKNAME_URL,
                REQ_CHANGE_NICKNAME_ID, params, this);
    }

    @Override
    public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
        loading.setVisibility(View.GONE);
        // The nickname is set locally and the broadcast sent before the upload starts, so
        // listeners see the new name even if the upload later fails.
        UserInfo user = ScoreUploader.getInstance().getUserInfo();
        user.setNickname(nickname);
        activity.sendBroadcast(new Intent(SdkConstants.NONCHESS_NICKNAME_UPDATE_ACTION));
        dialog.dismiss();
        dialogs.log("昵称设置成功，上传成绩");
        // recordShow is sent empty; the callback gets the accepted nickname so that its success
        // dialog is titled with it.
        ScoreUploader.getInstance().uploadScore(user.getUserId(), user.getSessionId(),
                competitionId, competitionEventId, score, "", competitionEventDate,
                competitionExtra, new NicknameUploadCallback(dialogs, prefs, score,
                        singleRankBest, nickname, activity));
    }

    @Override
    public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
        // Hiding the loading row and re-enabling the button lets the player edit the nickname and
        // try again; the hint shows the server's message as given.
        loading.setVisibility(View.GONE);
        button.setEnabled(true);
        showHint(msg);
    }

    /**
     * Progress and event notices are ignored for this request.
     */
    @Override
    public void onProgress(long current, long total, int requestId) {
    }

    @Override
    public void onEvent(EventType eventType, int requestId) {
    }

    /**
     * Used both for the local empty check and for the server's refusal.
     */
    private void showHint(String text) {
        hint.setText(text);
        hint.setVisibility(View.VISIBLE);
    }
}
