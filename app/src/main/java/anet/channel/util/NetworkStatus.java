/*
 * Maps Android telephony network-type codes to a coarse 2G/3G/4G class and to a readable
 * technology name. A lazily created singleton keeps a static TelephonyManager taken from the first
 * non-null context given to getInstance. The instance methods read the current network type from
 * that manager and pass the code to the static getNetworkClass or to getNetworkTypeName(int).
 * getInstance must have run with a non-null context before the instance methods are called,
 * because they read the static manager directly.
 */
package anet.channel.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import mtopsdk.xstate.NetworkClassEnum;

/**
 * 网络运营商信息获取工具.
 *
 */
public class NetworkStatus {

    private static final String TAG             = "mtopsdk.NetworkStatus";
    /**
     * Created on the first call with a non-null context and never replaced, so contexts from later
     * calls are ignored.
     */
    private static NetworkStatus instance       = null;
    /**
     * Static, so it is shared by every caller; it is assigned only in the constructor.
     */
    private static TelephonyManager telephonyManager = null;

    /**
     * The TelephonyManager is kept in a static field and is set only the first time, from the
     * first context given.
     */
    private NetworkStatus(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    /**
     * 获取{@link NetworkStatus}实例
     */
    public static synchronized NetworkStatus getInstance(Context context) {
        // A null context returns null even when an instance already exists, so callers must check
        // the result.
        if (context == null) {
            return null;
        }

        // The method is synchronized, so concurrent first calls cannot both see null and build two
        // instances.
        if (instance == null) {
            instance = new NetworkStatus(context);
        }

        return instance;
    }

    /**
     * 4G: LTE(13) 3G: UMTS(3), EVDO_0(5), EVDO_A(6), HSDPA(8), HSUPA(9), HSPA(10), EVDO_B(12),
     * EHRPD(14), HSPAP(15) 2G: GPRS(1), EDGE(2), CDMA(4), 1xRTT(7), iDEN(11)
     */
    public static NetworkClassEnum getNetworkClass(int networkType) {
        // Cases fall through into shared returns; for example, 8 (HSDPA) falls through the 3G
        // group to NET_3G, and 13 gives NET_4G.
        switch (networkType) {
            case NetworkStatus.NETWORK_TYPE_GPRS:
            case NetworkStatus.NETWORK_TYPE_EDGE:
            case NetworkStatus.NETWORK_TYPE_CDMA:
            case NetworkStatus.NETWORK_TYPE_1xRTT:
            case NetworkStatus.NETWORK_TYPE_IDEN:
                return NetworkClassEnum.NET_2G;

            case NetworkStatus.NETWORK_TYPE_EVDO_B:
            case NetworkStatus.NETWORK_TYPE_EVDO_0:
            case NetworkStatus.NETWORK_TYPE_HSPA:
            case NetworkStatus.NETWORK_TYPE_UMTS:
            case NetworkStatus.NETWORK_TYPE_EVDO_A:
            case NetworkStatus.NETWORK_TYPE_HSDPA:
            case NetworkStatus.NETWORK_TYPE_HSUPA:
            case NetworkStatus.NETWORK_TYPE_EHRPD:
            case NetworkStatus.NETWORK_TYPE_HSPAP:
                return NetworkClassEnum.NET_3G;

            case NetworkStatus.NETWORK_TYPE_LTE:
                return NetworkClassEnum.NET_4G;
        }
        // Any code not listed, including 0 (NETWORK_TYPE_UNKNOWN) and values above 15, ends here.
        return NetworkClassEnum.NET_UNKONWN;
    }

    /**
     * These values match TelephonyManager's NETWORK_TYPE codes, which getNetworkClass and
     * getNetworkTypeName both use to switch on.
     */
    public static final int NETWORK_TYPE_UNKNOWN  = 0;
    public static final int NETWORK_TYPE_GPRS     = 1;
    public static final int NETWORK_TYPE_EDGE     = 2;
    public static final int NETWORK_TYPE_UMTS     = 3;
    public static final int NETWORK_TYPE_CDMA     = 4;
    public static final int NETWORK_TYPE_EVDO_0   = 5;
    public static final int NETWORK_TYPE_EVDO_A   = 6;
    public static final int NETWORK_TYPE_1xRTT    = 7;
    public static final int NETWORK_TYPE_HSDPA    = 8;
    public static final int NETWORK_TYPE_HSUPA    = 9;
    public static final int NETWORK_TYPE_HSPA     = 10;
    public static final int NETWORK_TYPE_IDEN     = 11;
    public static final int NETWORK_TYPE_EVDO_B   = 12;
    public static final int NETWORK_TYPE_LTE      = 13;
    public static final int NETWORK_TYPE_EHRPD    = 14;
    public static final int NETWORK_TYPE_HSPAP    = 15;

    /**
     * 获取网络类型等级名称
     */
    public String getNetworkClass() {
        // The type is read at call time, so the result follows the current network; getNetClass
        // turns the enum into its string.
        return getNetworkClass(telephonyManager.getNetworkType()).getNetClass();
    }

    /**
     * 获取网络类型,对应手机类型 ,比如UMTS,HSPA+,...
     */
    public String getNetworkTypeName() {
        return getNetworkTypeName(telephonyManager.getNetworkType());
    }

    /**
     * 获取手机使用的网络类型
     */
    public String getNetworkTypeName(int networkType) {
        // Each code maps to one label; for example, 15 returns "HSPA+" and 5 returns "CDMA - EvDo
        // rev. 0".
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
                return "GPRS";
            case NETWORK_TYPE_EDGE:
                return "EDGE";
            case NETWORK_TYPE_UMTS:
                return "UMTS";
            case NETWORK_TYPE_CDMA:
                return "CDMA";
            case NETWORK_TYPE_EVDO_0:
                return "CDMA - EvDo rev. 0";
            case NETWORK_TYPE_EVDO_A:
                return "CDMA - EvDo rev. A";
            case NETWORK_TYPE_1xRTT:
                return "CDMA - 1xRTT";
            case NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case NETWORK_TYPE_HSPA:
                return "HSPA";
            case NETWORK_TYPE_IDEN:
                return "iDEN";
            case NETWORK_TYPE_EVDO_B:
                return "CDMA - EvDo rev. B";
            case NETWORK_TYPE_LTE:
                return "LTE";
            case NETWORK_TYPE_EHRPD:
                return "CDMA - eHRPD";
            case NETWORK_TYPE_HSPAP:
                return "HSPA+";
        }
        // Unmatched codes, including 0 and any value outside 1 to 15, give "UNKNOWN".
        return "UNKNOWN";
    }

}
