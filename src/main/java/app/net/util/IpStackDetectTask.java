/*
 * Runs an IP stack detection for the current network on the shared task runner and caches the
 * result under that network's id. Any exception during detection is swallowed, so no cache entry
 * is written for that run.
 */
package app.net.util;

import anet.channel.status.NetworkStatusHelper;
import anet.channel.status.NetworkStatusMonitor;
import anet.channel.util.ALog;

public final class IpStackDetectTask implements Runnable {

    public final int networkStatus;

    public IpStackDetectTask(int networkStatus) {
        this.networkStatus = networkStatus;
    }

    @Override
    public final void run() {
        // The work is handed to ExecutorHub.taskRunner rather than done on the thread that calls
        // run.
        ExecutorHub.taskRunner.submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    boolean networkStatusFlag = NetworkStatusHelper.a;
                    String networkId = IpStackUtil.getNetworkId(NetworkStatusMonitor.c);
                    ALog.e("awcn.Inet64Util", "startIpStackDetect double check, forceStartIpStackDetect", null, "tmpNetworkId", networkId, "status", Integer.valueOf(IpStackDetectTask.this.networkStatus));
                    int detectIpStack = IpStackUtil.detectIpStack();
                    // A later detection for the same network id replaces the earlier cached value.
                    IpStackUtil.ipStackCache.put(networkId, Integer.valueOf(detectIpStack));
                } catch (Exception unused) {
                }
            }
        });
    }
}
