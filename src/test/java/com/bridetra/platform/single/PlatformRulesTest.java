package com.bridetra.platform.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.codec.StringCodec;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.net.RequestListener;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.NonchessTopRankResponse;
import com.bridetra.platform.single.net.response.UploadRecordResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.CarrierDetector;
import com.bridetra.platform.single.support.CarrierType;
import com.bridetra.platform.single.support.DateTimeUtils;
import com.bridetra.platform.single.support.SharedPrefs;
import com.bridetra.platform.single.upload.UploadListener;

import gameserver.ServerState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlatformRulesTest {

    /** Keeps what a request or an upload answered. */
    static final class Outcome implements RequestListener, UploadListener {
        boolean done;
        boolean started;
        int errorCode = -99;
        int status;
        Object result;

        @Override
        public void onRequestSucceeded(int requestId, BaseResponse response, int extra) {
            onSuccess(requestId, response);
        }

        @Override
        public void onRequestFailed(int requestId, int result, int errorCode, String msg) {
            status = result;
            onFailure(requestId, errorCode, msg);
        }

        @Override
        public void onProgress(long current, long total, int requestId) {
        }

        @Override
        public void onEvent(EventType eventType, int requestId) {
        }

        @Override
        public void onStart(int requestCode) {
            started = true;
        }

        @Override
        public void onSuccess(int requestCode, Object result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onProgress(int totalSize) {
        }

        @Override
        public void onFailure(int requestCode, int errorCode, String message) {
            this.errorCode = errorCode;
            done = true;
        }
    }

    private static Outcome send(String path, int requestId, String params) throws Exception {
        Outcome outcome = new Outcome();
        RequestManager.getInstance().sendRequest("http://gamesdk.example" + path, requestId, params,
                outcome);
        TestApp.waitUntil(() -> outcome.done);
        return outcome;
    }

    private static Outcome upload(String userId, String sessionId, int score) throws Exception {
        Outcome outcome = new Outcome();
        ScoreUploader.getInstance().uploadScore(userId, sessionId, "race", "", score, "",
                "20240101", "", outcome);
        assertTrue(outcome.started);
        TestApp.waitUntil(() -> outcome.done);
        return outcome;
    }

    private static ServerState.User player(String id, int score) {
        ServerState.User user = new ServerState.User();
        user.id = id;
        user.sessionId = "s-" + id;
        user.nickname = id;
        TestApp.server.state.users.put(id, user);
        if (score >= 0) {
            ServerState.Record record = new ServerState.Record();
            record.userId = id;
            record.competitionId = "race";
            record.score = score;
            TestApp.server.state.records.add(record);
        }
        return user;
    }

    @Test
    public void requestsAnswerTheirResponseClassOrFail() throws Exception {
        TestApp.startServer();
        ServerState.Competition race = new ServerState.Competition();
        race.id = "race";
        TestApp.server.state.competitions.put(race.id, race);
        player("a", 10);
        player("b", 30);
        player("c", 20);
        ServerState.User me = player("me", -1);
        RequestBuilder builder = RequestBuilder.getInstance();

        Outcome top = send("/standalone/nonchessTopRank", 15, builder.buildTopRankParams("race", "2"));
        NonchessTopRankResponse ranks = (NonchessTopRankResponse) top.result;
        assertEquals("b", ranks.getItems().get(0).getUserId());
        assertEquals(2, ranks.getItems().get(1).getRankNum());
        assertEquals(2, ranks.getItems().size());

        // a higher score is better: first upload, then a better one, then a worse one
        UploadRecordResponse first = (UploadRecordResponse) upload("me", me.sessionId, 15).result;
        assertEquals(15, first.getBestScore());
        assertEquals(3, first.getRank());
        assertEquals(0, first.getRankProgress());
        UploadRecordResponse better = (UploadRecordResponse) upload("me", me.sessionId, 40).result;
        assertEquals(1, better.getRank());
        assertEquals(2, better.getRankProgress());
        UploadRecordResponse worse = (UploadRecordResponse) upload("me", me.sessionId, 5).result;
        assertEquals(40, worse.getBestScore());
        assertEquals(0, worse.getRankProgress());

        // a bad session is 1004, an unknown path the server's error, no server a failure
        assertEquals(1004, upload("me", "stale", 50).errorCode);
        assertEquals(1004, send("/standalone/nonchessRankList", 14,
                builder.buildRankListParams("me", "stale", "race")).errorCode);
        Outcome unknown = send("/standalone/nothing", 100, "");
        assertEquals(404, unknown.errorCode);
        assertEquals(200, unknown.status);
        TestApp.server.stop();
        Outcome down = send("/standalone/nonchessTopRank", 15, builder.buildTopRankParams("race", "2"));
        assertEquals(-1, down.errorCode);
        assertEquals(0, down.status);
    }

    @Test
    public void paramsCodecPrefsAndCarrier() {
        RequestBuilder builder = RequestBuilder.getInstance();
        assertEquals("competition_id=c+1%26x&top_number=50", builder.buildTopRankParams("c 1&x", "50"));
        assertEquals("userid=u1&sessionid=s%3D1&competition_id=",
                builder.buildRankListParams("u1", "s=1", null));
        assertEquals(builder.buildRankListParams("u", "s", "c"), builder.buildAttendsParams("u", "s", "c"));

        StringCodec codec = StringCodec.getInstance();
        for (String value : Arrays.asList("12345", "昵称_abc", "")) {
            String secret = codec.encrypt(value);
            assertNotEquals(value, secret);
            assertEquals(value, codec.decrypt(secret));
            assertEquals(value, DateTimeUtils.decryptValue(DateTimeUtils.encryptValue(value)));
        }
        assertNull(codec.decrypt("not made by encrypt"));

        Context context = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.getInstance(context);
        assertEquals("", prefs.getString("absent"));
        assertEquals(7, prefs.getInt("absent", 7));
        prefs.putString("present", "v");
        assertEquals("v", SharedPrefs.getInstance(context).getString("present"));

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String[] codes = {"46000", "46002", "46007", "46001", "46006", "46003", "46005", "46011", "310260", ""};
        CarrierType[] types = {CarrierType.ChinaMobile, CarrierType.ChinaMobile, CarrierType.ChinaMobile,
                CarrierType.ChinaUnicom, CarrierType.ChinaUnicom, CarrierType.ChinaTelcom,
                CarrierType.ChinaTelcom, CarrierType.ChinaTelcom, CarrierType.UNKNOWN, CarrierType.UNKNOWN};
        for (int i = 0; i < codes.length; i++) {
            shadowOf(tm).setSimOperator(codes[i]);
            assertEquals(codes[i], types[i], CarrierDetector.detect(context));
        }
    }

    /** The system answers running services in an ArrayList (DateTimeUtils casts to it); Robolectric does not. */
    @Implements(ActivityManager.class)
    public static class ServiceListShadow extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            return new ArrayList<>(super.getRunningServices(maxNum));
        }
    }

    @Test
    @Config(shadows = ServiceListShadow.class)
    public void dateTimeUtilsStampsAndServices() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertEquals("19700102", DateTimeUtils.formatMillisAsDate("86400000"));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertTrue(DateTimeUtils.getDateTimeStamp().matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}:\\d{2}:\\d{2}"));
        assertTrue(DateTimeUtils.getCurrentDate().matches("\\d{8}"));
        assertTrue(DateTimeUtils.getCurrentDateSlash().matches("\\d{4}/\\d{2}/\\d{2}"));
        assertTrue(DateTimeUtils.getCurrentTime().matches("\\d{2}:\\d{2}:\\d{2}"));
        assertEquals(DateTimeUtils.getCurrentDate().substring(0, 4), DateTimeUtils.formatNow("yyyy"));

        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, "main.game.PushService");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Arrays.asList(info));
        assertTrue(DateTimeUtils.isServiceRunning(context, "main.game.PushService"));
        assertFalse(DateTimeUtils.isServiceRunning(context, "main.game.Other"));
    }
}
