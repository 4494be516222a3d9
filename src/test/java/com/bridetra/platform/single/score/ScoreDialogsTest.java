/*
 * Robolectric tests of ScoreDialogs against the test server. Each case signs in afresh through
 * signIn with one competition c, submits a score and drives the dialog that appears. It checks the
 * dialog's texts, what its buttons do, the outcome logged under the DKPlatform tag, the stored
 * best and rank, and the server's record. The cases cover no network, login status 0, a first
 * score with and without a nickname, later scores under both rank rules, and a refused upload.
 * useSdkFlag 2 shows the result and nickname dialogs; 1 skips them but still shows the bad-network
 * dialog.
 */
package com.bridetra.platform.single.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.DKPlatformSettings;
import com.bridetra.platform.single.config.CompetitionConfig;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.support.SharedPrefs;

import gameserver.ServerState;

import main.game.MainActivity;
import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ScoreDialogsTest {

    private MainActivity activity;
    private ServerState state;
    /**
     * The server-side user matching the device's sign-in; tests change its fields directly.
     */
    private ServerState.User me;

    @Before
    public void startApp() throws Exception {
        // Each test starts the app, waits for sign-in to produce a user id, then finds the
        // matching server user.
        activity = TestApp.start();
        state = TestApp.server.state;
        TestApp.waitUntil(() -> ScoreUploader.getInstance().getUserInfo().getUserId().length() > 0);
        me = state.users.get(ScoreUploader.getInstance().getUserInfo().getUserId());
    }

    /**
     * One competition "c" of the type and rank rule, the others' scores, the player's best (null:
     * none) and nickname; then the platform signs in again and stores what it reads.
     */
    private void signIn(int type, int rule, Integer best, String nickname, int... others)
            throws Exception {
        // Edits are made while holding state's monitor, the same one myRecord takes.
        synchronized (state) {
            // Clearing both maps makes c the only competition and drops scores from earlier calls
            // in the same test.
            state.competitions.clear();
            state.records.clear();
            ServerState.Competition c = new ServerState.Competition();
            c.id = "c";
            c.type = type;
            c.rankRule = rule;
            state.competitions.put(c.id, c);
            for (int i = 0; i < others.length; i++) {
                ServerState.User other = new ServerState.User();
                // Other players get ids o0, o1 and so on, with nicknames P0, P1 and so on; P0 is
                // later tried as a taken nickname.
                other.id = "o" + i;
                other.nickname = "P" + i;
                state.users.put(other.id, other);
                record(other.id, others[i]);
            }
            // A null best leaves the player with no record, which is the first-score case.
            if (best != null) {
                record(me.id, best);
            }
            me.nickname = nickname;
        }
        DKPlatform platform = DKPlatform.getInstance();
        // init runs again so the platform reloads competition, best and rank from the new server
        // state.
        platform.init(activity, new DKPlatformSettings("id", "key", "secret", 0,
                DKPlatformSettings.SdkMode.SDK_PAY_AND_COMPETITION), null, null, null);
        TestApp.waitUntil(() -> ScoreUploader.getInstance().getUserInfo().getUserId().length() > 0);
        // Clearing the log means report() sees only what this test's own submits produce.
        ShadowLog.clear();
    }

    private void record(String userId, int score) {
        ServerState.Record r = new ServerState.Record();
        r.userId = userId;
        r.competitionId = "c";
        r.score = score;
        state.records.add(r);
    }

    /**
     * Returns the player's score on the server, or null when there is none; the first matching
     * record wins.
     */
    private Integer myRecord() {
        synchronized (state) {
            for (ServerState.Record r : state.records) {
                if (r.userId.equals(me.id)) {
                    return r.score;
                }
            }
            return null;
        }
    }

    private void submit(int score, int useSdkFlag) {
        // Only the score and the flag vary; the competition and the other arguments stay fixed.
        ScoreDialogs.getInstance().submitScore(activity, score, "c", "", "2024-05-01", "", useSdkFlag);
    }

    /** The dialog shown after the given one, once the server has answered. */
    private Dialog next(Dialog previous) throws Exception {
        // Counts only a dialog other than previous that is showing; pass null for a test's first
        // dialog.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog d, String id) {
        return d.findViewById(ResourceHelper.getViewId(activity, id));
    }

    private String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    private String string(String name) {
        return activity.getString(ResourceHelper.getStringId(activity, name));
    }

    /** The last outcome DKProCallbackListener passed on (logged, as MainActivity hands no listener). */
    private String report() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DKPlatform")) {
            // Keeps the last message starting with "score", so later outcomes overwrite earlier
            // ones; null means none was logged.
            last = item.msg.startsWith("score") ? item.msg : last;
        }
        return last;
    }

    private int pref(String key) {
        return SharedPrefs.getInstance(activity).getInt(key, 0);
    }

    @Test
    public void noNetworkShowsTheBadNetDialogWhoseButtonsCloseIt() throws Exception {
        // Type 1 under rule 2, which is higher-is-better, with a best of 100 and no other players.
        signIn(1, 2, 100, "Ann");
        ConnectivityManager cm = (ConnectivityManager) DKPlatform.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is saved so it can be restored later to let retry succeed.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(150, 1);
        Dialog badNet = next(null);
        // retry closes only once the network is back
        view(badNet, "dk_dialog_btn_left").performClick();
        assertTrue(badNet.isShowing());
        shadowOf(cm).setActiveNetworkInfo(network);
        view(badNet, "dk_dialog_btn_left").performClick();
        assertFalse(badNet.isShowing());
        // Closing through retry reports nothing.
        assertNull(report());

        shadowOf(cm).setActiveNetworkInfo(null);
        // With flag 2 the same dialog appears; its right button gives up and reports code -1.
        submit(150, 2);
        Dialog again = next(badNet);
        view(again, "dk_dialog_btn_right").performClick();
        assertFalse(again.isShowing());
        assertEquals("score submission failed: -1", report());
        // The server keeps 100 because nothing was uploaded.
        assertEquals(100, (int) myRecord());
    }

    @Test
    public void loginStatusZeroUploadsAtOnceAndReports() throws Exception {
        // only a chess competition runs: no dialog logic
        signIn(0, 2, null, "Ann", 500);
        // A chess-type competition leaves loginStatus 0, the path in which submit uploads without
        // dialogs.
        assertEquals(0, CompetitionConfig.loginStatus);
        submit(300, 2);
        TestApp.waitUntil(() -> report() != null);
        // On this path the report carries -1 for both rank and flag.
        assertEquals("score submitted: score=300 rank=-1 flag=-1", report());
        assertEquals(300, (int) myRecord());
        // No dialog was created at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());

        // An upload to the unknown competition "gone" is refused, and the report carries the
        // server's code 1.
        ScoreDialogs.getInstance().uploadScore(activity, 700, "gone", "", "", "", 2);
        TestApp.waitUntil(() -> report().startsWith("score submission failed"));
        assertEquals("score submission failed: 1", report());
    }

    @Test
    public void firstScoreIsUploadedWithTheNicknameOrAfterAskingForOne() throws Exception {
        // with a nickname: the first-upload dialog with the score and the rank among the others
        signIn(1, 2, null, "Ann", 500);
        assertEquals(1, CompetitionConfig.loginStatus);
        // 300 against the other player's 500 under higher-is-better gives rank 2.
        submit(300, 2);
        Dialog first = next(null);
        assertTrue(text(first, "dk_dialog_title").contains("Ann"));
        assertEquals("300", text(first, "dk_cur_score_first_upload"));
        assertEquals("2", text(first, "dk_new_rank_first_upload"));
        // The first upload also stores 300 as best and 2 as rank.
        assertEquals(300, pref(SdkConstants.NONCHESS_BESTS_VALUE_KEY));
        assertEquals(2, pref(SdkConstants.NONCHESS_RANK_BEST_NUMBER_KEY));
        view(first, "dk_dialog_close").performClick();
        // The report has flag 0 here, against 1 for a new best in a later test.
        assertEquals("score submitted: score=300 rank=2 flag=0", report());

        // without one: the prompt checks it, shows the server's refusal, then sets it and uploads
        signIn(1, 2, null, "", 500);
        submit(600, 2);
        Dialog prompt = next(first);
        assertEquals("600", text(prompt, "dk_dialog_in_no_nick_name_cur_score"));
        // With the field empty, the hint appears at once, with no wait.
        view(prompt, "dk_dialog_one_btn").performClick();
        assertEquals(string("dk_nickname_empty"), text(prompt, "dk_nick_name_hint_msg"));
        EditText edit = (EditText) view(prompt, "dk_nick_name_in_dialog_no_nickname_edit");
        // P0 is the other player's nickname from signIn, so the server refuses it; the loading
        // view shows while the check runs.
        edit.setText("P0");
        view(prompt, "dk_dialog_one_btn").performClick();
        assertEquals(View.VISIBLE, view(prompt, "dk_loading_in_dialog_no_nickname").getVisibility());
        TestApp.waitUntil(() -> view(prompt, "dk_loading_in_dialog_no_nickname").getVisibility() == View.GONE);
        assertEquals("昵称已被使用", text(prompt, "dk_nick_name_hint_msg"));
        edit.setText("Bob");
        view(prompt, "dk_dialog_one_btn").performClick();
        // Bob is accepted: the prompt closes, the name is set on server and client, and the score
        // is uploaded with the first-upload dialog.
        Dialog uploaded = next(prompt);
        assertFalse(prompt.isShowing());
        assertEquals("Bob", me.nickname);
        assertEquals("Bob", ScoreUploader.getInstance().getUserInfo().getNickname());
        assertTrue(text(uploaded, "dk_dialog_title").contains("Bob"));
        // 600 beats the other player's 500, so the rank is 1.
        assertEquals("1", text(uploaded, "dk_new_rank_first_upload"));
        assertEquals(600, (int) myRecord());

        // without SDK dialogs: uploaded at once, no prompt
        signIn(1, 2, null, "", 500);
        // Flag 1 with no nickname uploads at once; 200 is below 500, giving rank 2.
        submit(200, 1);
        TestApp.waitUntil(() -> report() != null);
        assertEquals("score submitted: score=200 rank=2 flag=0", report());
        // The latest dialog is still the earlier one, so none was shown.
        assertSame(uploaded, ShadowDialog.getLatestDialog());

        // no best stored yet, as on a fresh install: the first score is uploaded, lower better too
        signIn(1, 1, null, "", 500);
        // Removing the best key directly from the preferences file discards whatever signIn
        // stored.
        activity.getSharedPreferences("dk_platform", 0).edit()
                .remove(SdkConstants.NONCHESS_BESTS_VALUE_KEY).commit();
        submit(700, 1);
        TestApp.waitUntil(() -> report() != null);
        // 700 is worse than 500 under lower-is-better, yet it is uploaded because there is no best
        // to compare against.
        assertEquals(700, (int) myRecord());
    }

    @Test
    public void laterScoreIsJudgedByTheRankRule() throws Exception {
        // higher is better: a new best is uploaded and shows the rank and the places gained
        signIn(1, 2, 100, "Ann", 150, 110);
        // Others at 150 and 110 put the best of 100 third.
        assertEquals(3, pref(SdkConstants.NONCHESS_RANK_BEST_NUMBER_KEY));
        // 120 beats 100 and 110 but not 150: rank 2, one place up from 3.
        submit(120, 2);
        Dialog record = next(null);
        assertEquals("120", text(record, "dk_cur_score_in_breaking_dialog"));
        assertEquals("2", text(record, "dk_cur_rank_in_breaking_dialog"));
        assertEquals(View.VISIBLE, view(record, "dk_rank_progress_linearlayout").getVisibility());
        // The progress text holds the places gained, here 1.
        assertTrue(text(record, "dk_rank_progress_in_breaking_dialog").contains("1"));
        view(record, "dk_dialog_one_btn").performClick();
        assertFalse(record.isShowing());
        // flag=1 marks a new best.
        assertEquals("score submitted: score=120 rank=2 flag=1", report());
        assertEquals(120, pref(SdkConstants.NONCHESS_BESTS_VALUE_KEY));

        // 90 % of the best is near record: not uploaded; the dialog shows the best and its rank
        submit(108, 2);
        // This dialog follows no server round trip, so it is read at once.
        Dialog near = ShadowDialog.getLatestDialog();
        assertEquals(string("dk_score_near_record"), text(near, "dk_dialog_title"));
        assertEquals("108", text(near, "dk_cur_score"));
        assertEquals("120", text(near, "dk_best_record"));
        assertEquals("2", text(near, "dk_best_rank"));
        view(near, "dk_dialog_close").performClick();
        assertFalse(near.isShowing());
        // Closing the near dialog uploaded nothing, and the server still holds 120.
        assertEquals(120, (int) myRecord());

        // lower is better: 110 % of the best is neither a best nor near; without SDK dialogs, nothing
        signIn(1, 1, 50, "Ann", 45);
        // 55 is 110 % of 50, with 45 ahead, so the non-best dialog shows.
        submit(55, 2);
        Dialog normal = next(near);
        assertEquals(string("dk_score_non_best"), text(normal, "dk_dialog_title"));
        view(normal, "dk_dialog_one_btn").performClick();
        assertFalse(normal.isShowing());
        // With flag 1 the same score shows no dialog at all.
        submit(55, 1);
        assertSame(normal, ShadowDialog.getLatestDialog());
        assertEquals(50, (int) myRecord());
    }

    @Test
    public void refusedUploadShowsTheUploadFailedDialogWhoseButtonsCloseIt() throws Exception {
        signIn(1, 2, 100, "Ann");
        synchronized (state) {
            // Changing the server's session makes it refuse uploads sent with the client's older
            // one.
            me.sessionId = "expired";
        }
        submit(150, 2);
        Dialog failed = next(null);
        // The failed dialog shows the score that was tried.
        assertEquals("150", text(failed, "dk_score_this_time"));
        // The left button closes the dialog and reports nothing.
        view(failed, "dk_dialog_btn_left").performClick();
        assertFalse(failed.isShowing());
        assertNull(report());
        submit(150, 2);
        Dialog again = next(failed);
        view(again, "dk_dialog_btn_right").performClick();
        assertFalse(again.isShowing());
        // The right button reports the server's refusal code 1004, and the record stays at 100.
        assertEquals("score submission failed: 1004", report());
        assertEquals(100, (int) myRecord());
    }
}
