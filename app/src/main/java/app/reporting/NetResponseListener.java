/*
 * Network listener whose callbacks do nothing, so the results and progress of requests sent with
 * it are discarded.
 */
package app.reporting;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class NetResponseListener implements NetDataListener {

    @Override
    public void onDataArrive(NetResult netResult) {
    }

    @Override
    public void onProgress(String s, int i, int i2) {
    }
}
