/*
 * Holds process-wide settings in public static fields that other code assigns and reads directly,
 * with no synchronization except on the probe-host set.
 */
package com.taobao.orange;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GlobalOrange {
    public static Context mContext;

    /**
     * Returns whatever was last stored in mContext, so it is null until some caller assigns it.
     */
    public static Context getContext() {
        return mContext;
    }
    public static String mAppkey;
    public static String mAppVersion;
    public static String mDeviceId;
    public static String mAppSecret;
    public static String mAuthCode;

    /**
     * These defaults use OConstant's enums, not the deprecated nested enums declared below.
     */
    public static OConstant.UPDMODE mIndexUpdMode = OConstant.UPDMODE.O_XMD;
    public static OConstant.ENV mEnv = OConstant.ENV.ONLINE;
    public static OConstant.SERVER mServerType = OConstant.SERVER.TAOBAO;

    /**
     * baseline兵演
     */
    public static String mOrangeHeader;

    /**
     * 获取dnscache的Host集合
     */
    public static Set<String> mProbeHosts = Collections.synchronizedSet(new HashSet<String>());

    // 集团用户ID，系统用户ID
    public static String mUserId;

    /**
     * The deprecated enums repeat names that OConstant also defines; no field here uses them.
     */
    @Deprecated
    public enum UPDMODE{
        O_XMD,//增量更新
        O_EVENT,//事件通知
        O_ALL,//上面两种都走
    }

    @Deprecated
    public enum ENV{
        ONLINE,
        PREPARE,
        TEST,
    }

    @Deprecated
    public enum SERVER{
        TAOBAO,
        YOUKU,
    }

}
