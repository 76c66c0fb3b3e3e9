/*
 * Answers the image strategy's questions about the environment. Config strings come from
 * ConfigHelper2, slow-network status comes from the network library's speed sampling, and WebP
 * support comes from the flag that initPhenix computes from Pexode.
 */
package com.alibaba.wireless.image.phenix.support;

import anet.channel.monitor.NetworkSpeed;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.status.NetworkStatusMonitor;
import anet.channel.util.ALog;

import anetwork.channel.monitor.b_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ConfigHelper2;
import com.taobao.tao.image.IImageStrategySupport;

import java.util.concurrent.atomic.AtomicBoolean;

import anet.channel.monitor.BandWidthSampler;

/**
 * Support object for the image strategy holder; the WebP flag is fixed when it is constructed.
 */
public final class StrategySupport implements IImageStrategySupport {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Final, so decoders registered after construction do not change the answer.
     */
    public final boolean webpSupported;

    @Override
    public final String getConfigString(String namespace, String key, String defaultValue) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this, namespace, key, defaultValue});
        }
        // The namespace, key and default pass straight through to ConfigHelper2.
        return ConfigHelper2.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public final boolean isNetworkSlow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        AtomicBoolean monitorState = b_2.a;
        NetworkSpeed networkSpeed = NetworkSpeed.Fast;
        try {
            BandWidthSampler speedSampler = BandWidthSampler.getInstance();
            boolean statusHelperState = NetworkStatusHelper.a;
            // A G2 network counts as speed code 1. Otherwise the sampled code is used, and any
            // failure leaves the result at Fast, so isNetworkSlow is false when in doubt.
            networkSpeed = NetworkSpeed.valueOfCode(NetworkStatusMonitor.c == NetworkStatusHelper.NetworkStatus.G2 ? 1 : speedSampler.getNetworkSpeed());
        } catch (Throwable th) {
            ALog.e("anet.Monitor", "getNetworkSpeed failed", null, th, new Object[0]);
        }
        // The sampled speed is mapped from one NetworkSpeed enum to the other by its numeric code.
        // Only a code that maps to Slow returns true, so Fast, the default, gives false.
        return anetwork.channel.monitor.speed.NetworkSpeed.valueOfCode(networkSpeed.getCode())
                == anetwork.channel.monitor.speed.NetworkSpeed.Slow;
    }

    @Override
    public final boolean isSupportWebP() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return this.webpSupported;
    }

    public StrategySupport(boolean webpSupported) {
        this.webpSupported = webpSupported;
    }
}
