/*
 * Runs the award page in two requests: onCreate reads the entry's ids from the intent and queries
 * the award, whose answer fills the text, shows the phone field when needed and enables the claim
 * button only for a claimable award; claimAward then sends the acknowledgement with the typed
 * phone. Both answers arrive in onRequestSucceeded and onRequestFailed, told apart by request id,
 * and the claim button stays disabled whenever a claim is in flight.
 */
package com.bridetra.platform.single.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.platform.single.net.RequestListener;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.SdkSwitch;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.QueryAwardResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;

/**
 * The award of one chess entry, opened from a ChessRankAdapter row. Shows the award the server
 * holds for the entry and claims it; a claim the server accepts is broadcast with the row's index
 * so the rank screen marks that row claimed.
 */
public class DKGetAwardActivity extends DKBaseActivity implements RequestListener {

    private static final int REQ_QUERY_AWARD_ID = 141;

    private static final int REQ_ACK_AWARD_ID = 142;

    private String competitionId;

    private String userId;

    private String sessionId;

    private String eventId;

    // the row of DKRankActivity's chess list this award belongs to
    private int awardIndex;

    private TextView awardTextView;

    private EditText phoneEdit;

    private Button claimButton;

    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("dk_get_award"));

        Intent intent = getIntent();
        competitionId = intent.getStringExtra("competition_id");
        userId = intent.getStringExtra("userid");
        sessionId = intent.getStringExtra("sessionid");
        eventId = intent.getStringExtra("competition_event_id");
        // -1 when the opener passed no index; it is still broadcast as is after a successful
        // claim.
        awardIndex = intent.getIntExtra(SdkConstants.CHESS_INDEX_AWARD_KEY, -1);

        ((TextView) findViewById(getId("txtAwardCompetitionTitle")))
                .setText(intent.getStringExtra("competition_title"));
        ((TextView) findViewById(getId("txtAwardEventTitle")))
                .setText(intent.getStringExtra("competition_event_title"));
        ((TextView) findViewById(getId("txtAwardEventDate")))
                .setText(intent.getStringExtra("event_date"));
        awardTextView = (TextView) findViewById(getId("txtAwardText"));
        phoneEdit = (EditText) findViewById(getId("edtAwardPhone"));
        hintView = (TextView) findViewById(getId("txtAwardHint"));
        claimButton = (Button) findViewById(getId("btnClaimAward"));
        claimButton.setOnClickListener(new ClaimAwardClickListener(this));
        // enabled once the server says the award is claimable
        claimButton.setEnabled(false);

        // Without a network no query is sent, so the button stays disabled and the page shows only
        // the intent's titles.
        if (SdkSwitch.isNetworkAvailable()) {
            String params = RequestBuilder.getInstance().buildQueryAwardParams(userId, sessionId,
                    competitionId, eventId);
            RequestManager.getInstance().sendRequest(SdkConstants.QUERY_AWARD_URL,
                    REQ_QUERY_AWARD_ID, params, this);
        } else {
            showNetError();
        }
    }

    void claimAward() {
        if (!SdkSwitch.isNetworkAvailable()) {
            showNetError();
            return;
        }
        // Disabled before sending so a second tap cannot send a second claim; it is enabled again
        // only when the claim fails.
        claimButton.setEnabled(false);
        // The phone is sent trimmed, as typed, even when the field is hidden because the award
        // needs none.
        String params = RequestBuilder.getInstance().buildAckAwardParams(userId, sessionId,
                competitionId, eventId, phoneEdit.getText().toString().trim());
        RequestManager.getInstance().sendRequest(SdkConstants.ACK_AWARD_URL, REQ_ACK_AWARD_ID,
                params, this);
    }

    private void showNetError() {
        // Reuses the payment screens' network-error string.
        Toast.makeText(this, getStringRes("dk_payment_yeepay_net_error"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
        if (requestId == REQ_QUERY_AWARD_ID) {
            QueryAwardResponse award = (QueryAwardResponse) response;
            awardTextView.setText(award.getAwardText());
            phoneEdit.setVisibility(award.isPhoneNeeded() ? View.VISIBLE : View.GONE);
            // Status 1 means claimable and enables the button, 2 shows the claimed hint, and any
            // other value the no-award hint; for example, status 2 leaves the button disabled as
            // onCreate set it.
            if (award.getAwardStatus() == 1) {
                claimButton.setEnabled(true);
            } else if (award.getAwardStatus() == 2) {
                hintView.setText(getStringRes("dk_award_claimed"));
            } else {
                hintView.setText(getStringRes("dk_award_none"));
            }
        } else if (requestId == REQ_ACK_AWARD_ID) {
            Intent changed = new Intent(SdkConstants.CHESS_AWARD_CHANGE_ACTION);
            // Limited to this app's package so only its own receivers, such as the rank screen's,
            // get the index.
            changed.setPackage(getPackageName());
            changed.putExtra(SdkConstants.CHESS_INDEX_AWARD_KEY, awardIndex);
            sendBroadcast(changed);
            Toast.makeText(this, getStringRes("dk_award_claim_success"), Toast.LENGTH_SHORT).show();
            // Closing after success means the button is never enabled again for an award already
            // claimed.
            finish();
        }
    }

    @Override
    public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
        if (errorCode == SdkConstants.ERROR_CODE_1004) {
            onSessionInvalid();
            return;
        }
        // the server's reason, e.g. already claimed or a phone number missing; -1: not answered
        if (errorCode != SdkConstants.ERROR_CODE_MINUS_ONE && msg != null && !"".equals(msg)) {
            hintView.setText(msg);
        } else {
            hintView.setText(getStringRes("dk_award_claim_failed"));
        }
        // A failed query leaves the button disabled; only a failed claim enables it again so the
        // user can retry.
        if (requestId == REQ_ACK_AWARD_ID) {
            claimButton.setEnabled(true);
        }
    }

    @Override
    public void onProgress(long current, long total, int requestId) {
    }

    @Override
    public void onEvent(RequestListener.EventType eventType, int requestId) {
    }
}
