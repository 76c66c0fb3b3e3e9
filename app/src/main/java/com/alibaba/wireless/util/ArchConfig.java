/*
 * Keeps feature switches and thresholds that come from the Orange namespace
 * orange_android_architecture. registerDefaultOrangeListener registers ArchitectureConfigListener,
 * and only in the main process. When a new config version arrives, that listener reads the live
 * values through fetchOrangeConfig and copies them into default SharedPreferences under the prefix
 * orange_android_architecture_. The is* and get* accessors read that stored copy through
 * getConfigValue, so a pushed change reaches later reads rather than being looked up live, and
 * most switches are rollouts where isInSampleBucket compares the device utdid hash against the
 * stored threshold out of 10000. sendHit reports custom UT events and retries while analytics is
 * not yet initialised.
 */
package com.alibaba.wireless.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import android.taobao.windvane.jsbridge.UrlBuilder;
import android.taobao.windvane.util.LogMessageBuilder;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import logging.ProcessUtils2;

import java.util.HashMap;
import java.util.Map;

public final class ArchConfig {
    /**
     * Every static method here first asks InstrumentAPI.support about this flag with its own id
     * string; when that passes, the method hands its arguments to surgeon$dispatch and returns
     * that result instead of running its body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Result of the first isInterceptSgPackageBroadcast evaluation, kept for the rest of the
     * process, with null meaning not computed yet; volatile so other threads see it once set,
     * though two racing first calls may both compute it.
     */
    public static volatile Boolean interceptSgCache;
    /**
     * In-memory copy of the device utdid filled lazily by getUtdid; while it is empty, each lookup
     * goes back to SharedPreferences and UTDevice.
     */
    public static volatile String utdid = "";

    /** Caches the architecture Orange values locally once a new config version arrives. */
    static final class ArchitectureConfigListener implements OConfigListener {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Used to read the app version and the default SharedPreferences when an update arrives.
         */
        final Context context;

        ArchitectureConfigListener(Context context) {
            this.context = context;
        }

        /**
         * Acts only on the architecture namespace and unregisters itself first, so it runs at most
         * once per registration. It builds a version tag from the app version and the pushed
         * configVersion: app 5.1.0 with configVersion 88 gives "5.1.0_88". Only when that tag
         * differs from the stored one are all eleven values fetched and written, so a new app
         * version or a new config version forces a rewrite, while a repeat of the same pair leaves
         * the stored values untouched.
         */
        @Override
        public final void onConfigUpdate(String namespace, Map<String, String> map) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, namespace, map});
            } else if ("orange_android_architecture".equals(namespace)) {
                OrangeConfig.getInstance().unregisterListener(new String[]{"orange_android_architecture"}, this);
                Context context = this.context;
                String app_version = VersionUtil.getVersionName(context);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                String lastV = sp.getString("orange_android_architecture_orange_version", "");
                StringBuilder sb = UrlBuilder.concat(app_version, "_");
                sb.append(map.get("configVersion"));
                String newVersion = sb.toString();
                AdapterForTLog.loge("DOUtil", LogMessageBuilder.concat("updateOrange namespace:", namespace, " app_version:", app_version, " lastV:") + lastV + " newVersion:" + newVersion + " infos:" + OrangeConfig.getInstance().getConfigs(namespace));
                if (!TextUtils.equals(newVersion, lastV)) {
                    // These defaults match the ones the accessors below pass to getConfigValue for
                    // the keys they read, so a missing Orange key and a missing stored entry
                    // behave alike. A sample threshold of 10000 turns a switch on for any device
                    // with a utdid, and -1 excludes every remainder from 0 to 9999.
                    Integer needInitBatteryCanary = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(10000), "needInitBatteryCanary");
                    Integer gatherUIHandlerTimeConsuming = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(-1), "gatherUIHandlerTimeConsuming");
                    Integer gatherHandlerTimeConsuming = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(-1), "gatherHandlerTimeConsuming");
                    Integer gatherHandlerTimeConsumingThreshold = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(20), "gatherHandlerTimeConsumingThreshold");
                    Integer hookLooperObserver = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(-1), "hookLooperObserver");
                    Integer hookWeexAssert = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(10000), "hookWeexAssert");
                    Integer proxyRecyclerView = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(-1), "proxyRecyclerView");
                    Integer interceptSgPackageBroadcast = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(10000), "interceptSgPackageBroadcast");
                    Integer looperObserverTimeConsumingSampling = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(-1), "looperObserverTimeConsumingSampling");
                    Integer looperObserverTimeConsumingThreshold = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(50), "looperObserverTimeConsumingThreshold");
                    Integer aliZenlarexActAdjustResize = (Integer) ArchConfig.fetchOrangeConfig(Integer.valueOf(10000), "aliZenlarexActAdjustResize");
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putInt("orange_android_architecture_needInitBatteryCanary", needInitBatteryCanary.intValue());
                    edit.putInt("orange_android_architecture_gatherUIHandlerTimeConsuming", gatherUIHandlerTimeConsuming.intValue());
                    edit.putInt("orange_android_architecture_gatherHandlerTimeConsuming", gatherHandlerTimeConsuming.intValue());
                    edit.putInt("orange_android_architecture_gatherHandlerTimeConsumingThreshold", gatherHandlerTimeConsumingThreshold.intValue());
                    edit.putInt("orange_android_architecture_hookLooperObserver", hookLooperObserver.intValue());
                    edit.putInt("orange_android_architecture_hookWeexAssert", hookWeexAssert.intValue());
                    edit.putInt("orange_android_architecture_proxyRecyclerView", proxyRecyclerView.intValue());
                    edit.putInt("orange_android_architecture_interceptSgPackageBroadcast", interceptSgPackageBroadcast.intValue());
                    edit.putInt("orange_android_architecture_looperObserverTimeConsumingSampling", looperObserverTimeConsumingSampling.intValue());
                    edit.putInt("orange_android_architecture_looperObserverTimeConsumingThreshold", looperObserverTimeConsumingThreshold.intValue());
                    edit.putInt("orange_android_architecture_aliZenlarexActAdjustResize", aliZenlarexActAdjustResize.intValue());
                    // The version tag goes through the same editor as the values, so the tag and
                    // the values are saved together.
                    edit.putString("orange_android_architecture_orange_version", newVersion).apply();
                }
            }
        }
    }

    /**
     * Starts a report at retry count 0; the map may be null.
     */
    public static void sendHit(String arg, String type, String name, HashMap<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{arg, type, name, map});
            return;
        }
        sendHitWithRetry(0, arg, type, name, map);
    }

    /**
     * Sends a custom UT event on page "architecture" with event id 19999 once UTAnalytics reports
     * that it is initialised. Until then it posts a HitRetryTask with the same arguments and
     * retryCount, to run after 2000 ms. Once retryCount reaches 10, nothing is sent or scheduled,
     * and any exception is swallowed so reporting never throws to the caller.
     */
    public static void sendHitWithRetry(int retryCount, String arg, String type, String name, Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{arg, type, name, map, Integer.valueOf(retryCount)});
            return;
        }
        if (retryCount < 10) {
            try {
                if (UTAnalytics.getInstance().isInit()) {
                    Map<String, String> paramsClone;
                    if (map == null) {
                        paramsClone = new HashMap<>();
                    } else {
                        // Copies the caller's map so that adding retryCount leaves it unchanged;
                        // the retry task still receives the original map.
                        paramsClone = new HashMap<>(map);
                    }
                    // Tells the receiver how many waits came before this send, for example "0"
                    // when analytics was ready at the first try.
                    paramsClone.put("retryCount", String.valueOf(retryCount));
                    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("architecture", 19999, arg, type, name, paramsClone);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    return;
                }
                // Analytics not ready yet: try again later
                Handler_.getHandler().postDelayed(new HitRetryTask(retryCount, arg, type, name, map), 2000);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Other processes register nothing here and rely only on the SharedPreferences copy written by
     * the main process; errors are logged and not rethrown.
     */
    public static void registerDefaultOrangeListener(final Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{context});
            return;
        }
        try {
            if (ProcessUtils2.isMainProcess(context)) {
                OrangeConfig.getInstance().registerListener(new String[]{"orange_android_architecture"}, new ArchitectureConfigListener(context), true);
                OrangeUpdateTracker.init(context);
            }
        } catch (Throwable e) {
            AdapterForTLog.loge("DOUtil", "registerDefaultOrangeListener error " + e.getMessage(), e);
        }
    }

    /**
     * Reads the live Orange value for key as a string, using the default's string form as the
     * fallback, then parses it to the default's type. Because the parameter is an Integer, the
     * Integer branch is the one that runs. A value that does not parse, such as "abc", throws; the
     * error is logged and the default stays the result.
     */
    public static Object fetchOrangeConfig(Integer defaultV, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{key, defaultV});
        }
        Object v_T = defaultV;
        if (!InstrumentAPI.support(surgeon, "7")) {
            try {
                String v = OrangeConfig.getInstance().getConfig("orange_android_architecture", key, String.valueOf(defaultV));
                if ((Object) defaultV instanceof String) {
                    v_T = String.valueOf(v);
                } else if (defaultV instanceof Integer) {
                    v_T = Integer.valueOf(v);
                } else if ((Object) defaultV instanceof Boolean) {
                    v_T = Boolean.valueOf(v);
                } else if ((Object) defaultV instanceof Long) {
                    v_T = Long.valueOf(v);
                } else if ((Object) defaultV instanceof Float) {
                    v_T = Float.valueOf(v);
                }
            } catch (Throwable t) {
                AdapterForTLog.logw("DOUtil", "get error", t);
            }
            // Logs the final value, whether it was parsed or is the fallback.
            AdapterForTLog.logd("DOUtil", "get group:orange_android_architecture key:" + key + " v:" + v_T);
        } else {
            v_T = surgeon.surgeon$dispatch("7", new Object[]{"orange_android_architecture", key, defaultV});
        }
        return v_T;
    }

    /**
     * Reads the copy that ArchitectureConfigListener stored under "orange_android_architecture_"
     * plus key, falling back to defaultV when the entry is absent, so every accessor sees its
     * default until the first update is stored. Only the Integer branch runs for this parameter
     * type. If the stored entry is not an int, getInt throws, the error is logged and the default
     * is returned.
     */
    public static Object getConfigValue(Context context, String key, Integer defaultV) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon.surgeon$dispatch("3", new Object[]{context, key, defaultV});
        }
        Object v_T = defaultV;
        if (!InstrumentAPI.support(surgeon, "9")) {
            try {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                String skey = "orange_android_architecture_".concat(key);
                if ((Object) defaultV instanceof String) {
                    v_T = sp.getString(skey, (String) (Object) defaultV);
                } else if (defaultV instanceof Integer) {
                    v_T = Integer.valueOf(sp.getInt(skey, defaultV.intValue()));
                } else if ((Object) defaultV instanceof Boolean) {
                    v_T = Boolean.valueOf(sp.getBoolean(skey, ((Boolean) (Object) defaultV).booleanValue()));
                } else if ((Object) defaultV instanceof Long) {
                    v_T = Long.valueOf(sp.getLong(skey, ((Long) (Object) defaultV).longValue()));
                } else if ((Object) defaultV instanceof Float) {
                    v_T = Float.valueOf(sp.getFloat(skey, ((Float) (Object) defaultV).floatValue()));
                }
            } catch (Throwable t) {
                AdapterForTLog.logw("DOUtil", "get cache", t);
            }
        } else {
            v_T = surgeon.surgeon$dispatch("9", new Object[]{context, "orange_android_architecture", key, defaultV});
        }
        return v_T;
    }

    /** True when the device's utdid hash, taken modulo 10000, is below the given threshold. */
    public static boolean isInSampleBucket(int threshold) {
        ISurgeon surgeon = $surgeonFlag;
        boolean z = true;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{Integer.valueOf(threshold)})).booleanValue();
        }
        String utdid = getUtdid(AppUtil.getApplication());
        // Without a utdid, the device is outside every sample.
        if (TextUtils.isEmpty(utdid)) {
            return false;
        }
        // For example, a threshold of 500 admits remainders 0 to 499, about 5% of devices, and a
        // device keeps the same answer as long as its utdid stays the same.
        if (Math.abs(utdid.hashCode()) % 10000 >= threshold) {
            z = false;
        }
        return z;
    }

    /**
     * Reads the same key with the same default as isGatherHandlerTimeConsumingEnabled, so both
     * return the same answer.
     */
    public static boolean isGatherHandlerTimeConsuming(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "15") ? ((Boolean) surgeon.surgeon$dispatch("15", new Object[]{application})).booleanValue() : isInSampleBucket(((Integer) getConfigValue(application, "gatherHandlerTimeConsuming", Integer.valueOf(-1))).intValue());
    }

    public static boolean isGatherHandlerTimeConsumingEnabled(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "14") ? ((Boolean) surgeon.surgeon$dispatch("14", new Object[]{application})).booleanValue() : isInSampleBucket(((Integer) getConfigValue(application, "gatherHandlerTimeConsuming", Integer.valueOf(-1))).intValue());
    }

    public static boolean isNeedInitBatteryCanary(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "13") ? ((Boolean) surgeon.surgeon$dispatch("13", new Object[]{context})).booleanValue() : isInSampleBucket(((Integer) getConfigValue(context, "needInitBatteryCanary", Integer.valueOf(10000))).intValue());
    }

    public static boolean isHookLooperObserver(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "17") ? ((Boolean) surgeon.surgeon$dispatch("17", new Object[]{context})).booleanValue() : isInSampleBucket(((Integer) getConfigValue(context, "hookLooperObserver", Integer.valueOf(-1))).intValue());
    }

    /**
     * Returns the stored number as it is, with no sample check; the default is 20.
     */
    public static int getGatherHandlerTimeConsumingThreshold(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "16") ? ((Integer) surgeon.surgeon$dispatch("16", new Object[]{application})).intValue() : ((Integer) getConfigValue(application, "gatherHandlerTimeConsumingThreshold", Integer.valueOf(20))).intValue();
    }

    public static boolean isHookWeexAssert(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "20") ? ((Boolean) surgeon.surgeon$dispatch("20", new Object[]{application})).booleanValue() : isInSampleBucket(((Integer) getConfigValue(application, "hookWeexAssert", Integer.valueOf(10000))).intValue());
    }

    public static boolean isProxyRecyclerView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "21") ? ((Boolean) surgeon.surgeon$dispatch("21", new Object[]{context})).booleanValue() : isInSampleBucket(((Integer) getConfigValue(context, "proxyRecyclerView", Integer.valueOf(-1))).intValue());
    }

    public static boolean isInterceptSgPackageBroadcast(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return ((Boolean) surgeon.surgeon$dispatch("22", new Object[]{context})).booleanValue();
        }
        // Unlike the other switches, this answer is computed once per process and then served from
        // interceptSgCache, so a newer stored value is seen only after a restart.
        if (interceptSgCache != null) {
            return interceptSgCache.booleanValue();
        }
        boolean isInSampleBucket = isInSampleBucket(((Integer) getConfigValue(context, "interceptSgPackageBroadcast", Integer.valueOf(10000))).intValue());
        interceptSgCache = Boolean.valueOf(isInSampleBucket);
        return isInSampleBucket;
    }

    public static boolean isLooperObserverTimeConsumingSampling(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "18") ? ((Boolean) surgeon.surgeon$dispatch("18", new Object[]{context})).booleanValue() : isInSampleBucket(((Integer) getConfigValue(context, "looperObserverTimeConsumingSampling", Integer.valueOf(-1))).intValue());
    }

    public static int getLooperObserverTimeConsumingThreshold(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the stored number as it is, with no sample check; the default is 50.
        return InstrumentAPI.support(surgeon, "19") ? ((Integer) surgeon.surgeon$dispatch("19", new Object[]{context})).intValue() : ((Integer) getConfigValue(context, "looperObserverTimeConsumingThreshold", Integer.valueOf(50))).intValue();
    }

    public static boolean isAliZenlarexActAdjustResize(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "23") ? ((Boolean) surgeon.surgeon$dispatch("23", new Object[]{context})).booleanValue() : isInSampleBucket(((Integer) getConfigValue(context, "aliZenlarexActAdjustResize", Integer.valueOf(10000))).intValue());
    }

    /**
     * Looks up the utdid in three steps: the static field, then "sp_default_utdid_key" in default
     * SharedPreferences, then UTDevice. A newly obtained id is saved so later launches reuse it.
     * With a null application it logs a warning and returns the field, which is still empty at
     * that point.
     */
    private static String getUtdid(Application context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{context});
        } else if (!TextUtils.isEmpty(utdid)) {
            return utdid;
        } else {
            if (context != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                utdid = sp.getString("sp_default_utdid_key", "");
                if (TextUtils.isEmpty(utdid)) {
                    utdid = UTDevice.getUtdid(context);
                    sp.edit().putString("sp_default_utdid_key", utdid).apply();
                }
            } else {
                AdapterForTLog.logw("DOUtil", "ab get utdid fail");
            }
            return utdid;
        }
    }
}
