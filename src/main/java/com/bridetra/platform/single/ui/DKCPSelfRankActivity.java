/*
 * Shows a competition ranking screen with tabs for the player's own ranks, the top ranks and the
 * rules, or, in chess mode, the player's matches and the rules. onCreate runs initData and then
 * initViews, which builds the tab views and calls showContent for the selected tab. Rank lists
 * come from the launching intent or from RequestManager; onRequestSucceeded fills shared static
 * lists and queues handler messages. The pull callbacks onRefreshTop and onLoadMore widen a paged
 * window over those lists. The static lists, adapters and paging counters outlive any one instance
 * and are reset only by clearData during onDestroy.
 */
package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.adapter.ChessRankAdapter;
import com.bridetra.platform.single.adapter.NonchessRankAdapter;
import com.bridetra.platform.single.adapter.NonchessTopRankAdapter;
import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.item.DKCompetitionItem;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.net.RequestListener;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.NonchessRankListResponse;
import com.bridetra.platform.single.net.response.NonchessTopRankResponse;
import com.bridetra.platform.single.net.response.ChessAttendsResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Receives network results through the RequestListener callbacks and pull gestures through
 * onRefreshTop and onLoadMore, all on the same static paging state.
 */
public class DKCPSelfRankActivity extends DKBaseActivity implements
		RequestListener, PullRefreshListView.OnRefreshListener {
	private static final boolean debugFlag = false;
	private static final boolean debugFlag2 = false;
	private ImageView myRankTab;
	private ImageView topRankTab;
	private ImageView chessMyTab;
	private ImageView rulesTab;
	private Button closeButton;
	private Button accountButton;
	private TextView titleText;
	private TextView userNameText;
	private LinearLayout contentLayout;
	private View rankView;
	private View rulesView;
	private ArrayList myRanks;
	PullRefreshListView rankListView;
	private TextView rulesText;
	private TextView awardText;
	private LayoutInflater inflater;

	/**
	 * Static adapters survive a recreated activity and are rebuilt only after clearData nulls
	 * them.
	 */
	static NonchessRankAdapter nonchessAdapter;
	/**
	 * Full list of the player's rank entries; rankDisplayList holds only the window [myRangeStart,
	 * myRangeEnd) of it.
	 */
	static ArrayList nonchessMyRanks;
	/**
	 * Scratch list reused for every page copy, so each fill must start from a cleared or fresh
	 * buffer.
	 */
	static ArrayList pageBuffer;
	/**
	 * A LinkedList, because onRefreshTop inserts earlier pages at the front.
	 */
	private static LinkedList rankDisplayList;
	private TextView emptyTipText;

	static NonchessTopRankAdapter topRankAdapter;
	static ArrayList nonchessTopRanks;
	static ArrayList topPageBuffer;
	/**
	 * The top ranks shown so far, grown one page per load-more from nonchessTopRanks.
	 */
	static ArrayList topRankDisplayList;
	private ArrayList topRanks;

	static ChessRankAdapter chessAdapter;
	static ArrayList chessRanks;

	private DKCompetitionItem competitionItem;
	private UserInfo userInfo;

	private ImageView dkGameTipIcon;

	private SelfRankChessAwardReceiver chessReceiver;
	private SelfRankNicknameReceiver nonchessReceiver;

	private final String pageSizeText = "50";

	/**
	 * 0 means portrait, 1 landscape and -1 not yet read; it picks the layout and the adapter mode.
	 */
	int orientation = -1;
	/**
	 * Index of the shown tab; it is saved in onSaveInstanceState and read back in initData.
	 */
	int selectedTab = 0;
	/**
	 * 1 is the non-chess three-tab mode and 0 is the chess two-tab mode; -1 means initData has not
	 * run.
	 */
	int activityType = -1;

	/**
	 * Page size for both lists; a list of at most this many entries is shown whole and gets no
	 * paging.
	 */
	private final int pageSize = 10;
	/**
	 * Number of top-rank pages, rounded up, so 23 entries give 3 pages; topPageIndex counts the
	 * pages already shown.
	 */
	private static int topPageCount = 0;
	private static int topPageIndex = 0;

	private RelativeLayout tabLayout;
	private TextView awardTitleText;
	private RelativeLayout loadingLayout;
	private View loadingView;
	AnimationDrawable loadingAnimation;
	/**
	 * Holds the first instance that runs initData; it gives the chess adapter and the failure
	 * toasts their context.
	 */
	static Activity staticActivity;
	private RelativeLayout userInfoLayout;
	/**
	 * Zero-based position of the player in nonchessMyRanks, used to centre the first window.
	 */
	static int userIndex = 0;
	static int lastUserIndex = 0;
	static int myTotal = 0;
	/**
	 * Half-open bounds of the visible window; myTotal is the size of the full list.
	 */
	static int myRangeStart = 0;
	static int myRangeEnd = 0;
	/**
	 * List row selected when the my-rank list is rebound; onRefreshTop sets it so the player's row
	 * keeps its place after rows are prepended.
	 */
	static int scrollPosition = 0;

	/**
	 * Whether a pull down (previous rows) or a pull up (next rows) is still allowed; showContent
	 * and initViews copy them into the list view.
	 */
	static boolean myHasPrev = true;
	static boolean myHasNext = true;
	static boolean topHasNext = true;

	/**
	 * Takes the list-update messages, so the adapters are refreshed on a later pass rather than
	 * inside the callback.
	 */
	private Handler handler = new RankHandler(this);

	/**
	 * Checking visibility first makes repeated calls harmless.
	 */
	private void hideLoading() {
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies rows [start, end) and inserts them before the current rows; for example start 0 and
	 * end 7 puts rows 0 to 6 on top.
	 */
	private void prependPage(int start, int end) {
		pageBuffer.clear();
		for (int i = start; i < end; ++i) {
			pageBuffer.add(nonchessMyRanks.get(i));
		}
		rankDisplayList.addAll(0, pageBuffer);
	}

	/**
	 * Reads the competition, user and rank extras, picks the layout by mode and orientation,
	 * creates the shared lists and registers one broadcast receiver; it must run before initViews,
	 * which looks up views in that layout.
	 */
	private void initData(Bundle bundle) {
		Intent intent = getIntent();

		if (userInfo == null) {
			userInfo = ScoreUploader.getInstance().getUserInfo();
		}
		// competitionItem is only ever set here, so a first call always sets activityType to 1.
		if (competitionItem == null) {
			competitionItem = (DKCompetitionItem) intent
					.getSerializableExtra("dk_competition_data");
			this.activityType = 1;
		}

		// The first instance wins; clearData clears the field only when the destroyed activity is
		// that instance.
		if (this.staticActivity == null)
			this.staticActivity = this;

		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
			orientation = 0;
		else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = 1;
		}

		// A saved tab index replaces the default 0 after recreation.
		if (bundle != null) {
			selectedTab = bundle.getInt("selectTabNumber");
		}

		// Each list is created only when null, so data left by a living earlier instance is kept.
		if (activityType == 1) {
			if (nonchessMyRanks == null)
				nonchessMyRanks = new ArrayList();
			if (nonchessTopRanks == null) {
				nonchessTopRanks = new ArrayList();
			}
			if (rankDisplayList == null) {
				rankDisplayList = new LinkedList();
			}
			if (topRankDisplayList == null) {
				topRankDisplayList = new ArrayList();
			}
			if (pageBuffer == null)
				pageBuffer = new ArrayList();
			if (topPageBuffer == null) {
				topPageBuffer = new ArrayList();
			}
			if (orientation == 0)
				setContentView(getLayoutId("dk_main_nonchess_port"));
			else if (orientation == 1)
				setContentView(getLayoutId("dk_main_nonchess_land"));
		} else if (activityType == 0) {
			if (chessRanks == null) {
				chessRanks = new ArrayList();
			}
			if (orientation == 0)
				setContentView(getLayoutId("dk_main_chess_port"));
			else if (orientation == 1)
				setContentView(getLayoutId("dk_main_chess_land"));
		}

		if (myRanks == null) {
			myRanks = (ArrayList) intent.getSerializableExtra("myranks");
		}
		if (topRanks == null) {
			topRanks = (ArrayList) intent.getSerializableExtra("ranks");
		}

		// Overwritten on every creation, even when the shared lists already hold a window built
		// around an earlier index.
		userIndex = intent.getIntExtra("rank_user_index", 0);

		// set window background drawable
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// register broadcast receiver
		if (this.activityType == 0) {
			// One receiver matches the mode; onDestroy unregisters that same receiver.
			IntentFilter chessFilter = new IntentFilter(
					"com.bridetra.competition.chess.award.change");
			this.chessReceiver = new SelfRankChessAwardReceiver(this);
			registerReceiver(this.chessReceiver, chessFilter);
		} else if (this.activityType == 1) {
			IntentFilter nonchessFilter = new IntentFilter(
					"com.bridetra.competition.nonchess.update.nickname");
			this.nonchessReceiver = new SelfRankNicknameReceiver(this);
			registerReceiver(this.nonchessReceiver, nonchessFilter);
		}
	}

	/**
	 * Rejects a missing or empty id with a toast and sends nothing; otherwise shows the spinner
	 * and sends request id 15, which both result callbacks switch on.
	 */
	private void requestTopRank(String competitionId, String pageSize) {
		if ((competitionId == null) || ("".equals(competitionId))) {
			Toast.makeText(this, "Illegal competitionid",
					Toast.LENGTH_SHORT).show();
		} else {
			showLoading();
			emptyTipText.setVisibility(View.GONE);
			String requestParams = RequestBuilder.getInstance()
					.buildTopRankParams(competitionId, pageSize);
			RequestManager.getInstance().sendRequest(
					"http://gamesdk.m.sdk.example/standalone/nonchessTopRank",
					15, requestParams, this);
		}
	}

	/**
	 * Each of the three ids must be non-empty, checked in order, and only the first failure is
	 * toasted; request id 14 feeds the my-rank branch of onRequestSucceeded.
	 */
	private void requestMyRankList(String userId, String sessionId,
			String competitionId) {
		if ((userId == null) || ("".equals(userId))) {
			Toast.makeText(this, "Illegal userid",
					Toast.LENGTH_SHORT).show();
		} else if ((sessionId == null) || ("".equals(sessionId))) {
			Toast.makeText(this, "Illegal sessionid",
					Toast.LENGTH_SHORT).show();
		} else if ((competitionId == null) || ("".equals(competitionId))) {
			Toast.makeText(this, "Illegal competitionid",
					Toast.LENGTH_SHORT).show();
		} else {
			showLoading();
			emptyTipText.setVisibility(View.GONE);
			String requestParams = RequestBuilder.getInstance()
					.buildRankListParams(userId, sessionId, competitionId);
			RequestManager.getInstance()
					.sendRequest("http://gamesdk.m.sdk.example/standalone/nonchessRankList",
							14, requestParams, this);
		}
	}

	/**
	 * Marks one of the three tabs as selected and sets their drawing order: the two others are
	 * raised in turn, then the selected one goes to the very front, so overlapping tab images show
	 * it on top.
	 */
	void updateTabs(int position) {
		switch (position) {
		case 0:
			this.myRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_selected"));
			this.topRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
			this.rulesTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
			this.rulesTab.bringToFront();
			this.topRankTab.bringToFront();
			this.tabLayout.bringChildToFront(this.myRankTab);
			break;
		case 1:
			this.myRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
			this.topRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_selected"));
			this.rulesTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
			this.myRankTab.bringToFront();
			this.rulesTab.bringToFront();
			this.tabLayout.bringChildToFront(this.topRankTab);
			break;
		case 2:
			this.myRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
			this.topRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
			this.rulesTab.setBackgroundResource(getDrawableId("dk_btn_tab_selected"));
			this.myRankTab.bringToFront();
			this.topRankTab.bringToFront();
			this.tabLayout.bringChildToFront(this.rulesTab);
		}
	}

	/**
	 * Adds rows [start, end) at the end of the display list; with start 17 and end 27 it adds rows
	 * 17 to 26.
	 */
	private void appendPage(int start, int end) {
		pageBuffer.clear();
		for (int i = start; i < end; i++) {
			pageBuffer.add(nonchessMyRanks
					.get(i));
		}
		rankDisplayList.addAll(rankDisplayList.size(),
				pageBuffer);
	}

	/**
	 * Same checks as requestMyRankList, but it returns early; request id 16 fills chessRanks.
	 */
	private void requestAttends(String userId, String sessionId,
			String competitionId) {
		if ((userId == null) || ("".equals(userId))) {
			Toast.makeText(this, "Illegal userid",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ((sessionId == null) || ("".equals(sessionId))) {
			Toast.makeText(this, "Illegal sessionid",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ((competitionId == null) || ("".equals(competitionId))) {
			Toast.makeText(this, "Illegal competitionid",
					Toast.LENGTH_SHORT).show();
			return;
		}

		showLoading();
		emptyTipText.setVisibility(View.GONE);
		String requestParams = RequestBuilder.getInstance()
				.buildAttendsParams(userId, sessionId, competitionId);
		RequestManager.getInstance().sendRequest(
				"http://gamesdk.m.sdk.example/standalone/queryAttends", 16,
				requestParams, this);
	}

	/**
	 * The two-tab chess version of updateTabs.
	 */
	void updateChessTabs(int index) {
		switch (index) {
		case 0:
			chessMyTab.setBackgroundResource(getDrawableId("dk_btn_tab_selected"));
			rulesTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
			rulesTab.bringToFront();
			tabLayout.bringChildToFront(chessMyTab);
			break;
		case 1:
			chessMyTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
			rulesTab.setBackgroundResource(getDrawableId("dk_btn_tab_selected"));
			chessMyTab.bringToFront();
			tabLayout.bringChildToFront(rulesTab);
		}
	}

	/**
	 * Swaps the content area to the rank view or the rules view, then binds the data for that tab.
	 * In non-chess mode tabs 0 and 1 share rankView and differ only in the adapter they bind.
	 */
	void showContent(int index) {
		contentLayout.removeAllViews();

		if (activityType == 1) {
			if ((index == 0) || (index == 1)) {
				contentLayout.addView(rankView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			} else if (index == 2)
				contentLayout.addView(rulesView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (activityType == 0) {
			if (index == 0)
				contentLayout.addView(rankView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			else if (index == 1) {
				contentLayout.addView(rulesView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}

		Message message;
		if (index == 0) {
			if (activityType == 1) {
				rankListView.setRankAdapter(nonchessAdapter);
				rankListView.setRefreshEnabled(myHasPrev);
				rankListView.setLoadMoreEnabled(myHasNext);
				// When the shared list already has rows (or one of the checked objects is
				// missing), the stored window is rebound instead of being rebuilt from the intent
				// data.
				if ((nonchessMyRanks == null)
						|| (nonchessMyRanks.size() != 0)
						|| (userInfo == null) || (competitionItem == null)) {
					emptyTipText.setVisibility(View.GONE);
					nonchessAdapter.setItems(rankDisplayList);

					// adjust the list position
					rankListView.setSelection(scrollPosition);
					// A list shorter than one page has nothing more to fetch either way.
					if (nonchessAdapter.getCount() < pageSize) {
						rankListView.setRefreshEnabled(false);
						rankListView.setLoadMoreEnabled(false);
					}
				} else if ((myRanks == null) || (myRanks.size() == 0)) {
					myHasPrev = false;
					myHasNext = false;
					rankListView.setLoadMoreEnabled(myHasNext);
					rankListView.setRefreshEnabled(myHasPrev);
					emptyTipText.setVisibility(View.VISIBLE);
					emptyTipText.setText(getStringRes("dk_rank_null"));
				} else {
					emptyTipText.setVisibility(View.GONE);
					rankDisplayList.clear();
					// Seeds the shared list from the intent's ranks; the window below is built the
					// same way as in onRequestSucceeded.
					nonchessMyRanks.addAll(myRanks);
					myTotal = nonchessMyRanks.size();
					if (nonchessMyRanks.size() > pageSize) {
						// With 30 rows and userIndex 12 the window is [7, 17); with userIndex 2 it
						// is [0, 10); with userIndex 28 the start is capped at 30-10=20 and the
						// end at 30, giving [20, 30).
						myRangeStart = (userIndex - 5 < 0) ? 0 : userIndex - 5;
						myRangeStart = (myRangeStart < myTotal - pageSize) ? myRangeStart
								: myTotal - pageSize;
						myRangeEnd = (userIndex + 5 < pageSize) ? pageSize : userIndex + 5;
						myRangeEnd = (myRangeEnd < myTotal) ? myRangeEnd
								: myTotal;
						for (int i = myRangeStart; i < myRangeEnd; ++i) {
							pageBuffer.add(nonchessMyRanks.get(i));
						}
						rankDisplayList.addAll(0, pageBuffer);
						message = handler.obtainMessage(DKRankActivity.HANDLE_MY_RANK_AROUND_USER);
						handler.sendMessage(message);
					} else {
						pageBuffer.addAll(nonchessMyRanks);
						rankDisplayList.addAll(nonchessMyRanks);
						message = handler.obtainMessage(DKRankActivity.HANDLE_MY_RANK_ITEMS_UPDATE);
						handler.sendMessage(message);
					}
				}
			}
		} else if (index == 1) {
			if (activityType == 1) {
				rankListView.setRankAdapter(topRankAdapter);
				rankListView.setRefreshEnabled(false);
				rankListView.setLoadMoreEnabled(topHasNext);
				if ((nonchessTopRanks == null)
						|| (nonchessTopRanks.size() != 0)
						|| (competitionItem == null)) {
					emptyTipText.setVisibility(View.GONE);
					topRankAdapter.setItems(topRankDisplayList, orientation);
				} else if ((topRanks == null) || (topRanks.size() == 0)) {
					topHasNext = false;
					rankListView.setLoadMoreEnabled(topHasNext);
					emptyTipText.setVisibility(View.VISIBLE);
					emptyTipText.setText(getStringRes("dk_rank_null"));
				} else {
					emptyTipText.setVisibility(View.GONE);
					topRankDisplayList.clear();
					nonchessTopRanks.addAll(topRanks);
					int ranksSize = nonchessTopRanks.size();
					// With 23 entries there are 3 pages and only rows 0 to 9 are shown at first;
					// onLoadMore adds the rest.
					if (ranksSize > pageSize) {
						topPageCount = ranksSize / pageSize;
						if (ranksSize % pageSize != 0) {
							topPageCount += 1;
						}
						topPageIndex = 1;
						for (int j = 0; j < topPageIndex * pageSize; j++) {
							topPageBuffer.add(nonchessTopRanks.get(j));
						}
						topRankDisplayList.addAll(topPageBuffer);
						message = handler.obtainMessage(DKRankActivity.HANDLE_TOP_RANK_FIRST_PAGE);
						handler.sendMessage(message);
					} else {
						topRankDisplayList.addAll(nonchessTopRanks);
						message = handler.obtainMessage(DKRankActivity.HANDLE_TOP_RANK_ITEMS_UPDATE);
						handler.sendMessage(message);
					}
				}
			} else if (activityType == 0) {
				// In chess mode tab 1 is the rules tab, so it shows the same HTML rules and award
				// text as tab 2 does in non-chess mode.
				hideLoading();
				rulesText.setText(Html.fromHtml(competitionItem
						.getCompetitionRules()));
				awardText.setText(Html.fromHtml(competitionItem
						.getCompetitionAward()));
			}
		} else if (index == 2) {
			hideLoading();
			rulesText.setText(Html.fromHtml(competitionItem
					.getCompetitionRules()));
			awardText.setText(Html.fromHtml(competitionItem
					.getCompetitionAward()));
		}
	}

	/**
	 * Empties and nulls every static list and adapter and resets the counters and flags, so the
	 * next instance starts from empty data; it is called only when onDestroy finds the platform
	 * context.
	 */
	private void clearData() {
		if (nonchessMyRanks != null) {
			nonchessMyRanks.clear();
			nonchessMyRanks = null;
		}

		if (pageBuffer != null) {
			pageBuffer.clear();
			pageBuffer = null;
		}

		if (rankDisplayList != null) {
			rankDisplayList.clear();
			rankDisplayList = null;
		}

		if (nonchessTopRanks != null) {
			nonchessTopRanks.clear();
			nonchessTopRanks = null;
		}

		if (topPageBuffer != null) {
			topPageBuffer.clear();
			topPageBuffer = null;
		}

		if (topRankDisplayList != null) {
			topRankDisplayList.clear();
			topRankDisplayList = null;
		}

		if (chessRanks != null) {
			chessRanks.clear();
			chessRanks = null;
		}

		if (nonchessAdapter != null) {
			nonchessAdapter = null;
		}

		if (topRankAdapter != null) {
			topRankAdapter = null;
		}

		if (chessAdapter != null)
			chessAdapter = null;
		// Clears the shared context only if it points at this instance.
		if (staticActivity == this)
			staticActivity = null;
		userIndex = 0;
		lastUserIndex = 0;
		myTotal = 0;
		myRangeStart = 0;
		myRangeEnd = 0;
		topPageCount = 0;
		topPageIndex = 0;
		myHasPrev = true;
		myHasNext = true;
		topHasNext = true;
	}

	/**
	 * Finds the views of the current content view, wires the click listeners, inflates fresh rank
	 * and rules views, binds the static adapters and shows the selected tab;
	 * onConfigurationChanged runs it again after each setContentView.
	 */
	private void initViews() {
		userInfoLayout = (RelativeLayout) findViewById(getId("userInfoLayout"));
		// Runs UserInfoPoster once the layout has been queued, rather than during inflation.
		userInfoLayout.post(new UserInfoPoster(this));

		loadingLayout = (RelativeLayout) findViewById(getId("loadingLayout"));
		loadingView = findViewById(getId("loadingView"));
		closeButton = (Button) findViewById(getId("btnClose"));
		closeButton.setOnClickListener(new SelfRankButtonClickListener(this));

		accountButton = (Button) findViewById(getId("btnAccountSet"));
		accountButton.setOnClickListener(new SelfRankButtonClickListener(this));

		titleText = (TextView) findViewById(getId("txtCompetitionTitle"));
		if (competitionItem != null) {
			titleText.setText(competitionItem.getCompetitionTitle());
		}
		userNameText = (TextView) findViewById(getId("txtUserName"));

		// Only the landscape layouts are read for the award title view.
		if (orientation == 1) {
			awardTitleText = (TextView) findViewById(getId("txtAward"));
			awardTitleText.setText(competitionItem.getCompetitionAwardTitle());
		}

		tabLayout = (RelativeLayout) findViewById(getId("btnRankLayout"));
		if (activityType == 0) {
			chessMyTab = (ImageView) findViewById(getId("imgMyPartMatch"));
			chessMyTab.setOnClickListener(new SelfRankButtonClickListener(this));
		} else if (activityType == 1) {
			myRankTab = (ImageView) findViewById(getId("imgMyRank"));
			topRankTab = (ImageView) findViewById(getId("imgTopRank"));
			myRankTab.setOnClickListener(new SelfRankButtonClickListener(this));
			topRankTab.setOnClickListener(new SelfRankButtonClickListener(this));
		}
		rulesTab = (ImageView) findViewById(getId("imgRules"));
		rulesTab.setOnClickListener(new SelfRankButtonClickListener(this));

		contentLayout = (LinearLayout) findViewById(getId("rank_content_layout"));
		if (this.inflater == null) {
			this.inflater = LayoutInflater.from(this);
		}

		// The same list layout is inflated in both modes; emptyTipText and rankListView come from
		// it.
		rankView = this.inflater.inflate(getLayoutId("dk_rank_listview_nonchess"),
				null);
		emptyTipText = (TextView) rankView
				.findViewById(getId("txtLoadNullTip"));
		rankListView = (PullRefreshListView) rankView
				.findViewById(getId("rankListViewNonchess"));
		if (activityType == 1) {
			if (selectedTab == 0) {
				rankListView.setRefreshEnabled(myHasPrev);
				rankListView.setLoadMoreEnabled(myHasNext);
				if ((nonchessMyRanks != null)
						&& (nonchessMyRanks.size() != 0)) {
					// Refresh stays off when the window start equals lastUserIndex, and load-more
					// stays off once the window end has reached myTotal.
					if (myRangeStart == lastUserIndex) {
						myHasPrev = false;
						rankListView.setRefreshEnabled(myHasPrev);
					}
					if (myRangeEnd == myTotal) {
						myHasNext = false;
						rankListView.setLoadMoreEnabled(myHasNext);
					}
				}
			} else if (selectedTab == 1) {
				rankListView.setRefreshEnabled(false);
				rankListView.setLoadMoreEnabled(topHasNext);
			}
		}

		rankListView.setOnRefreshListener(this);
		rulesView = this.inflater.inflate(getLayoutId("dk_rank_view_rules"),
				null);
		rulesText = (TextView) rulesView.findViewById(getId("rank_rules_text"));
		awardText = (TextView) rulesView.findViewById(getId("rank_award_text"));

		if (this.activityType == 1) {
			// Adapters are created once and shared, with the current user's id.
			if ((nonchessAdapter == null) && (userInfo != null)) {
				nonchessAdapter = new NonchessRankAdapter(this, userInfo.getUserId());
			}
			if (topRankAdapter == null) {
				topRankAdapter = new NonchessTopRankAdapter(this, userInfo
						.getUserId(), orientation);
			}
			updateTabs(selectedTab);
		} else if (this.activityType == 0) {
			if (chessAdapter == null) {
				chessAdapter = new ChessRankAdapter(staticActivity);
				chessAdapter.setCompetitionInfo(userInfo.getUserId(), userInfo
						.getSessionId(), competitionItem.getCompetitionID(),
						competitionItem.getCompetitionTitle());
			}
			updateChessTabs(selectedTab);
		}

		// Must come after the adapters and rules views exist, since showContent binds them.
		showContent(selectedTab);
		if ((activityType == 1) && (selectedTab == 1))
			topRankAdapter.setMode(orientation);

		if (orientation == 0) {
			dkGameTipIcon = (ImageView) findViewById(getId("dkGameTipIcon"));
			dkGameTipIcon.setImageResource(getDrawableId("dk_game_competition_icon"));
		}
	}

	/**
	 * Enlarges the cup image 1.4 times about its centre, then spins it one full turn every 5
	 * seconds forever at a steady speed.
	 */
	final void startCupAnimation() {
		ImageView cup = (ImageView) findViewById(getId("competition_cup_bg"));
		Matrix matrix = cup.getImageMatrix();
		matrix.postScale(1.4F, 1.4F, cup.getWidth() >> 1,
				cup.getHeight() >> 1);
		cup.setImageMatrix(matrix);
		cup.invalidate();

		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(linearInterpolator);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(5000L);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		((ViewGroup) cup.getParent()).setClipChildren(false);
		cup.startAnimation(rotateAnimation);
	}

	/**
	 * Shows the loading layout if it is hidden and takes the frame animation from the spinner's
	 * background, then posts LoadingPoster to run on a later UI pass.
	 */
	private void showLoading() {
		if (View.GONE == loadingLayout.getVisibility()) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();
		loadingLayout.post(new LoadingPoster(this));
	}

	/**
	 * Pull-up handler, used only in non-chess mode: tab 0 widens the window downward and tab 1
	 * adds the next top-rank page.
	 */
	@Override
	public void onLoadMore() {
		if (activityType == 1) {
			if (selectedTab == 0) {
			// With myRangeEnd 17 and 30 rows this adds rows 17 to 26 and moves the end to 27; near
			// the end the cap means fewer rows.
			int newPos = myRangeEnd;
			myRangeEnd += pageSize;
			if (myRangeEnd > myTotal) {
				myRangeEnd = myTotal;
			}
			appendPage(newPos, myRangeEnd);

			handler.sendEmptyMessage(DKRankActivity.HANDLE_MY_RANK_LOAD_MORE);
		} else if (selectedTab == 1) {
			// With 23 entries and 3 pages: page 2 adds rows 10 to 19, page 3 adds rows 20 to 22,
			// and a fourth pull clamps the index back to 3 and returns with no message.
			topPageIndex += 1;
			if (topPageIndex > topPageCount) {
				topPageIndex = topPageCount;
				return;
			}
			int newPos = (topPageIndex - 1) * pageSize;
			topPageBuffer.clear();
			if (topPageIndex < topPageCount) {
				for (int j = newPos; j < newPos + pageSize; j++) {
					topPageBuffer.add(nonchessTopRanks
							.get(j));
				}
				topRankDisplayList.addAll(topPageBuffer);
			} else if (topPageIndex == topPageCount) {
				int k = nonchessTopRanks.size();
				for (int j = newPos; j < k; ++j) {
					topPageBuffer.add(nonchessTopRanks
							.get(j));
				}
				topRankDisplayList.addAll(topPageBuffer);
			}
			handler.sendEmptyMessage(DKRankActivity.HANDLE_TOP_RANK_LOAD_MORE);
		}
		}
	}

	/**
	 * Stops all paging, sends a session error to onSessionInvalid, and otherwise toasts an
	 * empty-rank message chosen by request id.
	 */
	@Override
	public void onRequestFailed(int requestId, int extra, int errorId,
			String message) {
		hideLoading();
		rankListView.setRefreshEnabled(false);
		rankListView.setLoadMoreEnabled(false);
		if (errorId == SdkConstants.ERROR_CODE_1004) {
			onSessionInvalid();
		} else {
			switch (requestId) {
			case 14:
				// nonchess rank list request
				Toast.makeText(staticActivity, getStringRes("dk_rank_null"),
						Toast.LENGTH_SHORT).show();
				break;
			case 15:
				// nonchess top rank request
				Toast.makeText(staticActivity, getStringRes("dk_rank_null"),
						Toast.LENGTH_SHORT).show();
				break;
			case 16:
				// query attends request
				Toast.makeText(staticActivity, getStringRes("dk_chess_rank_null"),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Hides the spinner and fills the shared list for the finished request, then queues a handler
	 * message to refresh the list.
	 */
	@Override
	public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
		hideLoading();
		switch (requestId) {
		case 14:
			// nonchess rank list request
			NonchessRankListResponse rankListResponse = (NonchessRankListResponse) response;
			// The data is filled only when the shared list exists and is still empty, so a reply
			// after clearData, or after the list was already filled, is ignored.
			if ((response.getErrorCode() == 0) && (nonchessMyRanks != null)
					&& (nonchessMyRanks.size() == 0)) {
				if (rankListResponse.getItems().size() != 0) {
				emptyTipText.setVisibility(View.GONE);
				rankDisplayList.clear();
				nonchessMyRanks.addAll(rankListResponse.getItems());
				userIndex = rankListResponse.getRank();
				myTotal = nonchessMyRanks.size();
				if (nonchessMyRanks.size() <= pageSize) {
					pageBuffer.addAll(nonchessMyRanks);
					rankDisplayList.addAll(nonchessMyRanks);
					Message msg = handler.obtainMessage(DKRankActivity.HANDLE_MY_RANK_ITEMS_UPDATE);
					handler.sendMessage(msg);
				} else {
					// Same window as in showContent, now centred on the rank from the server, for
					// example [7, 17) for rank 12 out of 30.
					myRangeStart = (userIndex - 5 < 0) ? 0 : userIndex - 5;
					myRangeStart = (myRangeStart < myTotal - pageSize) ? myRangeStart
							: myTotal - pageSize;
					myRangeEnd = (userIndex + 5 < pageSize) ? pageSize : userIndex + 5;
					myRangeEnd = (myRangeEnd < myTotal) ? myRangeEnd : myTotal;
					for (int j = myRangeStart; j < myRangeEnd; ++j) {
						pageBuffer.add(nonchessMyRanks.get(j));
					}
					rankDisplayList.addAll(0, pageBuffer);
					Message msg = handler.obtainMessage(DKRankActivity.HANDLE_MY_RANK_AROUND_USER);
					handler.sendMessage(msg);
				}
				} else {
					myHasPrev = false;
					myHasNext = false;
					rankListView.setLoadMoreEnabled(myHasNext);
					rankListView.setRefreshEnabled(myHasPrev);
					emptyTipText.setVisibility(View.VISIBLE);
					emptyTipText.setText(getStringRes("dk_rank_null"));
				}
			}
			break;
		case 15:
			// nonchess top rank request
			NonchessTopRankResponse topRankResponse = (NonchessTopRankResponse) response;
			// Same guard as the rank-list branch, applied to the top-rank list.
			if ((response.getErrorCode() == 0) && (nonchessTopRanks != null)
					&& (nonchessTopRanks.size() == 0)) {
				if (topRankResponse.getItems().size() != 0) {
				emptyTipText.setVisibility(View.GONE);
				topRankDisplayList.clear();
				nonchessTopRanks.addAll(topRankResponse.getItems());
				int totalRanks = nonchessTopRanks.size();
				if (totalRanks <= pageSize) {
					topRankDisplayList.addAll(nonchessTopRanks);
					Message msg = handler.obtainMessage(DKRankActivity.HANDLE_TOP_RANK_ITEMS_UPDATE);
					handler.sendMessage(msg);
				} else {
					// Same page maths as showContent: 23 entries give 3 pages, with the first 10
					// shown now.
					topPageCount = totalRanks / pageSize;
					if (totalRanks % pageSize != 0) {
						topPageCount += 1;
					}
					topPageIndex = 1;
					for (int j = 0; j < topPageIndex * pageSize; j++) {
						topPageBuffer.add(nonchessTopRanks.get(j));
					}
					topRankDisplayList.addAll(topPageBuffer);
					Message msg = handler.obtainMessage(DKRankActivity.HANDLE_TOP_RANK_FIRST_PAGE);
					handler.sendMessage(msg);
				}
				} else {
					topHasNext = false;
					rankListView.setLoadMoreEnabled(topHasNext);
					emptyTipText.setVisibility(View.VISIBLE);
					emptyTipText.setText(getStringRes("dk_rank_null"));
				}
			}
			break;
		case 16:
			// query attends request
			ChessAttendsResponse attendsResponse = (ChessAttendsResponse) response;
			// Chess matches are not paged; the whole reply goes to chessRanks at once.
			if ((response.getErrorCode() == 0) && (chessRanks != null)
					&& (chessRanks.size() == 0)) {
				if (attendsResponse.getItems().size() != 0) {
				emptyTipText.setVisibility(View.GONE);
				chessRanks.addAll(attendsResponse.getItems());
				Message msg = handler.obtainMessage(DKRankActivity.HANDLE_CHESS_MY_RANK_ITEMS_UPDATE);
				handler.sendMessage(msg);
				} else {
					emptyTipText.setVisibility(View.VISIBLE);
					emptyTipText.setText(getStringRes("dk_chess_rank_null"));
				}
			}
			break;
		}

	}

	@Override
	public void onProgress(long current, long total, int extra) {
	}

	@Override
	public void onEvent(RequestListener.EventType event, int extra) {
	}

	/**
	 * Pull-down handler: moves the window start back one page, clamped at 0, and puts those rows
	 * before the current ones.
	 */
	@Override
	public void onRefreshTop() {
		int offset = myRangeStart;
		myRangeStart -= pageSize;
		if (myRangeStart < 0) {
			myRangeStart = 0;
		}
		prependPage(myRangeStart, offset);
		// With userIndex 12 and a new start of 0, row 12 is selected, which is where the player
		// now sits in the grown list.
		scrollPosition = userIndex - myRangeStart;
		handler.sendEmptyMessage(DKRankActivity.HANDLE_MY_RANK_LOAD_PREVIOUS);
	}

	/**
	 * Picks the layout for the new orientation and rebuilds the views through initViews; the
	 * static lists and adapters carry the data across, and receivers stay as they were registered.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = 1;
			if (activityType == 1)
				setContentView(getLayoutId("dk_main_nonchess_land"));
			else if (activityType == 0) {
				setContentView(getLayoutId("dk_main_chess_land"));
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = 0;
			if (activityType == 1)
				setContentView(getLayoutId("dk_main_nonchess_port"));
			else if (activityType == 0) {
				setContentView(getLayoutId("dk_main_chess_port"));
			}
		}

		initViews();
		String nickname = ScoreUploader.getInstance()
				.getUserInfo().getNickname();
		if ((nickname == null) || ("".equals(nickname))) {
			userNameText.setText(getStringRes("dk_user_nickname_default"));
		} else {
			userNameText.setText(nickname);
		}
	}

	/**
	 * Full screen is requested before super.onCreate, and the no-title feature before initData
	 * calls setContentView.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		setFullScreen(true);
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context appContext = DKPlatform.getInstance()
				.getApplicationContext();
		// Without a platform context the app's launch activity is started and this one finishes
		// before initData, so no receiver is registered; onDestroy skips unregistering on the same
		// check.
		if (appContext == null) {
			Intent launchIntent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(
							getBaseContext().getPackageName());
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launchIntent);
			finish();
			return;
		}

		initData(bundle);
		initViews();
	}

	/**
	 * Unregisters the receiver and clears the shared state only when a platform context exists,
	 * which matches when onCreate registered a receiver.
	 */
	@Override
	protected void onDestroy() {
		Context appContext = DKPlatform.getInstance()
				.getApplicationContext();
		if (appContext != null) {
			if (this.activityType == 0) {
				unregisterReceiver(this.chessReceiver);
			} else if (activityType == 1) {
				unregisterReceiver(nonchessReceiver);
			}
			clearData();
		}
		super.onDestroy();
	}

	/**
	 * Back finishes the screen and tells the platform's rank-module listener, then passes the key
	 * on to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			DKPlatform.getInstance().getRankModuleListener()
					.onLeaveDKRankModule();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Refreshes the nickname, using the default string when it is null or empty, and redraws the
	 * adapter of the visible tab, since data may have changed while paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String userName = ScoreUploader
				.getInstance().getUserInfo().getNickname();
		if ((userName == null) || ("".equals(userName))) {
			userNameText.setText(getStringRes("dk_user_nickname_default"));
		} else {
			userNameText.setText(userName);
		}
		if (activityType == 0) {
			if ((selectedTab == 0) && (chessAdapter != null))
				chessAdapter.notifyDataSetChanged();
		} else if (activityType == 1) {
			if (selectedTab == 0) {
				if (nonchessAdapter != null)
					nonchessAdapter.notifyDataSetChanged();
			} else if (selectedTab == 1) {
				if (topRankAdapter != null)
					topRankAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Saves only the tab index; the rank data lives in static fields, not in the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt("selectTabNumber", selectedTab);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
