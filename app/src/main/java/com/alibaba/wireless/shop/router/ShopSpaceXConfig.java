/*
 * Holds the shop page's remote switches as static fields with built-in defaults and serves them
 * through static getters. init loads the configuration object for a fixed group and key from
 * SpacexServiceSupport and copies its entries into the fields. It then registers a listener that
 * reruns the same load whenever that data changes. Until init runs, or while the data is missing
 * or empty, the getters return the defaults. Each load also writes WNConfig.sSkipPage, so that
 * class's state changes with it.
 */
package com.alibaba.wireless.shop.router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.mellerel.config.WNConfig;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ShopSpaceXConfig {
    /**
     * When the installed ISurgeon supports a method's key, that method defers to surgeon$dispatch
     * instead of its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static String URL_SPACEX_UUID_BIZ_GROUP = "com.alibaba.mobile.dyshop";
    private static final String URL_SPACEX_UUID_DATA_KEY = "android_shop_config";
    /**
     * These defaults hold until a non-empty configuration is loaded: Weex disabled, not enabled
     * for all shops, rate hit, no native prefetch, parallel render on and render stack size 2.
     */
    private static Boolean sAllWeexDisabled = true;
    private static Boolean sAllWeexEnabledForAllShop = false;
    private static int sAllWeexEnabledCacheTime = 0;
    /**
     * Loads only add to this set and never clear it, so nicks from earlier loads remain and
     * duplicates collapse.
     */
    private static Set sAllWeexUserNickWhiteList = new HashSet();
    private static boolean sHitWeexRate = true;
    private static boolean sNativePrefetch = false;
    private static boolean sParallelRender = true;
    private static int sRenderStackSize = 2;
    private static JSONObject sShopConfig;

    private ShopSpaceXConfig() {
    }

    public static boolean allWeexDisable() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? ((Boolean) surgeon.surgeon$dispatch("4", new Object[0])).booleanValue() : sAllWeexDisabled.booleanValue();
    }

    public static boolean allWeexEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? ((Boolean) surgeon.surgeon$dispatch("5", new Object[0])).booleanValue() : sAllWeexEnabledForAllShop.booleanValue();
    }

    public static boolean hitWeexRate() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "7") ? ((Boolean) surgeon.surgeon$dispatch("7", new Object[0])).booleanValue() : sHitWeexRate;
    }

    /**
     * Loads first and then registers, so current data applies at once and later changes rerun
     * loadConfig.
     */
    public static void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
        } else {
            loadConfig();
            registerConfig();
        }
    }

    /**
     * Locally this returns false for any nick; only a surgeon handling key 6 can answer otherwise.
     */
    public static boolean isWhiteUserNick(String nick) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "6") ? ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{nick})).booleanValue() : false;
    }

    private static void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        // If the data is not a JSONObject, the cast throws and nothing changes. If a getter throws
        // partway through, fields assigned before the failing key keep their new values and later
        // ones keep their old values.
        try {
            sShopConfig = (JSONObject) SpacexServiceSupport.instance().getData(URL_SPACEX_UUID_BIZ_GROUP, URL_SPACEX_UUID_DATA_KEY);
            JSONObject config = sShopConfig;
            // A null or empty object leaves every field as it was, whether that is a default or an
            // earlier loaded value.
            if (config != null && config.size() > 0) {
                // fastjson's getBooleanValue and getIntValue return false and 0 for absent keys,
                // so a non-empty object that omits a key resets that field. For example, omitting
                // renderStackSize sets it to 0, not 2.
                sAllWeexDisabled = sShopConfig.getBooleanValue("allWeexDisabled");
                sAllWeexEnabledForAllShop = sShopConfig.getBooleanValue("allWeexEnabledForAllShop");
                sParallelRender = sShopConfig.getBooleanValue("parallelRender");
                sAllWeexEnabledCacheTime = sShopConfig.getIntValue("allWeexEnabledCacheTime");
                sRenderStackSize = sShopConfig.getIntValue("renderStackSize");
                // Rate is given in units of 1/10000
                int intValue = sShopConfig.getIntValue("allWeexEnabledRate");
                // nextFloat lies in [0, 1), so 2500 gives 0.25 and about a quarter of loads hit,
                // while 10000 or more always hits. The draw is repeated on every load, so each
                // data change can flip the result.
                if (new Random(System.currentTimeMillis()).nextFloat() <= intValue / 10000.0d) {
                    sHitWeexRate = true;
                } else {
                    sHitWeexRate = false;
                }
                sNativePrefetch = sShopConfig.getBooleanValue("nativePrefetch");
                // This writes directly into WNConfig, a static field belonging to another class.
                WNConfig.sSkipPage = sShopConfig.getBooleanValue("skipPage");
                JSONArray whiteList = sShopConfig.getJSONArray("allWeexUserNickWhiteList");
                if (whiteList != null) {
                    sAllWeexUserNickWhiteList.addAll(whiteList);
                }
            }
        } catch (Exception e) {
            // Malformed config is ignored; current values stay
        }
    }

    public static boolean nativePrefetch() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "10") ? ((Boolean) surgeon.surgeon$dispatch("10", new Object[0])).booleanValue() : sNativePrefetch;
    }

    public static boolean parallelRender() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "8") ? ((Boolean) surgeon.surgeon$dispatch("8", new Object[0])).booleanValue() : sParallelRender;
    }

    public static int renderStackSize() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "9") ? ((Integer) surgeon.surgeon$dispatch("9", new Object[0])).intValue() : sRenderStackSize;
    }

    private static void registerConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
        } else {
            // The listener ignores the passed json and rereads the whole object through
            // loadConfig, so it applies the service's current data rather than the event payload.
            SpacexServiceSupport.instance().registBizGroupListener(URL_SPACEX_UUID_BIZ_GROUP, URL_SPACEX_UUID_DATA_KEY, new SpacexBizGroupListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override // com.alibaba.wireless.spacex.SpacexBizGroupListener
                public void onDataChange(JSON json) {
                    ISurgeon listenerSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(listenerSurgeon, "1")) {
                        listenerSurgeon.surgeon$dispatch("1", new Object[]{this, json});
                    } else {
                        ShopSpaceXConfig.loadConfig();
                    }
                }
            });
        }
    }
}
