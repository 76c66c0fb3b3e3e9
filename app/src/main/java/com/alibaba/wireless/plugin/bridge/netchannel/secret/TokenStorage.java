/*
 * Converts app-key token maps to and from JSON with fastjson and keeps string values in
 * SecurityGuardManager's dynamic data store, one value per key. HttpsSend reads the value stored
 * under the login id with securityGetData and parses it with json2Map, and securityStorageData is
 * the matching writer.
 */
package com.alibaba.wireless.plugin.bridge.netchannel.secret;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.util.Map;

public class TokenStorage {
    private static transient ISurgeon $surgeonFlag;

    public static Map<String, Sd> json2Map(String json) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Map) iSurgeon.surgeon$dispatch("1", new Object[]{json});
        }
        // The anonymous TypeReference keeps the Map<String, Sd> generic types, so values are
        // parsed into Sd objects rather than plain JSON objects.
        return JSON.parseObject(json, new TypeReference<Map<String, Sd>>() {
        });
    }

    public static String Map2Json(Map map) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{map});
        }
        return JSON.toJSONString(map);
    }

    public static void securityStorageData(String key, String data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{key, data});
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(data)) {
            SecurityGuardManager instance = SecurityGuardManager.getInstance(AppUtil.getApplication());
            if (instance == null) {
                return;
            }
            IDynamicDataStoreComponent dynamicDataStoreComp = instance.getDynamicDataStoreComp();
            if (dynamicDataStoreComp != null && dynamicDataStoreComp.putString(key, data)) {
                System.out.println("success!");
            }
        }
    }

    public static String securityGetData(String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{key});
        } else if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            SecurityGuardManager instance = SecurityGuardManager.getInstance(AppUtil.getApplication());
            if (instance == null) {
                return "";
            }
            IDynamicDataStoreComponent dynamicDataStoreComp = instance.getDynamicDataStoreComp();
            if (dynamicDataStoreComp == null) {
                return "";
            }
            String string = dynamicDataStoreComp.getString(key);
            if (string != null) {
                System.out.println("success!");
            }
            return string;
        }
    }
}
