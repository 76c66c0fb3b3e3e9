package com.alibaba.security.biometrics.service;

/**
 * Automatically generated file. DO NOT MODIFY
 * Build configuration class for APP corresponding to the application module.
 */
public final class BuildConfig {

    /**
     * 是否debug版本
     */
    public static final boolean DEBUG = false;

    /**
     * 工程名
     */
    public static final String APPLICATION_ID = "com.alibaba.security.biometrics.service";

    /**
     * BuildType值
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Flavor值
     */
    public static final String FLAVOR = "internal";

    /**
     * 版本号
     */
    public static final int VERSION_CODE = 3;

    /**
     * 版本名
     */
    public static final String VERSION_NAME = "3.0";
    static {
        com.alibaba.wireless.belrevia.Dog.watch(162, "com.alibaba.security.realidentity:rpsdk");
    }
}
