package com.bridetra.platform.single.config;

/**
 * The type of SdkConstants.sdkConfig; nothing reads a member of it.
 */
public class SdkConfig {
}
