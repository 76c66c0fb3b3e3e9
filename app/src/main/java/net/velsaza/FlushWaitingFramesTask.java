/*
 * Drains the session's h0 list in iteration order while holding its lock, passing each frame's a,
 * c, d, e and b fields to session.H and then removing that frame through the iterator.
 */
package net.velsaza;

import java.util.Iterator;

public final class FlushWaitingFramesTask implements Runnable {
    public final TnetSpdySession session;

    public FlushWaitingFramesTask(TnetSpdySession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        synchronized (this.session.h0) {
            Iterator it = this.session.h0.iterator();
            while (it.hasNext()) {
                TnetSpdySession.f frame = (TnetSpdySession.f) it.next();
                // Once i0 reads true the loop stops, and the current frame and every later one
                // stay in the list for a later run.
                if (this.session.i0.get()) {
                    break;
                }
                this.session.H(frame.a, frame.c, frame.d, frame.e, frame.b);
                it.remove();
            }
        }
    }
}
