/*
 * Reads two purchase-page settings from a JSON object that SpacexServiceSupport holds under the
 * namespace "com.alibaba.wireless.quality" and the key "od_config". Both getters fetch that object
 * through getODConfigJson and catch any exception, so a missing or unreadable config gives false
 * or null instead of a crash.
 */
package com.alibaba.wireless.divine_purchase.common;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class Config {
    private transient static ISurgeon $surgeonFlag;

    public static boolean isPurchaseEnbleDHDTab() {
        ISurgeon surgeon = $surgeonFlag;
        // Each method first asks the instrumentation flag about its own key. When the flag reports
        // support, the flag's dispatch result replaces the body below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        boolean isEnableDHDTab = false;
        try {
            JSONObject odConfig = getODConfigJson();
            // If getODConfigJson returns null, the NullPointerException falls into the catch and
            // the tab stays disabled. A missing key also gives false.
            isEnableDHDTab = odConfig.getBooleanValue("purchaseEnbleDHDTab");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnableDHDTab;
    }

    public static String getPurchaseDHDUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        String purchaseDHDUrl = null;
        try {
            JSONObject odConfig = getODConfigJson();
            purchaseDHDUrl = odConfig.getString("purchaseDHDUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return purchaseDHDUrl;
    }

    public static JSONObject getODConfigJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSONObject) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        return (JSONObject)SpacexServiceSupport.instance().getData("com.alibaba.wireless.quality", "od_config");
    }
}
