/*
 * Names and ids shared by the experiment group classes and LiveSDKABManager.
 */
package com.taobao.taolive.sdk.utils.abtest;

public class LiveSDKABConstant {
    public static final String COMPONENT_NAME = "AB_";
    public static final String MODULE_NAME = "202207061127_2";
    public static final String E1_GROUP_ID = "413979";
    public static final String E2_GROUP_ID = "413980";
}
