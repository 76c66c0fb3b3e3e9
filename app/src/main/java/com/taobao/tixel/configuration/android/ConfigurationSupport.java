/*
 * Collects variables describing the launch intent, the device and a hashed device identity into a
 * caller-supplied map, keyed by the VAR_ constants. Each helper writes only its own keys, so
 * callers combine them on one map.
 */
package com.taobao.tixel.configuration.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.tixel.android.os.SystemProperties;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ConfigurationSupport {
    public static final String VAR_PLATFORM = "platform";
    public static final String VAR_BOARD = "board";
    public static final String VAR_HARDWARE = "hardware";
    public static final String VAR_BRAND = "brand";
    public static final String VAR_MODEL = "model";
    public static final String VAR_VERSION = "version";
    public static final String VAR_DID_HASH = "did_hash";
    public static final String VAR_SCENARIO = "scenario";

    private static final String QUERY_SCENARIO = "tixel-scenario";
    private static final String QUERY_BIZ_SCENE = "biz_scene";

    /**
     * Masking with this value clears only the top bit, so the hash is never negative.
     */
    private static final long ORANGE_DID_HASH_SALT = 0x7FFF_FFFF_FFFF_FFFFL;

    public static void fillSessionDescription(Map<String, Object> variableSet, Intent intent) {
        String scenario = null;
        Uri data;
        // The tixel-scenario parameter wins over biz_scene. With no intent, no data URI or neither
        // parameter, VAR_SCENARIO is still written as null, replacing any earlier value.
        if (null != intent && null != (data = intent.getData())) {
            scenario = data.getQueryParameter(QUERY_SCENARIO);
            if (null == scenario) {
                // 新的biz_scene
                scenario = data.getQueryParameter(QUERY_BIZ_SCENE);
            }
        }

        variableSet.put(VAR_SCENARIO, scenario);
    }

    public static void fillScenario(Map<String, Object> variableSet, Map<String, ?> property) {
        Object scenario = property.get(QUERY_BIZ_SCENE);
        // Missing or non-string values leave any existing scenario untouched, unlike
        // fillSessionDescription.
        if (scenario instanceof String) {
            variableSet.put(VAR_SCENARIO, scenario);
        }
    }

    public static void fillDeviceDescription(Map<String, Object> variableSet) throws Exception {
        String platform = SystemProperties.get("ro.board.platform");

        variableSet.put(VAR_BOARD, Build.BOARD);
        variableSet.put(VAR_BRAND, com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND());
        variableSet.put(VAR_MODEL, com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
        variableSet.put(VAR_HARDWARE, Build.HARDWARE);
        variableSet.put(VAR_PLATFORM, platform);
        variableSet.put(VAR_VERSION, Build.VERSION.SDK_INT);
    }

    public static void fillDeviceIdentity(Map<String, Object> varSet, String deviceIdentity) throws Exception {
        varSet.put(VAR_DID_HASH, getDeviceIdentityHash(deviceIdentity));
    }

    public static long getDeviceIdentityHash(final String deviceIdentity) throws Exception {
        // Null and empty identities both hash to 0.
        if (TextUtils.isEmpty(deviceIdentity)) {
            return 0;
        }
        long hash = 0;
        // Polynomial hash over the ASCII bytes, where characters outside ASCII become '?' bytes.
        // Example: "ab" gives 97, then 97*31+98 = 3105. Overflow wraps silently before the sign
        // bit is masked.
        for (byte b : deviceIdentity.getBytes(StandardCharsets.US_ASCII)) {
            hash = (hash * 31) + (b & 0xff);
        }
        hash &= ORANGE_DID_HASH_SALT;
        return hash;
    }

}
