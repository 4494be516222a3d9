package com.bridetra.platform.single.support;

/**
 * The type of SdkConstants.bridgeCallback; nothing calls through it.
 */
public interface BridgeCallback {
}
