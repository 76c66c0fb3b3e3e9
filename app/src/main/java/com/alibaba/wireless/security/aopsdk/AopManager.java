package com.alibaba.wireless.security.aopsdk;

/**
 * Gives the wrappers under aopsdk.replace the bridge that their calls pass through.
 */
public class AopManager {

    private static final AopManager INSTANCE = new AopManager();

    private final AopBridge bridge = new AopBridge();

    public static AopManager getInstance() {
        return INSTANCE;
    }

    public AopBridge getBridge() {
        return bridge;
    }
}
