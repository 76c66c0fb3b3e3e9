package com.alibaba.wireless.security.aopsdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gives the wrappers under aopsdk.replace the bridge that their calls pass through.
 */
public class AopManager {

    private static final AopManager INSTANCE = new AopManager();

    private final AopBridge bridge = new AopBridge();

    private final List<Object> chainDelegates = new CopyOnWriteArrayList<>();

    public static AopManager getInstance() {
        return INSTANCE;
    }

    public AopBridge getBridge() {
        return bridge;
    }

    /** Adds a delegate to the chain that the wrapped calls are offered to, once each. */
    public void addChainDelegate(Object delegate) {
        if (delegate != null && !chainDelegates.contains(delegate)) {
            chainDelegates.add(delegate);
        }
    }
}
