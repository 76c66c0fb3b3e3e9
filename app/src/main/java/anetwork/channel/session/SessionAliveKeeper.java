/*
 * Keeps chosen non-SSL SPDY sessions alive by pinging them from a delayed task, with one task per
 * host. tryPutSession registers or refreshes a host's session under a lock, and SessionTask
 * schedules the ping through DelayTaskMgr. clearSession cancels a session's task and removes its
 * host. On each run the ping task re-reads the interval and the SPDY switch from SessionUtil. It
 * removes itself through clearSession when either of them turns keep-alive off or when the ping
 * throws.
 */
package anetwork.channel.session;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

import org.android.spdy.SpdyErrorException;
import org.android.spdy.SpdySession;

/**
 * This class encapsulates some methods of Session Heartbeat
 *
 */
public class SessionAliveKeeper {

    private static final String TAG = "ANet.SessionAliveKeeper";

    /**
     * Keyed by host, with HOST_SSL_SUFFIX appended for SSL sessions; written only while holding
     * lock.
     */
    private static Map<String, SessionTask> sessionMap = new HashMap<String, SessionTask>();

    private static Lock lock = new ReentrantLock();


    /**
     * Check if the host needs to keepalive or not; ssl sessions are never kept alive
     *
     */
    private static boolean isNeedKeepAlive(String host, boolean isSsl) {
        return SessionUtil.PRE_DEFINED_HOST_SET.contains(host) && !isSsl;
    }


    public static Set<String> getCurrHostSet() {
        // Returns the map's live key view, read without taking the lock.
        return sessionMap.keySet();
    }

    /**
     * Try add session to tasks map
     *
     */
    public static void tryPutSession(String host, boolean isSsl, SpdySession spdySession) {
        if (spdySession == null || host == null) {
            return;
        }

        // if need keepalive, put to sessionMap, and create a Task
        if (isNeedKeepAlive(host, isSsl)) {
            lock.lock();
            try {
                if (isSsl) {
                    host = host + SessionUtil.HOST_SSL_SUFFIX;
                }

                if (sessionMap.containsKey(host)) {
                    SessionTask sessionTask = sessionMap.get(host);
                    // The same session is still scheduled, so its next ping is pushed back instead
                    // of creating a second task for the host.
                    if (spdySession == sessionTask.getSession() && !sessionTask.isCancelled()) {
                        sessionMap.get(host).delayNextHeartbeat();
                        return;
                    }

                    // cancel old task
                    sessionTask.cancelHeartbeat();
                    sessionMap.remove(host);

                }

                // A remote value of 0 gives 0 here, so no task is created and the host stays
                // unregistered after any old task was cancelled above.
                int keepAliveInterval = SessionUtil.getHeartbeatInterval();

                if (keepAliveInterval > 0) {
                    sessionMap.put(host, new SessionTask(spdySession, keepAliveInterval, host));
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        // The interval is logged in seconds, e.g. 45000 ms is shown as 45.
                        TBSdkLog.d(TAG, "create session task. host=" + host + " session=" + spdySession + " keepAliveInterval=" + keepAliveInterval / 1000);
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * remove session from tasks map
     *
     */
    public static void clearSession(SpdySession spdySession) {
        lock.lock();
        String host = null;
        try {
            // Matches by identity and stops at the first hit, so at most one task is cancelled.
            // The key is removed after the loop because removing it while iterating the entry set
            // would throw ConcurrentModificationException.
            for (Map.Entry<String, SessionTask> entry : sessionMap.entrySet()) {
                if (entry.getValue().spdySession == spdySession) {
                    entry.getValue().cancelHeartbeat();
                    host = entry.getKey();
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, "cancel session task. host=" + host + ";session=" + spdySession);
                    }
                    break;
                }
            }
            if (host != null) {
                sessionMap.remove(host);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Owns one Task that pings spdySession. The first run is scheduled one interval after
     * construction.
     */
    private static class SessionTask {

        public SessionTask(SpdySession spdySession, int interval, String host) {
            keepAliveInterval = 0;
            this.spdySession = spdySession;
            keepAliveInterval = interval;
            this.host = host;
            task = new Task(new Runnable() {
                @Override
                public void run() {
                    try {
                        // In background or offline this run skips the ping without cancelling the
                        // task or removing the session.
                        if (XState.isAppBackground() || NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO) {
                            return;
                        }

                        // double check
                        if (!SessionUtil.getIsSpdyEnable()) {
                            // This cancels the task and skips the ping in this pass.
                            SessionAliveKeeper.clearSession(spdySession);
                            return;
                        }

                        // Re-read on every run so a config change takes effect on the next
                        // schedule. A value of 0 or less unregisters the session instead of
                        // pinging.
                        keepAliveInterval = SessionUtil.getHeartbeatInterval();
                        if (keepAliveInterval <= 0) {
                            SessionAliveKeeper.clearSession(spdySession);
                            return;
                        }
                        task.updateRepeatInterval(keepAliveInterval);

                        // beat
                        heartbeat();

                    } catch (SpdyErrorException e) {
                        // A failed ping unregisters the session rather than retrying.
                        SessionAliveKeeper.clearSession(spdySession);
                    }
                }
            }, true, keepAliveInterval);

            // init Delayed Task
            DelayTaskMgr.sendTaskDelayed(task, keepAliveInterval);
        }

        public SpdySession getSession() {
            return spdySession;
        }

        public void cancelHeartbeat() {
            task.cancel();
        }

        public void delayNextHeartbeat() {
            task.updateExecuteTime(keepAliveInterval);
        }

        public void heartbeat() {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "heartbeat. host=" + host + " interval=" + keepAliveInterval / 1000);
            }
            spdySession.submitPing();
        }

        public boolean isCancelled() {
            return task.isCancelled();
        }

        private SpdySession spdySession;

        /**
         * In milliseconds. It is refreshed from SessionUtil on each run and used by
         * delayNextHeartbeat.
         */
        private int keepAliveInterval = 0;

        private final String host;

        private Task task;
    }


}
