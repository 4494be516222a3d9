/*
 * Singleton front door of the SDK: init stores the app's callbacks and settings, clears the
 * current player and posts a sign-in request carrying the app id, key and a device id.
 * InitRequestListener routes the answer to onSignedIn. That method records the player in
 * ScoreUploader, the login status in CompetitionConfig and the ranking bests in SharedPrefs, then
 * posts a second request for owned goods, whose list reaches the app's DKInitializedCallBack.
 * Answers arrive on the main thread, so those writes happen there. The context and mode getters
 * return null until init has run.
 */
package com.bridetra.platform.single;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.bridetra.platform.single.bean.UserInfo;
import com.bridetra.platform.single.callback.DKAccountCallBack;
import com.bridetra.platform.single.callback.DKInitializedCallBack;
import com.bridetra.platform.single.callback.DKPaymentCallBack;
import com.bridetra.platform.single.callback.DKPlatformSettings;
import com.bridetra.platform.single.callback.DKRankModuleListener;
import com.bridetra.platform.single.config.CompetitionConfig;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.response.InitResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.support.SharedPrefs;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The SDK's entry: init signs the device in with the server, stores the player and the competition
 * state the SDK screens read, then hands the app the non-consumable goods the player owns.
 */
public final class DKPlatform {

    static final String TAG = "DKPlatform";

    /**
     * Request id of the sign-in. RequestManager.createResponse maps it to InitResponse and
     * InitRequestListener routes it to onSignedIn, so it must differ from every other request id,
     * such as ScoreUploader's 102.
     */
    public static final int REQ_INIT_ENTRANCE = 100;

    /**
     * Request id of the owned-goods query, parsed as NonconsumerResponse and routed to
     * onNonConsumerList.
     */
    public static final int REQ_NONCONSUMER = 101;

    // a random device id, kept when the system gives no ANDROID_ID
    private static final String DEVICE_ID_KEY = "dk_device_udid";

    /**
     * Created lazily under the class lock in getInstance; there is one per process, so a second
     * init overwrites the callbacks stored by the first.
     */
    private static DKPlatform instance;

    /**
     * Built together with the platform so that getRankModuleListener never returns null.
     */
    private final DKRankModuleListener loggingListener = new LoggingRankModuleListener();

    private Context applicationContext;

    private DKPlatformSettings settings;

    private DKInitializedCallBack initCallback;

    private DKAccountCallBack accountCallback;

    private DKRankModuleListener rankModuleListener;

    private DKPaymentCallBack paymentCallback;

    private DKPlatform() {
    }

    public static synchronized DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    /**
     * Order matters: the application context is stored before getDeviceId reads it. The player and
     * login status are reset before the request goes out, so anything read while it is pending
     * sees no one signed in. settings must not be null, since getAppId is called on it.
     */
    public void init(Context context, DKPlatformSettings settings,
            DKInitializedCallBack initCallback, DKAccountCallBack accountCallback,
            DKRankModuleListener rankModuleListener) {
        // Holding the application context rather than an Activity keeps the singleton from holding
        // on to a screen; the passed context is used as is when it gives no application context.
        Context app = context.getApplicationContext();
        this.applicationContext = app != null ? app : context;
        this.settings = settings;
        this.initCallback = initCallback;
        this.accountCallback = accountCallback;
        this.rankModuleListener = rankModuleListener;
        // nobody is signed in until the server answers
        ScoreUploader.getInstance().setUserInfo(new UserInfo("", "", "", "", 0, ""));
        CompetitionConfig.loginStatus = 0;
        String params = RequestBuilder.getInstance().buildInitParams(settings.getAppId(),
                settings.getAppKey(), getDeviceId());
        // The send returns at once; the answer comes later on the main thread through a new
        // InitRequestListener.
        RequestManager.getInstance().sendRequest(SdkConstants.INIT_ENTRANCE_URL, REQ_INIT_ENTRANCE,
                params, new InitRequestListener(this));
    }

    /**
     * Returns ANDROID_ID when the system has a non-empty one; otherwise a UUID made once and kept
     * in SharedPrefs under DEVICE_ID_KEY, so the id stays the same across runs on this install.
     */
    private String getDeviceId() {
        String id = Settings.Secure.getString(applicationContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPrefs prefs = SharedPrefs.getInstance(applicationContext);
        id = prefs.getString(DEVICE_ID_KEY);
        // An empty stored value means no id was made yet; the new one is saved before it is
        // returned so the next call finds it.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            prefs.putString(DEVICE_ID_KEY, id);
        }
        return id;
    }

    // a sign-in answered (init's, or a switch of account): keep what the SDK reads, then ask for
    // the owned goods
    public void onSignedIn(InitResponse response) {
        // This user replaces the empty placeholder set by init and is also filed in
        // ScoreUploader's map by id.
        UserInfo user = response.getUserInfo();
        ScoreUploader.getInstance().setUserInfo(user);
        CompetitionConfig.loginStatus = response.getLoginStatus();
        // The competition values go to SharedPrefs rather than fields, so they outlive the
        // process; they are written before the goods request is sent.
        SharedPrefs prefs = SharedPrefs.getInstance(applicationContext);
        prefs.putInt(SdkConstants.RANK_RULE_KEY, response.getRankRule());
        prefs.putInt(SdkConstants.NONCHESS_BESTS_VALUE_KEY, response.getBestValue());
        prefs.putInt(SdkConstants.NONCHESS_RANK_BEST_NUMBER_KEY, response.getBestRank());
        prefs.putString(SdkConstants.NONCHESS_BESTS_DESC_KEY, response.getBestsDesc());
        // The goods query carries the id and session just received, so it can only follow a
        // successful sign-in.
        String params = RequestBuilder.getInstance().buildNonconsumerParams(user.getUserId(),
                user.getSessionId());
        RequestManager.getInstance().sendRequest(SdkConstants.QUERY_NONCONSUMER_URL, REQ_NONCONSUMER,
                params, new InitRequestListener(this));
    }

    /**
     * Called on the main thread by InitRequestListener; without an init callback the list is
     * dropped.
     */
    void onNonConsumerList(ArrayList<String> goods) {
        if (initCallback != null) {
            initCallback.onNonConsumerListReceived(goods);
        }
    }

    /**
     * Failures of either init request end here and only reach the log: the app's callbacks are not
     * told and nothing is retried.
     */
    void onInitFailed(int requestId, int errorCode, String message) {
        Log.w(TAG, "init failed: request " + requestId + ", error " + errorCode + ": " + message);
    }

    public void setPaymentCallback(DKPaymentCallBack paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    public DKPaymentCallBack getPaymentCallback() {
        return paymentCallback;
    }

    public DKAccountCallBack getAccountCallback() {
        return accountCallback;
    }

    // null until init
    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Null before init, since settings is only set there.
     */
    public DKPlatformSettings.SdkMode getSdkMode() {
        return settings == null ? null : settings.getSdkMode();
    }

    // the app's listener, or one that logs when the app handed none
    public DKRankModuleListener getRankModuleListener() {
        return rankModuleListener != null ? rankModuleListener : loggingListener;
    }
}
