/*
 * A Runnable whose run does nothing, usable wherever a task is required.
 */
package com.alibaba.wireless.net;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class EmptyRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void run() {

    }
}
