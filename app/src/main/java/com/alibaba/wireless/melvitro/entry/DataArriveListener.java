/*
 * Network listener whose response and progress callbacks both do nothing, so any request given it
 * has its result dropped.
 */
package com.alibaba.wireless.melvitro.entry;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

// 空实现，不处理返回数据
public final class DataArriveListener implements NetDataListener {
    @Override
    public final void onDataArrive(NetResult response) {
    }

    @Override
    public final void onProgress(String requestUrl, int progress, int total) {

    }
}
