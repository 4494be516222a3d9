/*
 * An end-to-end Robolectric test of platform start-up against the test server in TestApp. Starting
 * the app must sign the device in with the session and name the server issued. With no
 * competition, -1 is stored as best and rank. A second init after server-side changes must pick up
 * the nickname, rank rule, best, rank, unit text and bought goods. A third init with the server
 * stopped must log a failure and clear the sign-in.
 */
package com.bridetra.platform.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.callback.DKInitializedCallBack;
import com.bridetra.platform.single.callback.DKPlatformSettings;
import com.bridetra.platform.single.config.CompetitionConfig;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.support.SharedPrefs;

import gameserver.ServerState;

import java.util.ArrayList;
import java.util.Arrays;

import main.game.MainActivity;
import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlatformStartTest {

    /** Keeps the goods list init hands over. */
    static final class GoodsCallback implements DKInitializedCallBack {
        /**
         * Raw list, matching the callback signature; null until a goods list arrives.
         */
        ArrayList goods;

        @Override
        public void onOrderPaymentSuccess(String order, String count, String orderId) {
        }

        @Override
        public void onNonConsumerListReceived(ArrayList goods) {
            this.goods = goods;
        }
    }

    @Test
    public void startSignsTheDeviceInAndStoresWhatTheSdkReads() throws Exception {
        // Sign-in completes after start() returns, so the test waits until a user id is present.
        MainActivity activity = TestApp.start();
        ScoreUploader uploader = ScoreUploader.getInstance();
        TestApp.waitUntil(() -> uploader.getUserInfo().getUserId().length() > 0);
        UserInfo user = uploader.getUserInfo();
        // The server's own record of that user is the reference for session and name.
        ServerState.User known = TestApp.server.state.users.get(user.getUserId());
        assertEquals(known.sessionId, user.getSessionId());
        assertEquals(known.userName, user.getUserName());
        // A device sign-in yields account type 1 and an empty bound phone.
        assertEquals(1, user.getAccountType());
        assertEquals("", user.getBindPhone());
        // The platform keeps the application context, not the activity.
        assertSame(activity.getApplicationContext(), DKPlatform.getInstance().getApplicationContext());
        // no competition running and no record yet
        SharedPrefs prefs = SharedPrefs.getInstance(activity);
        assertEquals(0, CompetitionConfig.loginStatus);
        // Both keys read -1 after start, not the 0 default passed here, so the value was written.
        assertEquals(-1, prefs.getInt(SdkConstants.NONCHESS_BESTS_VALUE_KEY, 0));
        assertEquals(-1, prefs.getInt(SdkConstants.NONCHESS_RANK_BEST_NUMBER_KEY, 0));

        // a lower-is-better competition where the player is second, and a bought item
        ServerState.Competition race = new ServerState.Competition();
        race.id = "race";
        race.rankRule = 1;
        race.bestsDesc = "秒";
        TestApp.server.state.competitions.put(race.id, race);
        addRecord("someone", 30);
        // Under lower-is-better, 30 by someone else beats the player's 42, so the player ranks 2.
        addRecord(user.getUserId(), 42);
        known.nickname = "飞鸟";
        known.nonConsumables.add("unlock_level");
        GoodsCallback callback = new GoodsCallback();
        // SDK_PAY_AND_COMPETITION enables the competition lookups that fill loginStatus and the
        // rank keys.
        DKPlatformSettings settings = new DKPlatformSettings("id", "key", "secret", 0,
                DKPlatformSettings.SdkMode.SDK_PAY_AND_COMPETITION);
        DKPlatform.getInstance().init(activity, settings, callback, null, null);
        // the first init's own goods answer may still arrive first
        TestApp.waitUntil(() -> Arrays.asList("unlock_level").equals(callback.goods));
        // A new init keeps the same user but gets a fresh session.
        assertEquals(user.getUserId(), uploader.getUserInfo().getUserId());
        assertNotEquals(user.getSessionId(), uploader.getUserInfo().getSessionId());
        assertEquals("飞鸟", uploader.getUserInfo().getNickname());
        // Now 1, where the earlier start with no competition left 0.
        assertEquals(1, CompetitionConfig.loginStatus);
        // The stored values come from the server: rule 1, best 42, rank 2 and the best's unit
        // text.
        assertEquals(1, prefs.getInt(SdkConstants.RANK_RULE_KEY, 0));
        assertEquals(42, prefs.getInt(SdkConstants.NONCHESS_BESTS_VALUE_KEY, 0));
        assertEquals(2, prefs.getInt(SdkConstants.NONCHESS_RANK_BEST_NUMBER_KEY, 0));
        assertEquals("秒", prefs.getString(SdkConstants.NONCHESS_BESTS_DESC_KEY));

        // server down: init fails without a crash and nobody is signed in
        TestApp.server.stop();
        // The third init must fail, and the test waits for the failure log rather than for any
        // value to change.
        DKPlatform.getInstance().init(activity, settings, callback, null, null);
        TestApp.waitUntil(() -> ShadowLog.getLogsForTag("DKPlatform").stream()
                .anyMatch(log -> log.msg.startsWith("init failed")));
        // A failed init leaves no user id and loginStatus back at 0, so the earlier sign-in does
        // not linger.
        assertEquals("", uploader.getUserInfo().getUserId());
        assertEquals(0, CompetitionConfig.loginStatus);
    }

    /**
     * Adds one score to competition race; callers add it before init so init reads it.
     */
    private static void addRecord(String userId, int score) {
        ServerState.Record record = new ServerState.Record();
        record.userId = userId;
        record.competitionId = "race";
        record.score = score;
        TestApp.server.state.records.add(record);
    }
}
