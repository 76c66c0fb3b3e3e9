/*
 * Network queries built on ConnectivityManager's active NetworkInfo. isNetworkAvailable reduces
 * the connected network's type to a yes or no. getNetworkType maps numeric type and subtype codes
 * to "wifi", "2g", "3g" or "net". getDetailedNetworkType classifies the type and subtype names
 * into the NetWork strings. Any failure from getActiveNetworkInfo is swallowed and treated as no
 * network. The ISurgeon dispatch can replace whole methods or single steps, such as the type
 * lookup or each tier test of the detailed classifier.
 */
package com.alibaba.wireless.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Deprecated
public final class NetWorkUtils {
    private static transient ISurgeon $surgeonFlag = null;

    /**
     * Strings returned by the type methods; TYPE_NONE is the value for offline or unrecognised
     * networks.
     */
    public interface NetWork {
        public static final String TYPE_2G = "2g";
        public static final String TYPE_3G = "3g";
        public static final String TYPE_4G = "4g";
        public static final String TYPE_5G = "5g";
        public static final String TYPE_NONE = "none";
        public static final String TYPE_WIFI = "wifi";
    }

    /**
     * Works out an active type code inline and reports available only when that code is
     * non-negative. For example, connected Wi-Fi gives type 1 and returns true.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        int actType;
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = true;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{ctx})).booleanValue();
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "2")) {
            // Dispatch id "2" can replace just the type lookup, while the final sign test stays
            // local.
            actType = ((Integer) iSurgeon2.surgeon$dispatch("2", new Object[]{ctx})).intValue();
        } else {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService("connectivity");
            if (connMgr == null) {
                actType = -9;
            } else {
                NetworkInfo netInfo = null;
                try {
                    // An exception here leaves netInfo null, which yields -9 below.
                    netInfo = connMgr.getActiveNetworkInfo();
                } catch (Exception e) {
                }
                // -9 marks "no connected network"
                actType = (netInfo == null || !netInfo.isConnected() || netInfo.getState() != NetworkInfo.State.CONNECTED) ? -9 : netInfo.getType();
            }
        }
        // ConnectivityManager type codes are non-negative, so only the -9 marker makes this false.
        if (actType < 0) {
            z = false;
        }
        return z;
    }

    /**
     * The current network's type as AliNetworkUtils reports it ("NONE" when offline).
     */
    public static String getNetWork() {
        return AliNetworkUtils.getNetWork();
    }

    /**
     * Returns null when there is no active network or its type is neither TYPE_WIFI (1) nor
     * TYPE_MOBILE (0).
     */
    public static String getNetworkType(Context ctx) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (String) iSurgeon.surgeon$dispatch("10", new Object[]{ctx});
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService("connectivity");
        NetworkInfo networkinfo = null;
        try {
            networkinfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        if (networkinfo == null) {
            return null;
        }
        int nType = networkinfo.getType();
        if (nType != 1) {
            if (nType != 0) {
                return null;
            }
            // Subtypes follow the TelephonyManager NETWORK_TYPE codes: GPRS 1, EDGE 2 and CDMA 4
            // give "2g", and UMTS 3 and HSDPA 8 give "3g". Every other mobile subtype, such as LTE
            // 13, gives "net".
            int nSubType = networkinfo.getSubtype();
            if (nSubType != 1 && nSubType != 2) {
                if (!(nSubType == 3 || nSubType == 8)) {
                    return nSubType != 4 ? "net" : NetWork.TYPE_2G;
                }
                return NetWork.TYPE_3G;
            }
            return NetWork.TYPE_2G;
        }
        return NetWork.TYPE_WIFI;
    }

    @SuppressLint({"MissingPermission"})
    public static String getDetailedNetworkType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[0]);
        }
        // Uses the context held by ApplicationHolder rather than a parameter.
        ConnectivityManager cManager = (ConnectivityManager) ApplicationHolder.getApplication().getSystemService("connectivity");
        NetworkInfo info = null;
        try {
            info = cManager.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return "none";
        }
        String netType = info.getTypeName();
        if (TextUtils.isEmpty(netType)) {
            return "none";
        }
        // Lower-casing lets "WIFI" and "MOBILE" from getTypeName match. Any other type name,
        // Ethernet for example, falls through to "none".
        String typeNameLowerCase = netType.toLowerCase();
        if (typeNameLowerCase.equals(NetWork.TYPE_WIFI)) {
            return NetWork.TYPE_WIFI;
        }
        String str = NetWork.TYPE_NONE;
        if (typeNameLowerCase.equals("mobile")) {
            String subTypeName = info.getSubtypeName().toLowerCase();
            ISurgeon iSurgeon2 = $surgeonFlag;
            // Dispatch id "7" can replace the whole mobile classification, while ids "8", "4", "5"
            // and "6" each replace only one tier below.
            if (InstrumentAPI.support(iSurgeon2, "7")) {
                return (String) iSurgeon2.surgeon$dispatch("7", new Object[]{subTypeName});
            }
            ISurgeon iSurgeon3 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon3, "8")
                    ? ((Boolean) iSurgeon3.surgeon$dispatch("8", new Object[]{subTypeName})).booleanValue()
                    : subTypeName.equals("gsm") || subTypeName.equals("gprs") || subTypeName.equals("edge")) {
                return NetWork.TYPE_2G;
            }
            ISurgeon iSurgeon5 = $surgeonFlag;
            // startsWith accepts any name beginning with "cdma". "hspa+" is not equal to "hspa",
            // so it skips this tier and is caught by the 4g test that follows.
            if (InstrumentAPI.support(iSurgeon5, "4")
                    ? ((Boolean) iSurgeon5.surgeon$dispatch("4", new Object[]{subTypeName})).booleanValue()
                    : subTypeName.startsWith("cdma") || subTypeName.equals("umts") || subTypeName.equals("1xrtt") || subTypeName.equals("ehrpd") || subTypeName.equals("evdo0") || subTypeName.equals("evdoa") || subTypeName.equals("evdob") || subTypeName.equals("hsupa") || subTypeName.equals("hsdpa") || subTypeName.equals("hspa")) {
                return NetWork.TYPE_3G;
            }
            ISurgeon iSurgeon6 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon6, "5")
                    ? ((Boolean) iSurgeon6.surgeon$dispatch("5", new Object[]{subTypeName})).booleanValue()
                    : subTypeName.equals("lte") || subTypeName.equals("umb") || subTypeName.equals("hspa+")) {
                return "4g";
            }
            boolean is5g = false;
            ISurgeon iSurgeon4 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon4, "6")) {
                is5g = ((Boolean) iSurgeon4.surgeon$dispatch("6", new Object[]{subTypeName})).booleanValue();
            } else if (subTypeName.equals("nr") || subTypeName.equals("td") || subTypeName.equals("fdd")) {
                is5g = true;
            }
            if (is5g) {
                return NetWork.TYPE_5G;
            }
        }
        // Still TYPE_NONE on every path that reaches here, so any unrecognised mobile subtype
        // reports "none".
        return str;
    }
}
