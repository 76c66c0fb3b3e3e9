/*
 * Records Weex2 instance hash codes in one process-wide list so callers can save a code, check
 * whether it is present and remove it. The list is a static CopyOnWriteArrayList, so reads and
 * writes from different threads all see the same data. Each public method first asks InstrumentAPI
 * whether its id ("1" to "4") is supported; if so, it returns the dispatched result instead of
 * touching the list.
 */
package com.alibaba.wireless.roc.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Weex2实例hashCode管理工具
 */

public class Weex2InstanceManagerUtil {
    private static transient ISurgeon $surgeonFlag;
    private static final CopyOnWriteArrayList<String> hashCodeList = new CopyOnWriteArrayList<>();
    /**
     * Set from the holder during static initialisation, so every getInstance call returns this
     * same object.
     */
    private static final Weex2InstanceManagerUtil instance = Weex2InstanceManagerUtilHolder.INSTANCE;

    public static Weex2InstanceManagerUtil getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Weex2InstanceManagerUtil) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public void saveHashCode(String hashcode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, hashcode});
            return;
        }
        // The contains check keeps repeated saves from adding duplicate entries.
        if (!hashCodeList.contains(hashcode)) {
            hashCodeList.add(hashcode);
        }
    }

    public boolean isAlreadyBelonged(String hashcode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, hashcode});
        }
        // Returning early on an empty list gives the same answer contains would.
        if (hashCodeList.isEmpty()) {
            return false;
        }
        return hashCodeList.contains(hashcode);
    }

    public void clear(String hashcode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, hashcode});
            return;
        }
        if (hashCodeList.isEmpty()) {
            return;
        }
        // remove(Object) drops the first matching entry; a code that is absent leaves the list
        // unchanged.
        if (hashCodeList.contains(hashcode)) {
            hashCodeList.remove(hashcode);
        }
    }

    /**
     * Private, so the holder is the only place an instance is created.
     */
    @SuppressWarnings("unused")
    private Weex2InstanceManagerUtil() {

    }

    public static class Weex2InstanceManagerUtilHolder {
        private static final Weex2InstanceManagerUtil INSTANCE = new Weex2InstanceManagerUtil();

        private Weex2InstanceManagerUtilHolder() {
        }
    }
}
