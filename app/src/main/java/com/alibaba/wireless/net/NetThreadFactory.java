/*
 * Creates the threads for NetListenerHelper's executor. Each thread's name is built by
 * StringUtil.appendCounter from the prefix NetListenerThread # and a shared AtomicInteger that
 * starts at 1.
 */
package com.alibaba.wireless.net;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import android.taobao.windvane.thread.StringUtil;

public final class NetThreadFactory implements ThreadFactory {
    private static transient ISurgeon $surgeonFlag;
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public final Thread newThread(@NonNull Runnable r) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Thread) surgeon.surgeon$dispatch("1", new Object[]{this, r});
        }
        // The counter belongs to this factory instance, so each NetListenerHelper's factory counts
        // on its own.
        return new Thread(r, StringUtil.appendCounter(threadCounter, new StringBuilder("NetListenerThread #")));
    }
}
