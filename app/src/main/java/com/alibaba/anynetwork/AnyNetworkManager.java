// Stand-in for the outside class AnyNetworkManager (com.alibaba.anynetwork, not served): the members that the app calls.
// It sits here, beside the tree's ANConfig and its IAnyNetwork implementation that it hands out: the global network
// (one UnSupportUninstallAnyNetworkImpl, made on first use) and the global config that services are started with.
package com.alibaba.anynetwork;

import com.alibaba.anynetwork.config.ANConfig;
import com.alibaba.anynetwork.impl.UnSupportUninstallAnyNetworkImpl;

public class AnyNetworkManager {
    private static final ANConfig CONFIG = new ANConfig();
    private static volatile IAnyNetwork globalAnyNetwork;

    public AnyNetworkManager() {
    }

    /** The global config (services installed are initialised with it). */
    public static ANConfig getConfig() {
        return CONFIG;
    }

    public static IAnyNetwork getGlobalAnyNetwork() {
        IAnyNetwork network = globalAnyNetwork;
        if (network == null) {
            synchronized (AnyNetworkManager.class) {
                network = globalAnyNetwork;
                if (network == null) {
                    network = new UnSupportUninstallAnyNetworkImpl();
                    globalAnyNetwork = network;
                }
            }
        }
        return network;
    }
}
