/*
 * Passed to DKPlatform.init and read back through getAccountCallback.
 */
package com.bridetra.platform.single.callback;

/**
 * Told by the SDK when the player switches to another account.
 */
public interface DKAccountCallBack {

    void onAccountSwitched(String userId, String nickname);
}
