/*
 * Sends runtime debug records to a remote logging API while real-time upload is switched on, and
 * keeps that on/off switch across restarts. uploadToMtop checks the switch through
 * RuntimeUploadDelegate before it builds anything. The delegate holds the switch and the parsed
 * parameter map in static fields. It also saves them to shared preferences, so a later process can
 * restore them lazily on the first check. Turning upload on parses the parameters, sets the flag
 * and saves both. Turning it off clears all three.
 */
package com.taobao.android.ucp.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.util.BRSpUtils;
import com.taobao.android.velsaro.VelsaRo;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.upp.UppProtocolImpl;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.ut.mini.internal.UTTeamWork;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class DebugUtil {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Does nothing unless the switch is on. The four strings are wrapped as a nested JSON string
     * under uploadData, beside the cached parameters and a timestamp, and posted without waiting
     * for a result.
     */
    public static void uploadToMtop(String arg1, String arg2, String arg3, String args) {
        if (!RuntimeUploadDelegate.isEnableRealTimeUtDebug()) {
            return;
        }

        MtopRequest request = new MtopRequest();

        request.setApiName("mtop.taobao.cttp.mi.logs.upload");
        request.setVersion("1.0");
        request.setNeedEcode(false);

        JSONObject json = new JSONObject();
        // The map is null until turnOnRealTimeLogUpload has parsed parameters, so the request then
        // carries only timestamp and uploadData.
        if (RuntimeUploadDelegate.sCacheArgMap != null) {
            json.putAll(RuntimeUploadDelegate.sCacheArgMap);
        }

        json.put("timestamp", TimerUtil.getCurMicroTimestamp());
        JSONObject m = new JSONObject();
        m.put("arg1", arg1);
        m.put("arg2", arg2);
        m.put("arg3", arg3);
        m.put("args", args);
        json.put("uploadData", m.toString());
        request.setData(json.toString());

        RemoteBusiness business = RemoteBusiness.build(request, VelsaRo.getTTID());

        business.reqMethod(MethodEnum.POST);
        business.startRequest();
    }

    public static class RuntimeUploadDelegate {
        private static final String IS_ENABLE_REAL_TIME_DEBUG_CACHE_TIME = "isEnableRealTimeDebugCacheTime";
        private static final String IS_ENABLE_REAL_TIME_DEBUG_CACHE_PARAM = "isEnableRealTimeDebugCacheParam";

        /**
         * Parameters parsed from the JSON passed to turnOnRealTimeLogUpload; each entry is copied
         * into every uploaded request body.
         */
        private static Map<String, String> sCacheArgMap;
        /**
         * Null means not yet resolved; isEnableRealTimeUtDebug fills it from storage on first use.
         */
        private static Boolean isEnableRealTimeUtDebug;

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        /**
         * The first call restores the state from preferences, and later calls return the stored
         * value without reading storage again.
         */
        public static boolean isEnableRealTimeUtDebug() {
            if (isEnableRealTimeUtDebug == null) {
                try {
                    long startTime = BRSpUtils.getInstance().getLong(IS_ENABLE_REAL_TIME_DEBUG_CACHE_TIME, 0L);
                    // A stored time of 0, written when upload is off or never set, fails this
                    // check. A time saved 7 hours ago passes and re-enables upload.
                    if (System.currentTimeMillis() - startTime < TimeUnit.HOURS.toMillis(8L)) {
                        String cacheParams = BRSpUtils.getInstance().getString(IS_ENABLE_REAL_TIME_DEBUG_CACHE_PARAM);
                        // This also saves the current time again, so each process that restores
                        // the state starts a fresh 8-hour window.
                        turnOnRealTimeLogUpload(cacheParams, false);
                    }
                } catch (Exception ignored) {
                }
                // Turns a still-null flag (window expired, or parsing or storage failed) into
                // false.
                isEnableRealTimeUtDebug = Boolean.TRUE.equals(isEnableRealTimeUtDebug);
            }
            return isEnableRealTimeUtDebug;
        }

        private static void cacheEnableRealTimeUtDebug(boolean enable, String params) {
            // A time of 0 marks the saved state as off, whatever params holds.
            BRSpUtils.getInstance().putLong(IS_ENABLE_REAL_TIME_DEBUG_CACHE_TIME, enable ? System.currentTimeMillis() : 0L);
            BRSpUtils.getInstance().putString(IS_ENABLE_REAL_TIME_DEBUG_CACHE_PARAM, params);
        }

        public static void setEnableRealTimeUtDebug(boolean isEnableRealTimeUtDebug) {
            RuntimeUploadDelegate.isEnableRealTimeUtDebug = isEnableRealTimeUtDebug;
        }

        /**
         * Parsing runs first, so malformed params throw before the flag or storage change. The
         * current plan is uploaded only when isUploadPlan is true.
         */
        public static void turnOnRealTimeLogUpload(String params, boolean isUploadPlan) {
            sCacheArgMap = JSONObject.parseObject(params, new TypeReference<Map<String, String>>() {
            });
            setEnableRealTimeUtDebug(true);
            cacheEnableRealTimeUtDebug(true, params);
            if (isUploadPlan) {
                TrackUtils.upLoadPlan(UppProtocolImpl.getInstance().getUppStore().getPlan());
            }
        }

        public static void turnOffRealTimeLogUpload() {
            UTTeamWork.getInstance().turnOffRealTimeDebug();
            setEnableRealTimeUtDebug(false);
            cacheEnableRealTimeUtDebug(false, "");
        }
    }


}
