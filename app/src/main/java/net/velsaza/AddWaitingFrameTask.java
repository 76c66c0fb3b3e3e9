/*
 * Adds one frame to the session's h0 list unless an equal frame, judged by the frame's equals, is
 * already there, in which case it logs the session's u value and leaves the list unchanged; the
 * scan holds the lock on h0.
 */
package net.velsaza;

import anet.channel.util.ALog;

import java.util.Iterator;

public final class AddWaitingFrameTask implements Runnable {
    public final TnetSpdySession session;
    public final TnetSpdySession.f frame;

    public AddWaitingFrameTask(TnetSpdySession session, TnetSpdySession.f frame) {
        this.session = session;
        this.frame = frame;
    }

    @Override
    public final void run() {
        synchronized (this.session.h0) {
            Iterator it = this.session.h0.iterator();
            while (it.hasNext()) {
                if (this.frame.equals((TnetSpdySession.f) it.next())) {
                    ALog.e("awcn.TnetSpdySession", "[addWaitingFrameData]frame in waiting list.", this.session.u, new Object[0]);
                    return;
                }
            }
        }
        this.session.h0.add(this.frame);
    }
}
