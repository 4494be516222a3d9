/*
 * Shows a competition's standings in one of two modes, taken from the DKCompetitionItem in the
 * launching intent. Chess (type 0) has a match list and a rules tab; nonchess (type 1) has a
 * windowed my-rank list, a paged top-rank list and a rules tab. Lists and adapters are static, so
 * they outlive view rebuilds on rotation and the receivers and click listener can reach them.
 * Control runs onCreate, initData, initViews, then showContent, which fetches when a tab's list is
 * empty. onRequestSucceeded fills the lists and posts to RankHandler, the pull callbacks grow the
 * visible rows, and onDestroy clears all static state.
 */
package com.bridetra.platform.single.ui;

import android.app.Activity;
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
import android.util.Log;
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
import com.bridetra.platform.single.net.SdkSwitch;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.ChessAttendsResponse;
import com.bridetra.platform.single.net.response.NonchessRankListResponse;
import com.bridetra.platform.single.net.response.NonchessTopRankResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Implements RequestListener to receive the three network replies, and
 * PullRefreshListView.OnRefreshListener for the pull-down and load-more gestures on the shared
 * list.
 */
public class DKRankActivity extends DKBaseActivity implements RequestListener, PullRefreshListView.OnRefreshListener {

    private static final boolean DEBUG = false;

    private static final boolean VERBOSE = false;

    /**
     * Row count asked of the top-rank service; the client then splits the reply into pages of
     * itemsPerPage.
     */
    private final String defaultPageSize = "50";

    private UserInfo userInfo;

    private DKCompetitionItem competitionItem;

    // 0 portrait, 1 landscape
    int orientation = -1;

    /**
     * Message codes sent to RankHandler after the static lists are already updated; load-more and
     * load-previous come from the pull callbacks, the others from onRequestSucceeded.
     */
    static final int HANDLE_MY_RANK_LOAD_MORE = 0;

    static final int HANDLE_MY_RANK_LOAD_PREVIOUS = 1;

    static final int HANDLE_TOP_RANK_ITEMS_UPDATE = 12;

    static final int HANDLE_TOP_RANK_LOAD_MORE = 2;

    static final int HANDLE_TOP_RANK_FIRST_PAGE = 13;

    static final int HANDLE_MY_RANK_ITEMS_UPDATE = 10;

    static final int HANDLE_MY_RANK_AROUND_USER = 11;

    static final int HANDLE_CHESS_MY_RANK_ITEMS_UPDATE = 14;

    /**
     * Nonchess tab indices, as stored in selectedTab.
     */
    private static final int TAB_FALG_MY_RANK = 0;

    private static final int TAB_FALG_TOP_RANK = 1;

    private static final int TAB_FALG_RULES = 2;

    /**
     * Chess tab indices; chess rules shares the value 1 with nonchess top rank, so any test for
     * tab 1 must also check competitionType.
     */
    private static final int TAB_FALG_CHESS_MY_RANK = 0;

    private static final int TAB_FALG_CHESS_RULES = 1;

    /**
     * Ids passed to RequestManager and handed back to onRequestSucceeded and onRequestFailed to
     * pick the reply branch.
     */
    public static final int REQ_NONCHESS_RANK_LIST_ID = 14;

    public static final int REQ_NONCHESS_TOP_RANK_ID = 15;

    public static final int REQ_CHESS_ATTENDS_ID = 16;

    /**
     * Visible slice [myWindowStart, myWindowEnd) of myRankItems shown by myRankAdapter; pages are
     * inserted at either end.
     */
    private static LinkedList displayedItems;

    /**
     * Full nonchess rank list from the last successful reply; an empty list means not fetched yet,
     * and that is what triggers a request in showContent.
     */
    static ArrayList myRankItems;

    /**
     * Scratch list holding the slice last copied out of myRankItems.
     */
    static ArrayList pageItems;

    /**
     * Top-rank rows shown so far, grown one page at a time from nonchessAllItems.
     */
    static ArrayList nonchessDisplayedItems;

    /**
     * Full top-rank list; empty triggers a fetch in showContent.
     */
    static ArrayList nonchessAllItems;

    static ArrayList nonchessPageItems;

    /**
     * Chess match rows, also modified by AwardChangeReceiver.
     */
    static ArrayList chessRankItems;

    /**
     * Page size for both lists, and also the row count below which showContent turns both pull
     * gestures off.
     */
    private final int itemsPerPage = 10;

    /**
     * Adapters are static and created once, so a view rebuilt after rotation rebinds to the same
     * data.
     */
    static NonchessRankAdapter myRankAdapter;

    static NonchessTopRankAdapter topRankAdapter;

    static ChessRankAdapter chessRankAdapter;

    /**
     * Pull-gesture flags for the my-rank window (top, bottom) and for top-rank paging; initViews
     * and showContent reapply them to the current list view.
     */
    static boolean hasMoreTop = true;

    static boolean hasMoreBottom = true;

    static boolean hasMoreTopRank = true;

    /**
     * The user's position in myRankItems, taken from the rank in the reply.
     */
    static int userIndex = 0;

    /**
     * Bounds of the whole my-rank list: myRankStart stays 0 in this class and myRankEnd is the
     * list size. Both are compared with the window bounds to tell whether earlier or later rows
     * remain.
     */
    static int myRankStart = 0;

    static int myRankEnd = 0;

    /**
     * Current window into myRankItems, start inclusive and end exclusive.
     */
    static int myWindowStart = 0;

    static int myWindowEnd = 0;

    /**
     * List position to scroll to: the user's offset inside the window.
     */
    static int scrollPosition = 0;

    /**
     * Top-rank paging: the total page count, ceil(size / itemsPerPage), and the number of pages
     * shown so far, counted from 1.
     */
    private static int topRankPageCount = 0;

    private static int topRankCurrentPage = 0;

    /**
     * Current tab index, saved across recreation under selectTabNumber.
     */
    int selectedTab = 0;

    // 0 chess, 1 nonchess
    int competitionType = -1;

    private AwardChangeReceiver awardReceiver;

    private NicknameUpdateReceiver nicknameReceiver;

    PullRefreshListView rankListContainer;

    private View rankListView;

    private LayoutInflater layoutInflater;

    /**
     * First live instance, used for toasts and resource lookups here and in ButtonClickListener;
     * only the instance that set it clears it.
     */
    static Activity rankActivity = null;

    /**
     * Frame animation taken from the loading view's background in showLoading.
     */
    AnimationDrawable loadingAnimation;

    private TextView emptyTipView;

    private RelativeLayout userInfoLayout;

    private RelativeLayout loadingLayout;

    private View loadingView;

    private Button closeButton;

    private Button accountSetButton;

    private TextView titleView;

    private TextView userNameView;

    private TextView awardView;

    private RelativeLayout tabLayout;

    private ImageView myRankTab;

    private ImageView topRankTab;

    private ImageView rulesTab;

    private ImageView chessMyPartMatchTab;

    private LinearLayout contentLayout;

    private View rulesView;

    private TextView rulesText;

    private TextView awardText;

    private ImageView gameTipIcon;

    /**
     * Receives the HANDLE_ codes above.
     */
    private Handler handler = new RankHandler(this);

    /**
     * Copies myRankItems[start, end) into pageItems and inserts it at the head of displayedItems.
     * It needs 0 <= start <= end <= size, and an empty range adds nothing.
     */
    private void prependItems(int start, int end) {
        pageItems.clear();
        for (int i = start; i < end; i++) {
            pageItems.add(myRankItems.get(i));
        }
        displayedItems.addAll(0, pageItems);
    }

    /**
     * Same as prependItems, but adds at the tail, extending the window downward.
     */
    private void appendItems(int start, int end) {
        pageItems.clear();
        for (int i = start; i < end; i++) {
            pageItems.add(myRankItems.get(i));
        }
        displayedItems.addAll(displayedItems.size(), pageItems);
    }

    private void hideLoading() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the tab at index as selected and makes it topmost: the two other tabs are raised first
     * and the selected one last. Any other index leaves the strip unchanged.
     */
    void updateNonchessTabs(int index) {
        switch (index) {
            case TAB_FALG_MY_RANK:
                myRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_selected"));
                topRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
                rulesTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
                rulesTab.bringToFront();
                topRankTab.bringToFront();
                tabLayout.bringChildToFront(myRankTab);
                break;
            case TAB_FALG_TOP_RANK:
                myRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
                topRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_selected"));
                rulesTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
                myRankTab.bringToFront();
                rulesTab.bringToFront();
                tabLayout.bringChildToFront(topRankTab);
                break;
            case TAB_FALG_RULES:
                myRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
                topRankTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
                rulesTab.setBackgroundResource(getDrawableId("dk_btn_tab_selected"));
                myRankTab.bringToFront();
                topRankTab.bringToFront();
                tabLayout.bringChildToFront(rulesTab);
                break;
        }
    }

    /**
     * Two-tab version of updateNonchessTabs for chess, with the same raise order.
     */
    void updateChessTabs(int index) {
        switch (index) {
            case TAB_FALG_CHESS_MY_RANK:
                chessMyPartMatchTab.setBackgroundResource(getDrawableId("dk_btn_tab_selected"));
                rulesTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
                rulesTab.bringToFront();
                tabLayout.bringChildToFront(chessMyPartMatchTab);
                break;
            case TAB_FALG_CHESS_RULES:
                chessMyPartMatchTab.setBackgroundResource(getDrawableId("dk_btn_tab_normal"));
                rulesTab.setBackgroundResource(getDrawableId("dk_btn_tab_selected"));
                chessMyPartMatchTab.bringToFront();
                tabLayout.bringChildToFront(rulesTab);
                break;
        }
    }

    /**
     * Puts the list or the rules view into the content area for the tab, then binds data. If the
     * tab's static list is empty it fetches it, which needs a network, userInfo and
     * competitionItem; otherwise it rebinds the cached rows without a request. The same
     * rankListView serves every list tab, and only its adapter changes.
     */
    void showContent(int tabFlag) {
        contentLayout.removeAllViews();
        if (this.competitionType == 1) {
            switch (tabFlag) {
                case TAB_FALG_MY_RANK:
                case TAB_FALG_TOP_RANK:
                    contentLayout.addView(rankListView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
                case TAB_FALG_RULES:
                    contentLayout.addView(rulesView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
            }
        } else if (this.competitionType == 0) {
            switch (tabFlag) {
                case TAB_FALG_CHESS_MY_RANK:
                    contentLayout.addView(rankListView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
                case TAB_FALG_CHESS_RULES:
                    contentLayout.addView(rulesView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
            }
        }

        // Nonchess my-rank reapplies its saved pull flags; chess has no paging, so both gestures
        // are off.
        if (tabFlag == TAB_FALG_MY_RANK) {
            if (this.competitionType == 1) {
                rankListContainer.setRankAdapter(myRankAdapter);
                rankListContainer.setRefreshEnabled(hasMoreTop);
                rankListContainer.setLoadMoreEnabled(hasMoreBottom);
                // An empty list together with a known user and competition means nothing has been
                // fetched yet.
                if (myRankItems != null && myRankItems.size() == 0 && this.userInfo != null &&
                        competitionItem != null) {
                    if (SdkSwitch.isNetworkAvailable()) {
                        requestNonchessRankList(this.userInfo.getUserId(), this.userInfo.getSessionId(),
                                competitionItem.getCompetitionID());
                    } else {
                        Toast.makeText(rankActivity, ResourceHelper.getString(rankActivity,
                                "dk_payment_yeepay_net_error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    emptyTipView.setVisibility(View.GONE);
                    myRankAdapter.setItems(displayedItems);
                    rankListContainer.setSelection(scrollPosition);
                    // Fewer than itemsPerPage rows means the whole list is already shown; for
                    // example, 7 rows disables both gestures.
                    if (myRankAdapter.getCount() < itemsPerPage) {
                        rankListContainer.setRefreshEnabled(false);
                        rankListContainer.setLoadMoreEnabled(false);
                    }
                }
            } else if (this.competitionType == 0) {
                rankListContainer.setRankAdapter(chessRankAdapter);
                rankListContainer.setRefreshEnabled(false);
                rankListContainer.setLoadMoreEnabled(false);
                if (chessRankItems != null && chessRankItems.size() == 0 && this.userInfo != null &&
                        competitionItem != null) {
                    if (SdkSwitch.isNetworkAvailable()) {
                        requestAttends(this.userInfo.getUserId(), this.userInfo.getSessionId(),
                                competitionItem.getCompetitionID());
                    } else {
                        Toast.makeText(rankActivity, ResourceHelper.getString(rankActivity,
                                "dk_payment_yeepay_net_error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    emptyTipView.setVisibility(View.GONE);
                    chessRankAdapter.setItems(chessRankItems);
                }
            }
        } else if (tabFlag == TAB_FALG_TOP_RANK) {
            if (this.competitionType == 1) {
                rankListContainer.setRankAdapter(topRankAdapter);
                rankListContainer.setRefreshEnabled(false);
                rankListContainer.setLoadMoreEnabled(hasMoreTopRank);
                if (nonchessAllItems != null && nonchessAllItems.size() == 0 &&
                        competitionItem != null) {
                    if (SdkSwitch.isNetworkAvailable()) {
                        requestTopRank(competitionItem.getCompetitionID(), defaultPageSize);
                    } else {
                        Toast.makeText(rankActivity, ResourceHelper.getString(rankActivity,
                                "dk_payment_yeepay_net_error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    emptyTipView.setVisibility(View.GONE);
                    topRankAdapter.setItems(nonchessDisplayedItems, orientation);
                }
            } else if (this.competitionType == 0) {
                // Chess rules tab: rules and award come from the competition item as HTML.
                hideLoading();
                rulesText.setText(Html.fromHtml(competitionItem.getCompetitionRules()));
                awardText.setText(Html.fromHtml(competitionItem.getCompetitionAward()));
            }
        } else if (tabFlag == TAB_FALG_RULES) {
            hideLoading();
            rulesText.setText(Html.fromHtml(competitionItem.getCompetitionRules()));
            awardText.setText(Html.fromHtml(competitionItem.getCompetitionAward()));
        }
    }

    /**
     * Loads everything that must exist before a view is built: the user, the competition and its
     * type, the orientation, the restored tab, and the static lists for this type, and then sets
     * the matching layout. Lists are created only when null, so rows left by a still-live earlier
     * instance are kept. The receiver registered here is removed in onDestroy by the same type
     * test.
     */
    private void initData(Bundle data) {
        Intent localIntent = getIntent();

        if (userInfo == null) {
            userInfo = ScoreUploader.getInstance().getUserInfo();
        }

        // The competition item is read only once; competitionType follows from it and drives every
        // later branch.
        if (competitionItem == null) {
            competitionItem = (DKCompetitionItem) localIntent
                    .getSerializableExtra("dk_competition_data");
            competitionType = competitionItem.getCompetitionType();
        }

        if (rankActivity == null) {
            rankActivity = this;
        }

        // Orientation picks the port or land layout; any other configuration value leaves it at
        // -1, and then no layout is set.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 0;
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 1;
        }

        // Restores the tab saved by onSaveInstanceState.
        if (data != null) {
            selectedTab = data.getInt("selectTabNumber");
        }

        if (competitionType == 1) {
            if (myRankItems == null) {
                myRankItems = new ArrayList();
            }
            if (nonchessAllItems == null) {
                nonchessAllItems = new ArrayList();
            }
            if (displayedItems == null) {
                displayedItems = new LinkedList();
            }
            if (nonchessDisplayedItems == null) {
                nonchessDisplayedItems = new ArrayList();

            }
            if (pageItems == null) {
                pageItems = new ArrayList();
            }
            if (nonchessPageItems == null) {
                nonchessPageItems = new ArrayList();
            }
            if (orientation == 0) {
                setContentView(getLayoutId("dk_main_nonchess_port"));
            } else if (orientation == 1) {
                setContentView(getLayoutId("dk_main_nonchess_land"));
            }
        } else if (competitionType == 0) {
            if (chessRankItems == null) {
                chessRankItems = new ArrayList();
            }
            if (orientation == 0) {
                setContentView(getLayoutId("dk_main_chess_port"));
            } else if (orientation == 1) {
                setContentView(getLayoutId("dk_main_chess_land"));
            }
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Each type listens only for its own broadcast.
        if (competitionType == 0) {
            IntentFilter awardChangeFilter = new IntentFilter(
                    "com.bridetra.competition.chess.award.change");
            awardReceiver = new AwardChangeReceiver(this);
            registerReceiver(awardReceiver, awardChangeFilter);
        } else if (competitionType == 1) {
            IntentFilter nicknameFilter = new IntentFilter(
                    "com.bridetra.competition.nonchess.update.nickname");
            nicknameReceiver = new NicknameUpdateReceiver(this);
            registerReceiver(nicknameReceiver, nicknameFilter);
        }
    }

    /**
     * Empties and drops every static list and adapter, and resets the paging counters and pull
     * flags to their starting values, so the next instance fetches again.
     */
    private void releaseData() {
        if (myRankItems != null) {
            myRankItems.clear();
            myRankItems = null;
        }
        if (pageItems != null) {
            pageItems.clear();
            pageItems = null;
        }
        if (displayedItems != null) {
            displayedItems.clear();
            displayedItems = null;
        }
        if (nonchessAllItems != null) {
            nonchessAllItems.clear();
            nonchessAllItems = null;
        }
        if (nonchessPageItems != null) {
            nonchessPageItems.clear();
            nonchessPageItems = null;
        }
        if (nonchessDisplayedItems != null) {
            nonchessDisplayedItems.clear();
            nonchessDisplayedItems = null;
        }
        if (chessRankItems != null) {
            chessRankItems.clear();
            chessRankItems = null;
        }
        if (myRankAdapter != null) {
            myRankAdapter = null;
        }
        if (topRankAdapter != null) {
            topRankAdapter = null;
        }
        if (chessRankAdapter != null) {
            chessRankAdapter = null;
        }
        // Another instance may own rankActivity; only the owner clears it.
        if (rankActivity == this) {
            rankActivity = null;
        }

        userIndex = 0;
        myRankStart = 0;
        myRankEnd = 0;
        myWindowStart = 0;
        myWindowEnd = 0;
        topRankPageCount = 0;
        topRankCurrentPage = 0;

        hasMoreTop = true;
        hasMoreBottom = true;
        hasMoreTopRank = true;
    }


    /**
     * Binds every view of the current layout, wires listeners, reapplies pull state, creates the
     * adapters on first use and shows the selected tab. It must run after setContentView, both at
     * creation and after rotation, because every lookup targets the layout just set.
     */
    private void initViews() {
        userInfoLayout = (RelativeLayout) findViewById(getId("userInfoLayout"));
        // Posting makes UserInfoPoster run later on the UI thread instead of inside this call.
        userInfoLayout.post(new UserInfoPoster(this));

        loadingLayout = (RelativeLayout) findViewById(getId("loadingLayout"));
        loadingView = findViewById(getId("loadingView"));

        closeButton = (Button) findViewById(getId("btnClose"));
        closeButton.setOnClickListener(new ButtonClickListener(this));
        accountSetButton = (Button) findViewById(getId("btnAccountSet"));
        accountSetButton.setOnClickListener(new ButtonClickListener(this));

        titleView = (TextView) findViewById(getId("txtCompetitionTitle"));
        if (competitionItem != null) {
            titleView.setText(competitionItem.getCompetitionTitle());
        }

        userNameView = (TextView) findViewById(getId("txtUserName"));

        // The award title view is looked up only in landscape.
        if (orientation == 1) {
            awardView = (TextView) findViewById(getId("txtAward"));
            awardView.setText(competitionItem.getCompetitionAwardTitle());
        }

        tabLayout = (RelativeLayout) findViewById(getId("btnRankLayout"));
        if (competitionType == 0) {
            chessMyPartMatchTab = (ImageView) findViewById(getId("imgMyPartMatch"));
            chessMyPartMatchTab.setOnClickListener(new ButtonClickListener(this));
        } else if (competitionType == 1) {
            myRankTab = (ImageView) findViewById(getId("imgMyRank"));
            topRankTab = (ImageView) findViewById(getId("imgTopRank"));
            myRankTab.setOnClickListener(new ButtonClickListener(this));
            topRankTab.setOnClickListener(new ButtonClickListener(this));
        }
        rulesTab = (ImageView) findViewById(getId("imgRules"));
        rulesTab.setOnClickListener(new ButtonClickListener(this));

        contentLayout = (LinearLayout) findViewById(getId("rank_content_layout"));
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(this);
        }
        // One list-view layout serves both competition types.
        rankListView = layoutInflater.inflate(getLayoutId("dk_rank_listview_nonchess"), null);
        emptyTipView = ((TextView) rankListView.findViewById(getId("txtLoadNullTip")));

        rankListContainer = (PullRefreshListView) rankListView.findViewById(getId
                ("rankListViewNonchess"));
        // Reapplies nonchess pull state. When the window already reaches the list's start or end,
        // the matching gesture is switched off; for example, myWindowEnd == myRankEnd == 30
        // disables load-more.
        if (competitionType == 1) {
            if (selectedTab == TAB_FALG_MY_RANK) {
                rankListContainer.setRefreshEnabled(hasMoreTop);
                rankListContainer.setLoadMoreEnabled(hasMoreBottom);
                if (myRankItems != null && myRankItems.size() != 0) {
                    if (myWindowStart == myRankStart) {
                        hasMoreTop = false;
                        rankListContainer.setRefreshEnabled(hasMoreTop);
                    }

                    if (myWindowEnd == myRankEnd) {
                        hasMoreBottom = false;
                        rankListContainer.setLoadMoreEnabled(hasMoreBottom);
                    }
                }
            } else if (selectedTab == TAB_FALG_TOP_RANK) {
                rankListContainer.setRefreshEnabled(false);
                rankListContainer.setLoadMoreEnabled(hasMoreTopRank);
            }
        }
        rankListContainer.setOnRefreshListener(this);

        rulesView = layoutInflater.inflate(getLayoutId("dk_rank_view_rules"), null);
        rulesText = (TextView) rulesView.findViewById(getId("rank_rules_text"));
        awardText = (TextView) rulesView.findViewById(getId("rank_award_text"));

        // Adapters are created only when missing, so after a rotation the existing ones and their
        // data are reused.
        if (competitionType == 1) {
            if (myRankAdapter == null && this.userInfo != null) {
                myRankAdapter = new NonchessRankAdapter(this, this.userInfo.getUserId());
            }
            if (topRankAdapter == null) {
                topRankAdapter = new NonchessTopRankAdapter(this, this.userInfo.getUserId(), orientation);
            }
            updateNonchessTabs(selectedTab);
        } else if (competitionType == 0) {
            if (chessRankAdapter == null) {
                chessRankAdapter = new ChessRankAdapter(rankActivity);
                chessRankAdapter.setCompetitionInfo(this.userInfo.getUserId(), this.userInfo.getSessionId(),
                        competitionItem.getCompetitionID(), competitionItem.getCompetitionTitle());
            }
            updateChessTabs(selectedTab);
        }

        // Runs after the adapters exist because showContent binds them.
        showContent(selectedTab);
        if (competitionType == 1 && selectedTab == TAB_FALG_TOP_RANK) {
            topRankAdapter.setMode(orientation);
        }

        if (orientation == 0) {
            gameTipIcon = (ImageView) findViewById(getId("dkGameTipIcon"));
            gameTipIcon.setImageResource(getDrawableId("dk_game_competition_icon"));
        }
    }

    /**
     * Enlarges the cup image 1.4 times around its centre, using width and height halved with >> 1.
     * It then spins it without end about its own centre, one linear 360-degree turn every 5 s.
     * Parent clipping is turned off so the enlarged, turning image is not cut at the parent's
     * bounds.
     */
    final void animateCup() {
        ImageView localImageView = (ImageView) findViewById(getId("competition_cup_bg"));
        Matrix localMatrix = localImageView.getImageMatrix();
        localMatrix.postScale(1.4F, 1.4F, localImageView.getWidth() >> 1,
                localImageView.getHeight() >> 1);
        localImageView.setImageMatrix(localMatrix);
        localImageView.invalidate();

        RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation
                .RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        localRotateAnimation.setRepeatMode(Animation.RESTART);
        localRotateAnimation.setInterpolator(new LinearInterpolator());
        localRotateAnimation.setFillAfter(true);
        localRotateAnimation.setDuration(5000L);
        localRotateAnimation.setRepeatCount(Animation.INFINITE);
        ((ViewGroup) localImageView.getParent()).setClipChildren(false);
        localImageView.startAnimation(localRotateAnimation);
    }

    /**
     * Shows the loading overlay, assigns loadingAnimation, and then posts LoadingPoster, which
     * runs after this call returns.
     */
    private void showLoading() {
        if (View.GONE == loadingLayout.getVisibility()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loadingAnimation = (AnimationDrawable) this.loadingView.getBackground();
        loadingLayout.post(new LoadingPoster(this));
    }

    /**
     * Sends the top-rank fetch for count rows, after rejecting an empty id with a toast. The reply
     * returns to onRequestSucceeded or onRequestFailed with REQ_NONCHESS_TOP_RANK_ID.
     */
    private void requestTopRank(String competitionid, String count) {
        if (competitionid == null || "".equals(competitionid)) {
            Toast.makeText(this, "Illegal competitionid", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        emptyTipView.setVisibility(View.GONE);

        String params = RequestBuilder.getInstance().buildTopRankParams(competitionid, count);
        RequestManager.getInstance().sendRequest("http://gamesdk.example/standalone/nonchessTopRank",
                REQ_NONCHESS_TOP_RANK_ID, params, this);
    }

    /**
     * Fetches the user's nonchess rank list. Each id must be non-empty, or a toast is shown and
     * nothing is sent.
     */
    private void requestNonchessRankList(String userid, String sessionid, String
            competitionid) {
        if (userid == null || "".equals(userid)) {
            Toast.makeText(this, "Illegal userid", Toast.LENGTH_SHORT).show();
            return;
        }
        if (sessionid == null || "".equals(sessionid)) {
            Toast.makeText(this, "Illegal sessionid", Toast.LENGTH_SHORT).show();
            return;
        }
        if (competitionid == null || "".equals(competitionid)) {
            Toast.makeText(this, "Illegal competitionid", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        emptyTipView.setVisibility(View.GONE);

        String params = RequestBuilder.getInstance().buildRankListParams(userid, sessionid, competitionid);
        RequestManager.getInstance().sendRequest("http://gamesdk.example/standalone/nonchessRankList",
                REQ_NONCHESS_RANK_LIST_ID, params, this);
    }


    /**
     * Fetches the chess matches the user attends, with the same checks as the rank-list request.
     */
    private void requestAttends(String userId, String sessionId, String competitionId) {
        if (userId == null || "".equals(userId)) {
            Toast.makeText(this, "Illegal userid", Toast.LENGTH_SHORT).show();
            return;
        }
        if (sessionId == null || "".equals(sessionId)) {
            Toast.makeText(this, "Illegal sessionid", Toast.LENGTH_SHORT).show();
            return;
        }
        if (competitionId == null || "".equals(competitionId)) {
            Toast.makeText(this, "Illegal competitionid", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        emptyTipView.setVisibility(View.GONE);

        String params = RequestBuilder.getInstance().buildAttendsParams(userId, sessionId, competitionId);
        RequestManager.getInstance().sendRequest("http://gamesdk.example/standalone/queryAttends",
                REQ_CHESS_ATTENDS_ID, params, this);
    }

    /**
     * Grows the my-rank window upward by one page. Start 12 becomes 2 and rows 2..11 are
     * prepended; start 5 is clamped to 0 and rows 0..4 are prepended. scrollPosition then keeps
     * the user's row at its offset within the larger window.
     */
    @Override
    public void onRefreshTop() {
        int previousTopStart = myWindowStart;
        myWindowStart = myWindowStart - itemsPerPage;
        if (myWindowStart < 0) {
            myWindowStart = 0;
        }
        prependItems(myWindowStart, previousTopStart);
        scrollPosition = userIndex - myWindowStart;
        handler.sendEmptyMessage(HANDLE_MY_RANK_LOAD_PREVIOUS);
    }

    /**
     * Extends the bottom of the current nonchess list by one page.
     */
    @Override
    public void onLoadMore() {
        if (competitionType == 1) {
            if (selectedTab == TAB_FALG_MY_RANK) {
                // For the my-rank window, end 15 becomes 25, clamped to myRankEnd (say 22), so
                // rows 15..21 are appended.
                int previousBottom = myWindowEnd;
                myWindowEnd = myWindowEnd + itemsPerPage;
                if (myWindowEnd > myRankEnd) {
                    myWindowEnd = myRankEnd;
                }
                appendItems(previousBottom, myWindowEnd);
                handler.sendEmptyMessage(HANDLE_MY_RANK_LOAD_MORE);
            } else if (selectedTab == TAB_FALG_TOP_RANK) {
                // For top-rank paging with 43 rows and 5 pages, page 2 copies rows 10..19 and page
                // 5, the last, copies rows 40..42. Past the last page the counter is pulled back
                // and no message is sent.
                topRankCurrentPage++;
                if (topRankCurrentPage > topRankPageCount) {
                    topRankCurrentPage = topRankPageCount;
                } else {
                    int startPos = (topRankCurrentPage - 1) * itemsPerPage;
                    nonchessPageItems.clear();
                    // A page below the last always has all itemsPerPage rows, so it is copied
                    // whole.
                    if (topRankCurrentPage < topRankPageCount) {
                        for (int i = startPos; i < startPos + itemsPerPage; i++) {
                            nonchessPageItems.add(nonchessAllItems.get(i));
                        }
                        nonchessDisplayedItems.addAll(nonchessPageItems);
                    } else if (topRankCurrentPage == topRankPageCount) {
                        int size = nonchessAllItems.size();
                        for (int i = startPos; i < size; i++) {
                            nonchessPageItems.add(nonchessAllItems.get(i));
                        }
                        nonchessDisplayedItems.addAll(nonchessPageItems);
                    }

                    handler.sendEmptyMessage(HANDLE_TOP_RANK_LOAD_MORE);
                }
            }
        }
    }

    /**
     * Fills the list for the request id and posts a message to RankHandler. Each branch acts only
     * while its list is still empty, so a repeated reply never doubles the rows. A nonzero error
     * code changes nothing beyond hiding the loading overlay.
     */
    @Override
    public void onRequestSucceeded(int requestType, BaseResponse result, int extra) {
        hideLoading();

        switch (requestType) {
            case REQ_NONCHESS_RANK_LIST_ID:
                NonchessRankListResponse rankListResponse = (NonchessRankListResponse) result;
                if (result.getErrorCode() == 0) {
                    if (myRankItems != null && myRankItems.size() == 0) {
                        if (rankListResponse.getItems().size() != 0) {
                            emptyTipView.setVisibility(View.GONE);
                            displayedItems.clear();
                            myRankItems.addAll(rankListResponse.getItems());
                            // The rank in the reply is used directly as an index into myRankItems.
                            userIndex = rankListResponse.getRank();
                            myRankEnd = myRankItems.size();

                            // A list of at most one page is shown whole.
                            if (myRankItems.size() <= itemsPerPage) {
                                pageItems.addAll(myRankItems);
                                displayedItems.addAll(myRankItems);
                                Message localMsg = handler.obtainMessage(HANDLE_MY_RANK_ITEMS_UPDATE);
                                handler.sendMessage(localMsg);
                            } else {
                                // Show a page of items around the user's own position
                                int topDefault = (userIndex - 5 < 0) ? 0 : (userIndex - 5);
                                // The window is five rows either side of the user, at least one
                                // page long and kept inside the list. With 30 rows and rank 27,
                                // start 22 is capped at 20 and end 32 at 30; with rank 3, start is
                                // 0 and end is raised from 8 to 10.
                                myWindowStart = topDefault;
                                myWindowStart = (topDefault < myRankEnd - itemsPerPage) ? myWindowStart
                                        : (myRankEnd - itemsPerPage);

                                int bottomDefault = (userIndex + 5 < itemsPerPage) ? itemsPerPage :
                                        (userIndex + 5);
                                myWindowEnd = bottomDefault;
                                myWindowEnd = (bottomDefault < myRankEnd) ? myWindowEnd
                                        : myRankEnd;

                                Log.e("topDefault", myWindowStart + "");
                                Log.e("bottomDefault", myWindowEnd + "");

                                for (int i = myWindowStart; i < myWindowEnd; i++) {
                                    pageItems.add(myRankItems.get(i));
                                }

                                // displayedItems was cleared above, so the window becomes the
                                // whole display.
                                displayedItems.addAll(0, pageItems);
                                Message localMsg = handler.obtainMessage(HANDLE_MY_RANK_AROUND_USER);
                                handler.sendMessage(localMsg);
                            }
                        } else {
                            // An empty reply disables both gestures and shows the empty tip.
                            hasMoreTop = false;
                            hasMoreBottom = false;
                            rankListContainer.setLoadMoreEnabled(hasMoreBottom);
                            rankListContainer.setRefreshEnabled(hasMoreTop);

                            emptyTipView.setVisibility(View.VISIBLE);
                            emptyTipView.setText(getStringRes("dk_rank_null"));
                        }
                    }
                }
                break;
            case REQ_NONCHESS_TOP_RANK_ID:
                NonchessTopRankResponse topRankResponse = (NonchessTopRankResponse) result;
                if (result.getErrorCode() == 0) {
                    if (nonchessAllItems != null && nonchessAllItems.size() == 0) {
                        if (topRankResponse.getItems().size() != 0) {
                            emptyTipView.setVisibility(View.GONE);
                            nonchessDisplayedItems.clear();
                            nonchessAllItems.addAll(topRankResponse.getItems());

                            int allItemSize = nonchessAllItems.size();
                            if (allItemSize <= itemsPerPage) {
                                nonchessDisplayedItems.addAll(nonchessAllItems);
                                Message localMsg = handler.obtainMessage(HANDLE_TOP_RANK_ITEMS_UPDATE);
                                handler.sendMessage(localMsg);
                            } else {
                                // The page count is the ceiling of size / itemsPerPage: 43 rows
                                // gives 4, plus 1 for the remainder, so 5 pages.
                                topRankPageCount = (allItemSize / itemsPerPage);
                                if (allItemSize % itemsPerPage != 0) {
                                    topRankPageCount += 1;
                                }
                                topRankCurrentPage = 1;

                                // The first page, rows 0..9, is shown at once; onLoadMore adds the
                                // rest.
                                for (int i = 0; i < topRankCurrentPage * itemsPerPage; i++) {
                                    nonchessPageItems.add(nonchessAllItems.get(i));
                                }

                                nonchessDisplayedItems.addAll(nonchessPageItems);

                                Message localMsg = handler.obtainMessage(HANDLE_TOP_RANK_FIRST_PAGE);
                                handler.sendMessage(localMsg);

                            }
                        } else {
                            hasMoreTopRank = false;
                            rankListContainer.setLoadMoreEnabled(hasMoreTopRank);
                            emptyTipView.setVisibility(View.VISIBLE);
                            emptyTipView.setText(getStringRes("dk_rank_null"));
                        }
                    }
                }
                break;
            case REQ_CHESS_ATTENDS_ID:
                ChessAttendsResponse attendsResponse = (ChessAttendsResponse) result;
                if (result.getErrorCode() == 0) {
                    if (chessRankItems != null && chessRankItems.size() == 0) {
                        if (attendsResponse.getItems().size() != 0) {
                            emptyTipView.setVisibility(View.GONE);
                            chessRankItems.addAll(attendsResponse.getItems());
                            Message localMsg = handler.obtainMessage(HANDLE_CHESS_MY_RANK_ITEMS_UPDATE);
                            handler.sendMessage(localMsg);
                        } else {
                            emptyTipView.setVisibility(View.VISIBLE);
                            emptyTipView.setText(getStringRes("dk_chess_rank_null"));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onEvent(RequestListener.EventType eventType, int extra) {

    }

    /**
     * Any failure hides loading and disables both gestures. An invalid session goes to
     * onSessionInvalid with no toast; other failures show the empty-list message for that request.
     */
    @Override
    public void onRequestFailed(int requestId, int result, int code, String msg) {
        hideLoading();

        rankListContainer.setRefreshEnabled(false);
        rankListContainer.setLoadMoreEnabled(false);

        // 1004: the session is no longer valid
        if (SdkConstants.ERROR_CODE_1004 == code) {
            onSessionInvalid();
            return;
        }

        switch (requestId) {
            case REQ_NONCHESS_RANK_LIST_ID:
                Toast.makeText(rankActivity, getStringRes("dk_rank_null"), Toast.LENGTH_SHORT).show();
                break;
            case REQ_NONCHESS_TOP_RANK_ID:
                Toast.makeText(rankActivity, getStringRes("dk_rank_null"), Toast.LENGTH_SHORT).show();
                break;
            case REQ_CHESS_ATTENDS_ID:
                Toast.makeText(rankActivity, getStringRes("dk_chess_rank_null"), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onProgress(long current, long total, int requestId) {

    }

    /**
     * Rotation is handled in place: the layout for the new orientation is set and initViews
     * rebinds everything to it. Static lists and adapters survive, so showContent rebinds cached
     * rows without a fetch. initData and receiver registration are not rerun.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 1;
            if (competitionType == 1) {
                setContentView(getLayoutId("dk_main_nonchess_land"));
            } else if (competitionType == 0) {
                setContentView(getLayoutId("dk_main_chess_land"));
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 0;
            if (competitionType == 1) {
                setContentView(getLayoutId("dk_main_nonchess_port"));
            } else if (competitionType == 0) {
                setContentView(getLayoutId("dk_main_chess_port"));
            }
        }
        initViews();

        // userNameView is a new view after the rebuild, so the nickname from ScoreUploader is set
        // again, with the default string when it is null or empty.
        String nickname = ScoreUploader.getInstance().getUserInfo().getNickname();
        if (nickname != null && !"".equals(nickname)) {
            userNameView.setText(nickname);
        } else {
            userNameView.setText(getStringRes("dk_user_nickname_default"));
        }
    }

    /**
     * requestWindowFeature must come before setContentView, which initData calls. When DKPlatform
     * has no application context, the screen is not built: the package's launch activity is
     * started with FLAG_ACTIVITY_CLEAR_TOP and this one finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (DKPlatform.getInstance().getApplicationContext() == null) {
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            // initData must run first because it sets the content view and the fields initViews
            // reads.
            initData(savedInstanceState);
            initViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectTabNumber", selectedTab);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Refreshes the nickname and redraws the current tab's adapter, so rows changed while the
     * screen was hidden appear.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String nickname = ScoreUploader.getInstance().getUserInfo().getNickname();
        if (nickname != null && !"".equals(nickname)) {
            userNameView.setText(nickname);
        } else {
            userNameView.setText(getStringRes("dk_user_nickname_default"));
        }

        if (competitionType == 0) {
            if (selectedTab == TAB_FALG_MY_RANK) {
                if (chessRankAdapter != null) {
                    chessRankAdapter.notifyDataSetChanged();
                }
            }
        } else if (competitionType == 1) {
            if (selectedTab == TAB_FALG_MY_RANK) {
                if (myRankAdapter != null) {
                    myRankAdapter.notifyDataSetChanged();
                }
            } else if (selectedTab == TAB_FALG_TOP_RANK) {
                if (topRankAdapter != null) {
                    topRankAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Uses the same context test as onCreate, because receivers and static data exist only when
     * initData ran. Unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        if (DKPlatform.getInstance().getApplicationContext() != null) {
            if (competitionType == 0) {
                unregisterReceiver(awardReceiver);
            } else if (competitionType == 1) {
                unregisterReceiver(nicknameReceiver);
            }
            releaseData();
        }
        super.onDestroy();
    }

    /**
     * Back finishes the activity, and the key still goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
