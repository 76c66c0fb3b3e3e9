/*
 * Implements NetDataListener with both callbacks left empty, so progress updates and arriving
 * results passed to this listener are discarded.
 */
package com.alibaba.wireless.guess.cyberv2.service;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import org.jetbrains.annotations.Nullable;

public final class NetDataListenerImpl implements NetDataListener {

    @Override
   public final void onProgress(@Nullable String apiName, int status, int progress) {}

    @Override
   public final void onDataArrive(@Nullable NetResult netResult) {}

}
