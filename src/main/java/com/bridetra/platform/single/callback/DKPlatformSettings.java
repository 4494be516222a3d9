/*
 * Immutable settings the app passes to DKPlatform.init; the id and key go into the sign-in request
 * and the mode is read back through getSdkMode.
 */
package com.bridetra.platform.single.callback;

/**
 * The app's keys for the platform and the mode it runs the SDK in.
 */
public class DKPlatformSettings {

    /**
     * Which of the SDK's parts the app runs; DKPlatform only passes the value on.
     */
    public enum SdkMode {
        SDK_PAY_AND_COMPETITION, SDK_DKACCOUNT_UI, SDK_PAY_AND_DKACCOUNT_UI
    }

    private final String appId;

    private final String appKey;

    private final SdkMode sdkMode;

    // The secret and the fourth value are taken as the app passes them; nothing in the SDK reads them.
    public DKPlatformSettings(String appId, String appKey, String appSecret, int option,
            SdkMode sdkMode) {
        this.appId = appId;
        this.appKey = appKey;
        this.sdkMode = sdkMode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public SdkMode getSdkMode() {
        return sdkMode;
    }
}
