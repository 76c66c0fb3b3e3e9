/*
 * Keeps string values per key in a two-level map (outer key to an inner map of bind key to value)
 * and serves them in the main process; instance() hands other processes an adapter instead.
 * putInfo and getInfo address any bind key, while bindValueToNative and readValueFromNative use
 * the inner key "native", so both pairs share one inner map per outer key. The Activity overloads
 * turn an activity into its key code through InternalTriggerController and call the String forms.
 * cleanInfo drops an outer key with all its bindings. Each method first hands the call to the
 * surgeon when it supports that method's id.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.info.IPopBindInfo;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.info.PopBindSubAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 弹层绑定信息管理类
 */
public class PopBindInfoManager implements IPopBindInfo {

    private static transient ISurgeon $surgeonFlag;

    /**
     * The holder class builds the main-process singleton on first use of instance(), not when this
     * manager class loads.
     */
    private static class SingletonHolder {
        private static PopBindInfoManager instance = new PopBindInfoManager();
    }

    private static final String NATIVE_KEY = "native";

    public static IPopBindInfo instance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            Object obj = surgeon.surgeon$dispatch("1", new Object[0]);
            return (IPopBindInfo) obj;
        }
        // Main-process callers share the one holder instance and therefore one map.
        if (PopLayer.getReference().isMainProcess()) {
            return SingletonHolder.instance;
        }
        // Non-main processes go through the sub-process adapter
        return PopBindSubAdapter.instance();
    }

    /**
     * The outer key is a pop key or an activity key code, and the inner map holds bind-key values
     * plus the "native" slot. Writers lock this map, but readers and cleanInfo do not.
     */
    private Map<String, Map<String, String>> mGlobalPopInfoMap = new ConcurrentHashMap<>();

    @Override
    public boolean putInfo(String popKey, String bindKey, String info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            Object obj = surgeon.surgeon$dispatch("2", new Object[]{this, popKey, bindKey, info});
            return ((Boolean) obj).booleanValue();
        }
        // An empty or null popKey or bindKey stores nothing and returns false. info must be
        // non-null because ConcurrentHashMap rejects null values.
        if (TextUtils.isEmpty(popKey)) {
            return false;
        }
        if (TextUtils.isEmpty(bindKey)) {
            return false;
        }
        // The get-or-create and the put run under one lock. Without it, two writers for a new
        // popKey could each build an inner map, and the later put would discard the other's entry.
        synchronized (this.mGlobalPopInfoMap) {
            Map<String, String> map = this.mGlobalPopInfoMap.get(popKey);
            if (map == null) {
                map = new ConcurrentHashMap<>();
            }
            map.put(bindKey, info);
            // Putting back an existing inner map changes nothing; the put matters only when the
            // map was just created.
            this.mGlobalPopInfoMap.put(popKey, map);
        }
        return true;
    }

    @Override
    public String getInfo(String popKey, String bindKey, String fallbackKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            Object obj = surgeon.surgeon$dispatch("3", new Object[]{this, popKey, bindKey, fallbackKey});
            return (String) obj;
        }
        if (TextUtils.isEmpty(popKey)) {
            return "";
        }
        if (TextUtils.isEmpty(bindKey)) {
            return "";
        }
        Map<String, String> map = this.mGlobalPopInfoMap.get(popKey);
        if (map == null) {
            return "";
        }
        // A non-empty fallbackKey replaces bindKey in the lookup: getInfo("p", "a", "b") returns
        // the value under "b" even if "a" is set, though bindKey must still be non-empty to reach
        // here. A missing inner entry yields null, while the earlier misses yield "".
        if (TextUtils.isEmpty(fallbackKey)) {
            return map.get(bindKey);
        }
        return map.get(fallbackKey);
    }

    public String readValueFromNative(Activity activity, String bindKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            Object obj = surgeon.surgeon$dispatch("4", new Object[]{this, activity, bindKey});
            return (String) obj;
        }
        if (activity == null) {
            return "";
        }
        // The activity key code is the outer key, so this returns the same value as the String
        // overload called with that code.
        String activityKeyCode = InternalTriggerController.getActivityKeyCode(activity);
        String readValueFromNative = readValueFromNative(activityKeyCode, bindKey);
        return readValueFromNative;
    }

    @Override
    public String readValueFromNative(String key, String bindKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            Object obj = surgeon.surgeon$dispatch("5", new Object[]{this, key, bindKey});
            return (String) obj;
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        Map<String, String> map = this.mGlobalPopInfoMap.get(key);
        if (map == null) {
            return "";
        }
        // An empty bindKey reads the slot that bindValueToNative writes. After
        // bindValueToNative("k", "v"), both readValueFromNative("k", "") and getInfo("k",
        // "native", null) return "v".
        if (TextUtils.isEmpty(bindKey)) {
            return map.get("native");
        }
        return map.get(bindKey);
    }

    public boolean bindValueToNative(Activity activity, String bindValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            Object obj = surgeon.surgeon$dispatch("6", new Object[]{this, activity, bindValue});
            return ((Boolean) obj).booleanValue();
        }
        if (activity == null) {
            return false;
        }
        String activityKeyCode = InternalTriggerController.getActivityKeyCode(activity);
        boolean bindValueToNative = bindValueToNative(activityKeyCode, bindValue);
        return bindValueToNative;
    }

    @Override
    public boolean bindValueToNative(String key, String bindValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            Object obj = surgeon.surgeon$dispatch("7", new Object[]{this, key, bindValue});
            return ((Boolean) obj).booleanValue();
        }
        // Only the key is checked. bindValue is stored as given and must be non-null for
        // ConcurrentHashMap.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        synchronized (this.mGlobalPopInfoMap) {
            Map<String, String> map = this.mGlobalPopInfoMap.get(key);
            if (map == null) {
                map = new ConcurrentHashMap<>();
            }
            map.put("native", bindValue);
            this.mGlobalPopInfoMap.put(key, map);
        }
        return true;
    }

    @Override
    public void cleanInfo(String popKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, popKey});
            return;
        }
        if (TextUtils.isEmpty(popKey)) {
            return;
        }
        // Removes every binding for this key, including its "native" value, without taking the
        // writers' lock.
        this.mGlobalPopInfoMap.remove(popKey);
    }
}
