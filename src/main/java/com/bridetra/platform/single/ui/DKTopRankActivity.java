/*
 * Shows the top list of one chess event: onCreate reads the competition id and PartinItem from the
 * intent, fixes the adapter's mode from the orientation and asks the server for the first
 * TOP_COUNT entries. The answer's items go to TopRankAdapter with that mode, and an empty list or
 * any failure shows the no-ranking text.
 */
package com.bridetra.platform.single.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.platform.single.adapter.TopRankAdapter;
import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.item.PartinItem;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.net.RequestListener;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.SdkSwitch;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.NonchessTopRankResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;

import java.util.ArrayList;

/**
 * The top ranking of one chess event, opened from a ChessRankAdapter row, with the current user's
 * row highlighted.
 */
public class DKTopRankActivity extends DKBaseActivity implements RequestListener {

    private static final int REQ_CHESS_TOP_RANK_ID = 140;

    /**
     * A string because the params builder takes the count as text.
     */
    private static final String TOP_COUNT = "50";

    private TopRankAdapter adapter;

    private TextView emptyTipView;

    // TopRankAdapter's mode: 0 portrait, 1 landscape (with the second cup column)
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("dk_top_rank"));

        String competitionId = getIntent().getStringExtra("competition_id");
        // The titles and the request both read this item.
        PartinItem item = (PartinItem) getIntent().getSerializableExtra("partin_item");
        ((TextView) findViewById(getId("txtTopRankEventTitle"))).setText(item.getEventTitle());
        ((TextView) findViewById(getId("txtTopRankEventDate"))).setText(item.getEventDate());
        emptyTipView = (TextView) findViewById(getId("txtTopRankNullTip"));

        UserInfo user = ScoreUploader.getInstance().getUserInfo();
        // Computed once here and passed to both the constructor and setItems, so the two agree.
        mode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        // With no user the adapter gets a null id to compare rows against.
        adapter = new TopRankAdapter(this, mode, user == null ? null : user.getUserId());
        ((ListView) findViewById(getId("topRankListView"))).setAdapter(adapter);

        if (SdkSwitch.isNetworkAvailable()) {
            String params = RequestBuilder.getInstance().buildChessTopRankParams(competitionId,
                    String.valueOf(item.getEventId()), TOP_COUNT);
            RequestManager.getInstance().sendRequest(SdkConstants.CHESS_TOP_RANK_URL,
                    REQ_CHESS_TOP_RANK_ID, params, this);
        } else {
            // With no network no request is sent, so the list stays empty and the empty-list tip
            // is never set.
            Toast.makeText(this, getStringRes("dk_payment_yeepay_net_error"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
        ArrayList items = ((NonchessTopRankResponse) response).getItems();
        // An empty answer shows the tip inside the page; the adapter is still given the empty
        // list.
        if (items.isEmpty()) {
            emptyTipView.setVisibility(View.VISIBLE);
            emptyTipView.setText(getStringRes("dk_rank_null"));
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
        adapter.setItems(items, mode);
    }

    @Override
    public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
        // Every failure, including a lost session, shows the same no-ranking toast and leaves the
        // page open.
        Toast.makeText(this, getStringRes("dk_rank_null"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(long current, long total, int requestId) {
    }

    @Override
    public void onEvent(RequestListener.EventType eventType, int requestId) {
    }
}
