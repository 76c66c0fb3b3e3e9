/*
 * Exposes bind-info storage through a single shared IPopBindInfo. Each operation (put, get, clean,
 * and native read/bind) forwards to TBPopAidlInfoManager.instance() with the same arguments and
 * returns its result. Each method first checks its surgeon hook id.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.info;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.poplayer.aidlManager.TBPopAidlInfoManager;

public class PopBindSubAdapter implements IPopBindInfo {
    private static transient ISurgeon $surgeonFlag = null;

    /**
     * Returns the holder's instance. The JVM creates it on the holder class's first use, so every
     * caller shares one object without explicit locking.
     */
    public static IPopBindInfo instance() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (IPopBindInfo) surgeon.surgeon$dispatch("1", new Object[0]) : SingletonHolder.instance;
    }

    /**
     * The result is whatever putGlobalBindInfo returns, with nothing checked or changed here.
     */
    public boolean putInfo(String type, String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, type, key, value})).booleanValue();
        }
        return TBPopAidlInfoManager.instance().putGlobalBindInfo(type, key, value);
    }

    public String getInfo(String type, String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this, type, key, value}) : TBPopAidlInfoManager.instance().getGlobalBindInfo(type, key, value);
    }

    public String readValueFromNative(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? (String) surgeon.surgeon$dispatch("4", new Object[]{this, key, value}) : TBPopAidlInfoManager.instance().readValueFromNative(key, value);
    }

    public boolean bindValueToNative(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, key, value})).booleanValue() : TBPopAidlInfoManager.instance().bindValueToNative(key, value);
    }

    /**
     * Clears by type alone through cleanGlobalBindInfo. There is no key argument, so it is not
     * limited to one entry.
     */
    public void cleanInfo(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, type});
        } else {
            TBPopAidlInfoManager.instance().cleanGlobalBindInfo(type);
        }
    }

    /**
     * Nested class whose static field is initialised only when instance() first touches it, which
     * makes creation lazy.
     */
    private static class SingletonHolder {
        private static IPopBindInfo instance = new PopBindSubAdapter();

        private SingletonHolder() {
        }
    }
}
