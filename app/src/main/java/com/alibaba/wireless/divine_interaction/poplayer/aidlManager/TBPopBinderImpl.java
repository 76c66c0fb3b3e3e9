/*
 * Exposes pop-layer configuration and bind-info storage to other processes through an AIDL binder
 * stub. Each method passes its arguments unchanged to one of two singletons: OrangeConfigManager
 * for switches, invalid-activity lists, crowd token and timeout, logging, UT, app-monitor and AB
 * settings, and PopBindInfoManager for named key/value bind info and values bound to native. No
 * state is kept here, so a caller in another process sees whatever those singletons hold in the
 * process that hosts this binder. Calls from another process arrive on binder pool threads, not
 * the main thread.
 */
package com.alibaba.wireless.divine_interaction.poplayer.aidlManager;

import android.os.RemoteException;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.wireless.divine_interaction.ITBPopAidlInterface;
import com.alibaba.wireless.divine_interaction.poplayer.info.OrangeConfigManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopBindInfoManager;

import java.util.List;

/**
 * The Stub base class unmarshals each incoming transaction and dispatches it to the matching
 * override below, then marshals the returned value, such as a String list, back to the caller.
 */
public class TBPopBinderImpl extends ITBPopAidlInterface.Stub {

    /**
     * The block string is handed over unparsed; any interpretation of it happens in
     * OrangeConfigManager.
     */
    @Override
    public void updateSubProcessShouldPop(String block) throws RemoteException {
        OrangeConfigManager.instance().updateSubProcessShouldPop(block);
    }

    @Override
    public boolean isSubProcessShouldPop() throws RemoteException {
        return OrangeConfigManager.instance().isSubProcessShouldPop();
    }

    @Override
    public List<String> getInValidActivities() {
        return OrangeConfigManager.instance().getInValidActivities();
    }

    @Override
    public List<String> getInValidZenlarexMehods() {
        return OrangeConfigManager.instance().getInValidZenlarexMethods();
    }

    @Override
    public String getCrowdToken() throws RemoteException {
        return OrangeConfigManager.instance().getCrowdToken();
    }

    @Override
    public long getCrowdTimeout() throws RemoteException {
        return OrangeConfigManager.instance().getCrowdTimeout();
    }

    @Override
    public boolean getTLogCategoryEnable(String category, int level) {
        return OrangeConfigManager.instance().getTLogCategoryEnable(category, level);
    }

    @Override
    public boolean getUTEnable(String category, BaseConfigItem configItem) {
        return OrangeConfigManager.instance().getUTEnable(category, configItem);
    }

    /**
     * defaultValue is only forwarded, so any fallback comes from the delegate; this method adds
     * none of its own.
     */
    @Override
    public boolean getUTCategoryEnable(String category, BaseConfigItem configItem, boolean defaultValue) {
        return OrangeConfigManager.instance().getUTCategoryEnable(category, configItem, defaultValue);
    }

    @Override
    public boolean getAppMonitorEnable() {
        return OrangeConfigManager.instance().getAppMonitorEnable();
    }

    @Override
    public boolean getAppMonitorPointEnable(String monitorPoint) {
        return OrangeConfigManager.instance().getAppMonitorPointEnable(monitorPoint);
    }

    /**
     * The put, get and clean calls all take the same name argument, so a caller reaches what it
     * stored by passing that same name to getGlobalBindInfo or cleanGlobalBindInfo.
     */
    @Override
    public boolean putGlobalBindInfo(String name, String key, String value) {
        return PopBindInfoManager.instance().putInfo(name, key, value);
    }

    @Override
    public String getGlobalBindInfo(String name, String key, String defaultValue) {
        return PopBindInfoManager.instance().getInfo(name, key, defaultValue);
    }

    /**
     * Unlike the global bind info calls, this pair takes only a key and no name.
     */
    @Override
    public String readValueFromNative(String key, String defaultValue) {
        return PopBindInfoManager.instance().readValueFromNative(key, defaultValue);
    }

    @Override
    public boolean bindValueToNative(String key, String value) {
        return PopBindInfoManager.instance().bindValueToNative(key, value);
    }

    @Override
    public void cleanGlobalBindInfo(String name) {
        PopBindInfoManager.instance().cleanInfo(name);
    }

    @Override
    public boolean isAbEnable() throws RemoteException {
        return OrangeConfigManager.instance().isAbEnable();
    }

    @Override
    public List<String> getEnableABConfigKey() throws RemoteException {
        return OrangeConfigManager.instance().getEnableABConfigKey();
    }

}
