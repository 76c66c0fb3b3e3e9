/*
 * A TnetSpdySession variant that rejects custom frames and reports authentication success as soon
 * as auth runs. When mIsAuth is set, a received ping confirms authentication instead of reaching
 * the parent's handler. On a receive timeout with an unanswered ping, the session reports
 * AUTH_FAIL or DATA_TIMEOUT, depending on mIsAuth, and closes.
 */
package anet.channel.session;

import android.content.Context;

import anet.channel.entity.ConnInfo;
import anet.channel.entity.ConnType;
import anet.channel.entity.EventType;
import anet.channel.util.ALog;

import org.android.spdy.SpdySession;

public class StandardSpdySession extends TnetSpdySession {

    private static String TAG = StandardSpdySession.class.getSimpleName();

    private boolean mIsAuth = false;


    public StandardSpdySession(Context context, ConnInfo conn, ConnType connType) {
        // The connection type given to the parent comes from conn; the connType argument is not
        // used.
        super(context, conn, conn.getConnType());
    }

    @Override
    public void sendCustomFrame(int id, byte[] data, int flag) {
        throw new RuntimeException("STD SPDY Session NOT support send cumstom frame");
    }

    @Override
    protected Runnable getRecvTimeOutRunnable() {
        return new Runnable() {

            @Override
            public void run() {
                if (ALog.isPrintLog(1)) {
                    ALog.d(null, mSeq, "send msg time out!" + " pingUnRcv:" + mHasUnrevPing);
                }

                // Copies the flag once so that the whole timeout decision uses a single value.
                boolean isPingUnRecv = mHasUnrevPing;
                try {
                    if (isPingUnRecv) {
                        if(mIsAuth) {
                            notifyStatus(Status.AUTH_FAIL, null);
                            // Clearing mIsAuth sends later timeouts down the DATA_TIMEOUT path.
                            mIsAuth = false;
                        } else {
                            handleCallbacks(EventType.DATA_TIMEOUT, null);
                        }
                        if(mSessionMonitor != null) {
                            // The reason is recorded before close so the session monitor can
                            // report why the session ended.
                            mSessionMonitor.closeReason = "ping time out";
                        }
                        close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
    }

    @Override
    protected void auth() {
        notifyStatus(Status.AUTH_SUCC, null);
    }

    @Override
    public void spdyPingRecvCallback(SpdySession session, long pingId, Object userData) {
        ALog.d(null, mSeq, "isAuthPing", mIsAuth);
        if(mIsAuth) {
            notifyStatus(Status.AUTH_SUCC, null);
            // Clearing the unanswered-ping flag stops a pending timeout runnable from closing the
            // session.
            mHasUnrevPing = false;
            mIsAuth = false;
        } else {
            super.spdyPingRecvCallback(session, pingId, userData);
        }
    }
}
