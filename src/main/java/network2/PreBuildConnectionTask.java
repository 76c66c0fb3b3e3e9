/*
 * Runnable that passes one host to AppInitializer.preBuildConnection. Any Exception is logged
 * under the awcn.OkHttpConnector tag instead of escaping the running thread.
 */
package network2;

import anet.channel.util.ALog;

public final class PreBuildConnectionTask implements Runnable {
    public final String host;

    public PreBuildConnectionTask(String host) {
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            AppInitializer.preBuildConnection(this.host);
        } catch (Exception e) {
            ALog.e("awcn.OkHttpConnector", "[preBuildConnection]error", null, e, new Object[0]);
        }
    }
}
