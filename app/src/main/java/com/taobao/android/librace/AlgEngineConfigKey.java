/*
 * Integer keys for configuring the algorithm engine, split into two ranges. Global settings use 0
 * to 3 with GlobalSettingKey_Max = 4 as the end marker. Instance settings continue at 5, so the
 * two ranges never collide.
 */
package com.taobao.android.librace;

public class AlgEngineConfigKey {
    /*************
     * global setting
     *************/
    public static final int GlobalSettingKey_Version              = 0;
    public static final int GlobalSettingKey_OpenLogLevel         = 1;
    public static final int GlobalSettingKey_NumberExecutor       = 2;
    public static final int GlobalSettingKey_HardwareEnvironment  = 3;
    /**
     * Acts as the exclusive upper bound of the global range, not as a setting of its own.
     */
    public static final int GlobalSettingKey_Max                  = 4;

    /**********
     * instance setting
     *********/
    public static final int InstanceSettingKey_SyncDetect         = 5;
    public static final int InstanceSettingKey_SegmentSkinID      = 6;
    public static final int InstanceSettingKey_EnableSegmentSkinID = 7;
    public static final int InstanceSettingKey_SegmentHeadID       = 8;
    public static final int InstanceSettingKey_EnableSegmentHeadID = 9;
    public static final int InstanceSettingKey_DetectFaceAttribute = 10;
    public static final int InstanceSettingKey_DetectFaceAction = 11;
    public static final int InstanceSettingKey_DetectFaceExtra = 12;
    public static final int InstanceSettingKey_DetectReset       = 13;
    public static final int InstanceSettingKey_DetectHandAction  = 14;
    public static final int InstanceSettingKey_DetectHandKeyPoint= 15;

    /**
     * Keys 16 to 18 are threshold settings; their names are kept exactly as declared.
     */
    public static final int InstanceSettingKey_SegmenLowThreshold   =  16;
    public static final int InstanceSettingKey_SegmenHeighThreshold =  17;
    public static final int InstanceSettingKey_FaceAttributeThreshold = 18;
    /**
     * Exclusive upper bound of the instance range, which covers 5 to 18.
     */
    public static final int InstanceSettingKey_Max = 19;



}
