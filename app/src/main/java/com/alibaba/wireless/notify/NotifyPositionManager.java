/*
 * Keeps one NotifyRegistry per NotifyType value in a static map and hands them out by type through
 * a shared instance. getInstance and getPosition each first ask InstrumentAPI whether the static
 * $surgeonFlag supports their id string. If it does, they return whatever the flag's
 * surgeon$dispatch gives and skip their own body.
 */
package com.alibaba.wireless.notify;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

import app.notify.NotifyRegistry;

public final class NotifyPositionManager {

    public static final NotifyPositionManager instance = new NotifyPositionManager();
    public static HashMap positions;

    public NotifyPositionManager() {
        // positions is static but filled here, so every construction replaces the whole map; the
        // eagerly built instance field does this when the class loads.
        positions = new HashMap();
        for (NotifyType type : NotifyType.values()) {
            positions.put(type, new NotifyRegistry());
        }
    }

    public final static NotifyPositionManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NotifyPositionManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    /** The shared manager, as getInstance gives it. */
    public static NotifyPositionManager instance() {
        return getInstance();
    }

    /** The registry of the type, as getPosition gives it. */
    public final NotifyPosition getNotifyPosition(NotifyType type) {
        return getPosition(type);
    }

    public final NotifyPosition getPosition(NotifyType type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (NotifyPosition) surgeon.surgeon$dispatch("2", new Object[]{this, type});
        }

        // A type without an entry, such as null, yields null.
        return (NotifyPosition) positions.get(type);
    }


    public enum NotifyType {
        NONE,
        NOTIFY,
        MESSAGE,
        MYALI,
        WANG_WANG,
        PLUGIN
    }


    private static transient ISurgeon $surgeonFlag;

}
