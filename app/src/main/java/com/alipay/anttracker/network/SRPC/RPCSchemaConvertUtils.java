/*
 * Converts a monitor logger model describing one RPC into an AntTrackerNetworkSRPCReporter and
 * reports it. The model's ext params map string keys to values, and each value passes through a
 * small converter. Missing or unparsable input becomes a fixed fallback (-1, -1.0, false or the
 * empty string), and a trailing "ms" unit is cut off before numbers are parsed. Subtype, protocol
 * (param3) and sample level come from the model directly. Any failure while building or reporting
 * is logged, and the record is dropped.
 */
package com.alipay.anttracker.network.SRPC;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;

import java.util.Map;

public class RPCSchemaConvertUtils {
    /**
     * Every value is cast to String or CharSequence, so a non-string value or a null ext params
     * map throws. The catch below then logs it and nothing is reported, even if most fields were
     * already set.
     */
    public static void innerRpcSchemaReport(MonitorLoggerModel monitorLoggerModel) {
        try {
            AntTrackerNetworkSRPCReporter antTrackerNetworkSRPCReporter = new AntTrackerNetworkSRPCReporter();
            antTrackerNetworkSRPCReporter.subType = monitorLoggerModel.getSubType();
            antTrackerNetworkSRPCReporter.protocol = monitorLoggerModel.getParam3();
            // Overrides the reporter's default sample level of 2.
            antTrackerNetworkSRPCReporter.sampleLevel = monitorLoggerModel.getLoggerLevel();
            Map extParams = monitorLoggerModel.getExtParams();
            // Some keys differ from the field names: EXT1 feeds dgHttp1, U_CT and D_CT feed uct
            // and dct, LA feeds localAmnet, 0RTT feeds isZeroRTT and RPC_PS_INT feeds psInitTime.
            antTrackerNetworkSRPCReporter.targetHost = str2String((String) extParams.get("TARGET_HOST"));
            antTrackerNetworkSRPCReporter.targetHostShort = str2String((String) extParams.get("TARGET_HOST_SHORT"));
            antTrackerNetworkSRPCReporter.cid = Long.valueOf(str2Long((String) extParams.get("CID")));
            antTrackerNetworkSRPCReporter.mTag = str2String((String) extParams.get("MTAG"));
            antTrackerNetworkSRPCReporter.reqSize = Integer.valueOf(str2Integer((String) extParams.get("REQ_SIZE")));
            // A value with a unit, such as "850ms", becomes 850.0 through the cut at "ms" in
            // str2Double.
            antTrackerNetworkSRPCReporter.rpcAllTime = Double.valueOf(str2Double((String) extParams.get("RPC_ALL_TIME")));
            antTrackerNetworkSRPCReporter.qos = str2String((String) extParams.get("QOS"));
            antTrackerNetworkSRPCReporter.rpcId = Long.valueOf(str2Long((String) extParams.get("RPCID")));
            antTrackerNetworkSRPCReporter.utcTime = Double.valueOf(str2Double((String) extParams.get("UTC_TIME")));
            antTrackerNetworkSRPCReporter.resSize = Integer.valueOf(str2Integer((String) extParams.get("RES_SIZE")));
            antTrackerNetworkSRPCReporter.uuid = str2String((String) extParams.get("UUID"));
            antTrackerNetworkSRPCReporter.result = Boolean.valueOf(str2Boolean((String) extParams.get("RESULT")));
            antTrackerNetworkSRPCReporter.cip = str2String((String) extParams.get("CIP"));
            antTrackerNetworkSRPCReporter.uct = Integer.valueOf(str2Integer((String) extParams.get("U_CT")));
            antTrackerNetworkSRPCReporter.dct = Integer.valueOf(str2Integer((String) extParams.get("D_CT")));
            antTrackerNetworkSRPCReporter.error = str2String((String) extParams.get("ERROR"));
            antTrackerNetworkSRPCReporter.networkType = str2String((String) extParams.get("NETTYPE"));
            antTrackerNetworkSRPCReporter.dgHttp1 = Boolean.valueOf(str2Boolean((String) extParams.get("EXT1")));
            antTrackerNetworkSRPCReporter.airTime = Double.valueOf(str2Double((String) extParams.get("AIR_TIME")));
            antTrackerNetworkSRPCReporter.api = str2String((String) extParams.get("API"));
            antTrackerNetworkSRPCReporter.libv = Integer.valueOf(str2Integer((String) extParams.get("LIBV")));
            // PRIO and GROUND are true only for the exact value "FG"; any other value or a missing
            // key gives false.
            antTrackerNetworkSRPCReporter.prio = Boolean.valueOf(TextUtils.equals((CharSequence) extParams.get("PRIO"), "FG"));
            antTrackerNetworkSRPCReporter.ground = Boolean.valueOf(TextUtils.equals((CharSequence) extParams.get("GROUND"), "FG"));
            antTrackerNetworkSRPCReporter.tryIPv6 = Boolean.valueOf(str2Boolean((String) extParams.get("try_IPv6")));
            antTrackerNetworkSRPCReporter.isSoft = Boolean.valueOf(str2Boolean((String) extParams.get("SOFT")));
            antTrackerNetworkSRPCReporter.isRetry = Boolean.valueOf(str2Boolean((String) extParams.get("RETRY")));
            antTrackerNetworkSRPCReporter.lbs = str2String((String) extParams.get("LBS"));
            antTrackerNetworkSRPCReporter.onShort = Boolean.valueOf(str2Boolean((String) extParams.get("ONSHORT")));
            antTrackerNetworkSRPCReporter.ignErr = Boolean.valueOf(str2Boolean((String) extParams.get("IGN_ERR")));
            antTrackerNetworkSRPCReporter.bizLog = str2String((String) extParams.get("BIZ_LOG"));
            antTrackerNetworkSRPCReporter.signTime = Double.valueOf(str2Double((String) extParams.get("SIGN_TIME")));
            antTrackerNetworkSRPCReporter.hrc = Integer.valueOf(str2Integer((String) extParams.get("HRC")));
            // This rule is inverted: netAva is false only for the exact value "F", so a missing
            // key counts as true.
            antTrackerNetworkSRPCReporter.netAva = Boolean.valueOf(true ^ TextUtils.equals((CharSequence) extParams.get("NET_AVA"), "F"));
            antTrackerNetworkSRPCReporter.tag = str2String((String) extParams.get("TAG"));
            antTrackerNetworkSRPCReporter.cps = Boolean.valueOf(str2Boolean((String) extParams.get("CPS")));
            antTrackerNetworkSRPCReporter.cancel = Boolean.valueOf(str2Boolean((String) extParams.get("CANCEL")));
            antTrackerNetworkSRPCReporter.multiMain = Boolean.valueOf(str2Boolean((String) extParams.get("MULTIMAIN")));
            antTrackerNetworkSRPCReporter.localAmnet = Boolean.valueOf(str2Boolean((String) extParams.get("LA")));
            antTrackerNetworkSRPCReporter.ipStack = Integer.valueOf(str2Integer((String) extParams.get("IP_STACK")));
            antTrackerNetworkSRPCReporter.multiLink = Boolean.valueOf(str2Boolean((String) extParams.get("MULTI_LINK")));
            antTrackerNetworkSRPCReporter.proxy = Boolean.valueOf(str2Boolean((String) extParams.get("PROXY")));
            antTrackerNetworkSRPCReporter.slen = Boolean.valueOf(str2Boolean((String) extParams.get("SLEN")));
            antTrackerNetworkSRPCReporter.trx = Double.valueOf(str2Double((String) extParams.get("TRX")));
            antTrackerNetworkSRPCReporter.ttx = Double.valueOf(str2Double((String) extParams.get("TTX")));
            antTrackerNetworkSRPCReporter.tmrx = Double.valueOf(str2Double((String) extParams.get("TMRX")));
            antTrackerNetworkSRPCReporter.tmtx = Double.valueOf(str2Double((String) extParams.get("TMTX")));
            antTrackerNetworkSRPCReporter.tts = Double.valueOf(str2Double((String) extParams.get("TTS")));
            antTrackerNetworkSRPCReporter.rCookie = Boolean.valueOf(str2Boolean((String) extParams.get("R_COOKIE")));
            antTrackerNetworkSRPCReporter.gwRs = Integer.valueOf(str2Integer((String) extParams.get("GW_RS")));
            antTrackerNetworkSRPCReporter.url = str2String((String) extParams.get("URL"));
            antTrackerNetworkSRPCReporter.channelSelect = str2String((String) extParams.get("CHANNEL_SELECT"));
            antTrackerNetworkSRPCReporter.netTunnel = str2String((String) extParams.get("NETTUNNEL"));
            antTrackerNetworkSRPCReporter.isZeroRTT = Boolean.valueOf(str2Boolean((String) extParams.get("0RTT")));
            antTrackerNetworkSRPCReporter.isZeroRTTWork = Boolean.valueOf(str2Boolean((String) extParams.get("0RTT_WORK")));
            antTrackerNetworkSRPCReporter.psInitTime = Double.valueOf(str2Double((String) extParams.get("RPC_PS_INT")));
            antTrackerNetworkSRPCReporter.quicSmart = Boolean.valueOf(str2Boolean((String) extParams.get("INF_QUIC_SMART")));
            // Fields with no key read here (headLen, wuaLen, wuaTime, qoeCur, scRPC, fetch) go out
            // with the constructor's values, null or false.
            antTrackerNetworkSRPCReporter.report();
        } catch (Throwable th) {
            InnerLoggerUtils.error("SchemaConvertUtils", "[innerRpcSchemaReport] Exception: " + th.toString());
        }
    }

    /**
     * An empty or null string gives -1. Otherwise, when "ms" appears after index 0, only the text
     * before it is parsed. For example, "120ms" gives 120; "ms" alone is parsed whole, fails, and
     * gives -1; "12.5" throws NumberFormatException and gives -1.
     */
    private static int str2Integer(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return -1;
            }
            // Only the first "ms" matters, so "5ms10ms" is cut to "5".
            int indexOf = str.indexOf("ms");
            return Integer.valueOf(indexOf > 0 ? str.substring(0, indexOf) : str).intValue();
        } catch (Throwable th) {
            InnerLoggerUtils.error("SchemaConvertUtils", "str2Integer val=" + str + " ,ex:" + th.toString());
            return -1;
        }
    }

    /**
     * Follows the same rules as str2Integer but in the long range, so "3000000000" parses here
     * while str2Integer would fall back to -1.
     */
    private static long str2Long(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return -1;
            }
            int indexOf = str.indexOf("ms");
            return Long.valueOf(indexOf > 0 ? str.substring(0, indexOf) : str).longValue();
        } catch (Throwable th) {
            InnerLoggerUtils.error("SchemaConvertUtils", "str2Long val=" + str + " ,ex:" + th.toString());
            return -1;
        }
    }

    /**
     * Makes the same cut at "ms" but parses a double: "35.2ms" gives 35.2, and "abc" gives -1.0.
     */
    private static double str2Double(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return -1.0d;
            }
            int indexOf = str.indexOf("ms");
            return Double.valueOf(indexOf > 0 ? str.substring(0, indexOf) : str).doubleValue();
        } catch (Throwable th) {
            InnerLoggerUtils.error("SchemaConvertUtils", "str2Double val=" + str + " ,ex:" + th.toString());
            return -1.0d;
        }
    }

    /**
     * Only the exact, case-sensitive "T" is true; "t", "true", empty and null all give false.
     */
    private static boolean str2Boolean(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return TextUtils.equals("T", str);
    }

    /**
     * Turns null into the empty string, so no text field that is read here is sent as null; any
     * other value is returned as is.
     */
    private static String str2String(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return "";
            }
        } catch (Throwable th) {
            InnerLoggerUtils.error("SchemaConvertUtils", "str2Str val=" + str + " ,ex:" + th.toString());
            return "";
        }
        return str;
    }
}
