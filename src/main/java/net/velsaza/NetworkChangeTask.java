/*
 * When run, reads the session's i_3 connection type and, only if connType.d() is true and the mask
 * test passes, hands NetworkStatusHelper.h(NetworkStatusMonitor.c) to the detector kept in
 * Http3Manager.
 */
package net.velsaza;

import anet.channel.entity.ConnType;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.status.NetworkStatusMonitor;

import network.http3.Http3Manager;

/**
 * Reports the current network status to the detector when the session's connection type has flag 0x2000.
 */
public final class NetworkChangeTask implements Runnable {
    public final TnetSpdySession session;

    public NetworkChangeTask(TnetSpdySession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        ConnType connType = this.session.i_3;
        // d() is evaluated first; for the mask, a value of 0x2001 passes while 0x0001 does not.
        if (connType.d() && (connType.a & 0x2000) != 0) {
            anet.channel.detect.a_2 detector = Http3Manager.detector;
            // With no detector set, the task does nothing.
            if (detector != null) {
                boolean statusFlag = NetworkStatusHelper.a;
                detector.d(NetworkStatusHelper.h(NetworkStatusMonitor.c), true);
            }
        }
    }
}
