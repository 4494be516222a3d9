package com.bridetra.platform.single.support;

/**
 * 模式常量接口
 */
public interface ModeConstants {

    /** 单机模式 */
    public static final int MODE_SINGLE = 1;

    /** 多人模式 */
    public static final int MODE_MULTI = 2;

}
