/*
 * Reads offer-detail feature switches from JSON configuration served by SpacexServiceSupport under
 * two namespaces. isMakeNeedUCNet, useNewConsign, canShow3DModel and getODPopupActivities wrap
 * lookup and parsing in try/catch, so a missing config or key yields false or an empty list
 * instead of an exception. isPreRenderEnabled checks nulls directly instead.
 * getUrlParamParsingConfig supplies a built-in default object when nothing is configured.
 */
package com.alibaba.wireless.detail;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Config {

    private static transient ISurgeon $surgeonFlag;

    public static boolean isMakeNeedUCNet() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        boolean make = false;
        try {
            JSONObject odConfigJson = getODConfigJson();
            // If getODConfigJson returns null, this call throws and the catch leaves make false; a
            // missing key also reads as false.
            make = odConfigJson.getBooleanValue("make");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return make;
    }

    /**
     * Casts whatever the service holds for od_config in the quality namespace; there is no null
     * handling here, so callers must handle a null result.
     */
    public static JSONObject getODConfigJson() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        return (JSONObject) SpacexServiceSupport.instance()
                .getData("com.alibaba.wireless.quality", "od_config");
    }

    public static JSONObject getODTrackConfig() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("3", new Object[0]);
        }
        return (JSONObject) SpacexServiceSupport.instance()
                .getData("com.alibaba.mobile.offerdetail", "trackConfig");
    }

    public final static String CACHE_OFF_KEY = "offer_detail_cache_on";
    private static final String PREFETCH_OFF_KEY = "offer_detail_prefetch_on";
    public static final String USE_OD_PERF_LOCAL_CONFIG = "od_perf_use_local_config";

    public static boolean canShow3DModel(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4",
                    new Object[]{context})).booleanValue();
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outMemInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outMemInfo);
            // getIntValue reads a missing key as 0, so without mem3Dthreshold this returns false.
            // Any positive value acts as a switch when the system is not low on memory; for
            // example, 512 with lowMemory false returns true.
            int memThreshold =getODConfigJson().getIntValue("mem3Dthreshold");
            if(!outMemInfo.lowMemory && memThreshold>0){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            return false;
    }

    public static boolean useNewConsign() {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5",new Object[0])).booleanValue();
        }
        boolean useNewConsign = false;
        try {
            JSONObject odConfigJson = getODConfigJson();
            useNewConsign = odConfigJson.getBooleanValue("useNewConsign");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return useNewConsign;
    }

    public static List<String> getODPopupActivities() {
        if (InstrumentAPI.support($surgeonFlag,"6")) {
            return (List<String>) $surgeonFlag.surgeon$dispatch("6",new Object[0]);
        }
        List<String> result = new ArrayList<>();
        try {
            JSONObject trackConfig = getODTrackConfig();
            // A missing array makes size() throw, and the catch returns the list built so far; an
            // exception partway through also keeps the names already added.
            JSONArray odPopupActivities = trackConfig.getJSONArray("odPopupActivities");
            for (int i = 0; i < odPopupActivities.size(); i++) {
                JSONObject pageConfig = odPopupActivities.getJSONObject(i);
                // Entries without a disabled key read as false and are included; an entry without
                // a name adds null to the result.
                boolean disabled = pageConfig.getBooleanValue("disabled");
                if (!disabled) {
                    String name = pageConfig.getString("name");
                    result.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isPreRenderEnabled(String url) {
        if (InstrumentAPI.support($surgeonFlag,"7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7",new Object[]{url})).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Debug builds enable pre-rendering for any non-empty URL without consulting
        // configuration.
        if (Global.isDebug()) {
            return true;
        }

        JSONObject data = (JSONObject) SpacexServiceSupport.instance()
                .getData("com.alibaba.mobile.offerdetail", "ODH5PreRenderConfig");
        if (data != null && !data.isEmpty()) {
            JSONArray config = data.getJSONArray("config");
            if (config != null && !config.isEmpty()) {
                for (int i = 0; i < config.size(); i++) {
                    JSONObject o = config.getJSONObject(i);

                    boolean enable = o.getBooleanValue("enable");
                    if (!enable) {
                        continue;
                    }

                    String targetUrl = o.getString("url");

                    // Requires an exact match of the whole URL string, so a URL that differs only
                    // in its query does not match; disabled entries were skipped above.
                    if (TextUtils.equals(targetUrl, url))
                        return true;
                }
            }
        }

        return false;
    }

    public static JSONObject getUrlParamParsingConfig() {
        if (InstrumentAPI.support($surgeonFlag,"8")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("8",new Object[0]);
        }
        JSONObject data = (JSONObject) SpacexServiceSupport.instance()
                .getData("com.alibaba.mobile.offerdetail", "ODUrlParamParsingConfig");
        // Only a null result gets the default, and an empty configured object is returned as is.
        // The default holds urlMaxLength 1024 and two parameter keys.
        if (data == null) {
            data = new JSONObject();
            data.put("urlMaxLength", 1024);
            List<String> paramKeys = Arrays.asList("cbu_ad_adgroup_id", "cbu_ad_session_id");
            // Arrays.asList gives a fixed-size list, so callers cannot add keys to the default
            // list.
            data.put("paramKeys", paramKeys);
        }
        return data;
    }
}
