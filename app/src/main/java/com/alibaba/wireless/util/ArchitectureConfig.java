/*
 * Reads the android_architecture_json settings that Orange delivers, keeps them as JSON text in
 * default SharedPreferences, and parses that text into static fields that decide whether the
 * hookActivityThreadHandler feature is on and which handleMessage errors it matches.
 * registerDefaultOrangeListener first calls loadConfig, then, in the main process only, registers
 * a one-shot listener that writes new config text to preferences. loadConfig fills didConfig,
 * hookConfig and hookEnable and latches inited, and isHookEnabled and isHookHandleMessageError
 * both call it first, so they read the same parsed state. Text written by the listener is parsed
 * only while inited is still false.
 */
package com.alibaba.wireless.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.ProcessUtils2;

public final class ArchitectureConfig {

    /**
     * When InstrumentAPI.support accepts this handle for a method's id, that method passes its
     * arguments to surgeon$dispatch and returns that result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The whole parsed cache, replaced on each loadConfig pass until inited latches.
     */
    public static volatile JSONObject didConfig = null;

    /**
     * The hookActivityThreadHandler object from didConfig, or null when the cache lacks it.
     */
    public static volatile JSONObject hookConfig = null;

    public static volatile Integer hookEnable = null;//android_architecture_json.hookActivityThreadHandler.enable

    /**
     * Set true only once hookConfig is found; while it stays false, every loadConfig call re-reads
     * and re-parses the preferences.
     */
    public static volatile boolean inited = false;

    public static void registerDefaultOrangeListener(final Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context});
            return;
        }
        try {
            // Parses the stored cache before the process check, so non-main processes still get
            // the stored config even though they never register a listener.
            loadConfig(context);
            if (!ProcessUtils2.isMainProcess(context)) {
                return;
            }
            // Its update handler below persists raw text and does not touch the static fields, so
            // an already loaded config is not replaced within this process.
            OrangeConfig.getInstance().registerListener(new String[]{"android_architecture_json"},
                new OConfigListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onConfigUpdate(String namespace, Map<String, String> infos) {
                        ISurgeon listenerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(listenerSurgeon, "1")) {
                            listenerSurgeon.surgeon$dispatch("1", new Object[]{this, namespace, infos});
                            return;
                        }
                        if ("android_architecture_json".equals(namespace)) {
                            // Unregisters itself on its first matching callback, so at most one
                            // update is written per registration.
                            OrangeConfig.getInstance().unregisterListener(new String[]{"android_architecture_json"}, this);
                            String appVersion = VersionUtil.getVersionName(context);
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                            String lastV = preferences.getString("android_architecture_json_orange_version", "");
                            // Joins app version and Orange's configVersion; for example, version
                            // 1.0 with configVersion 7 gives 1.0_7, so either an app upgrade or a
                            // new config revision counts as a change.
                            String newVersion = appVersion + "_" + infos.get("configVersion");
                            StringBuilder logBuilder = new StringBuilder();
                            // Falls back to the text {} when Orange has no custom config, the same
                            // default that loadConfig uses.
                            String value = OrangeConfig.getInstance().getCustomConfig(namespace, "{}");
                            logBuilder.append("updateOrange namespace:").
                                append(namespace).append(" app_version:").append(appVersion).
                                    append(" lastV:").append(lastV).
                                append(" newVersion:").append(newVersion).append(" infos:").
                                append(value);
                            AdapterForTLog.loge("DOJsonUtil", logBuilder.toString());
                            // The cache and its version key are written together, and the write is
                            // skipped when the key matches, so a repeat of the same revision
                            // leaves preferences untouched.
                            if (!TextUtils.equals(newVersion, lastV)) {
                                preferences.edit().putString("android_architecture_json_cache", value).
                                        putString("android_architecture_json_orange_version", newVersion).apply();
                            }
                        }
                    }
                }
                , true
            );
        } catch (Throwable e) {
            // Any failure, including one from loadConfig or from the Orange registration, is
            // logged and not passed to the caller.
            AdapterForTLog.loge("DOJsonUtil", "registerDefaultOrangeListener error " + e.getMessage(), e);
        }
    }

    /**
     * Returns true once the hook section has been parsed; when that section is missing or parsing
     * throws, it returns false and leaves inited false, so a later call tries again.
     */
    public static boolean loadConfig(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{context})).booleanValue();
        }
        if (inited) {
            return inited;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // A missing cache parses as an empty object, whose hookActivityThreadHandler lookup
            // yields null.
            didConfig = JSON.parseObject(
                    preferences.getString("android_architecture_json_cache", "{}"));//架构json配置
            hookConfig = didConfig.getJSONObject("hookActivityThreadHandler");//架构hook配置开关
            if (hookConfig != null) {
                // enable may be absent, which leaves hookEnable null while inited still becomes
                // true; isHookEnabled then reports false.
                hookEnable = hookConfig.getInteger("enable");
                inited = true;
            }
        } catch (Throwable e) {
            return inited;
        }
        return inited;
    }

    public static boolean isHookEnabled(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{application})).booleanValue();
        }
        // Needs both the loaded state and a non-null enable value; ArchConfig.isInSampleBucket
        // makes the final decision from that value.
        if (loadConfig(application) && hookEnable != null) {
            return ArchConfig.isInSampleBucket(hookEnable);
        }
        return false;
    }

    /**
     * Reports whether the throwable's message matches any pattern in hookConfig's
     * hookHandleMessageErrorArr; find() searches anywhere in the message rather than requiring a
     * full match, and unloaded config returns false.
     */
    public static boolean isHookHandleMessageError(Context context, Throwable throwable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{context, throwable})).booleanValue();
        }
        boolean isHook = false;
        if (loadConfig(context) && hookConfig != null) {
            String message = throwable.getMessage();
            try {
                JSONArray array = hookConfig.getJSONArray("hookHandleMessageErrorArr");
                // Patterns are tried in array order, and the first match stops the loop.
                if (array != null && !array.isEmpty()) {
                    for (int index = 0; index < array.size(); index ++) {
                        String regular = array.getString(index);
                        // A pattern that fails to compile, or a null message, throws here and is
                        // skipped without logging, so one bad entry does not stop the rest.
                        try {
                            Pattern pattern = Pattern.compile(regular);
                            Matcher matcher = pattern.matcher(message);
                            if (matcher.find()) {
                                isHook = true;
                                AdapterForTLog.logi("DOJsonUtil", "isHookHandleMessageErrorArr regular:" + regular + " match errorMsg:" + message);
                                break;
                            }
                        } catch (Throwable throwable1) {
                        }
                    }
                }
            } catch (Throwable e) {
                AdapterForTLog.loge("DOJsonUtil", "isHookHandleMessageErrorArr error " + e.getMessage(), e);
            }
            // Logged whether or not anything matched, with the message and the result.
            AdapterForTLog.logi("DOJsonUtil", "isHookHandleMessageErrorArr errorMsg " + message + " hook:" + isHook);
            return isHook;
        }
        return false;
    }

}
