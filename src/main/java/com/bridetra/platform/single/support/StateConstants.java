/*
 * Three int states, 0 idle, 1 running and 2 done, plus a final SdkConstants reference that the
 * constructor stores once.
 */
package com.bridetra.platform.single.support;

/**
 * 状态常量定义
 */
public final class StateConstants {

    /** 空闲状态 */
    public static final int STATE_IDLE = 0;

    /** 运行中状态 */
    public static final int STATE_RUNNING = 1;

    /** 完成状态 */
    public static final int STATE_DONE = 2;

    final SdkConstants sdkConstants;

    public StateConstants(SdkConstants sdkConstants) {
        this.sdkConstants = sdkConstants;
    }

}
