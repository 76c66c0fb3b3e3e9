/*
 * Listener given to each prefetch request; it ignores progress and only writes a debug log when
 * data arrives, without reading the result.
 */
package app.prefetch;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import logging.AppLog;

public final class PrefetchDataListener implements NetDataListener {

    public PrefetchDataListener() {
    }

    @Override
    public void onProgress(String s, int i, int i1) {

    }

    @Override
    public void onDataArrive(NetResult result) {
        AppLog.logDebug("NetServiceSupportByMtopSDK", "这里是预请求的回调返回");
    }
}
