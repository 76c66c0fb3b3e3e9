/*
 * Adapts the anet network status to INetworkUtilsAdapter, reporting the connection type as one of
 * five labels and connectivity from NetworkStatusHelper.
 */
package app.netstatus;

import anet.channel.status.NetworkStatusHelper;
import anet.channel.status.NetworkStatusMonitor;

import com.taobao.adapter.INetworkUtilsAdapter;

public final class NetworkStatusAdapter implements INetworkUtilsAdapter {
    @Override
    public final String getNetworkStutas() {
        try {
            // The flag is read but its value is not used.
            boolean statusFlag = NetworkStatusHelper.a;
            String type = NetworkStatusMonitor.c.getType();
            // Any other type, including null or an exception while reading it, is reported as 2G;
            // for example an unrecognised type gives 2G.
            if (!"WIFI".equals(type) && !"5G".equals(type) && !"4G".equals(type) && !"3G".equals(type) && !"2G".equals(type)) {
                return "2G";
            }
            return type;
        } catch (Exception unused) {
            return "2G";
        }
    }

    @Override
    public final boolean isConnected() {
        return NetworkStatusHelper.i();
    }
}
