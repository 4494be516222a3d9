/*
 * Reports whether the device has a connected network, using the context DKPlatform stored at init;
 * before init it answers false.
 */
package com.bridetra.platform.single.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.platform.single.DKPlatform;

public final class SdkSwitch {

    private SdkSwitch() {
    }

    public static boolean isNetworkAvailable() {
        Context context = DKPlatform.getInstance().getApplicationContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
