package tracking;

import android.os.SystemClock;

/**
 * The user's current tracking session on the search result page; a session is finished when the
 * user leaves through a link, and the next one starts then.
 */
public final class TrackingManager {

    private static final TrackingManager INSTANCE = new TrackingManager();

    private Session session = new Session();

    private TrackingManager() {
    }

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    /** The running session; once it is finished, a new one. */
    public synchronized Session getSession() {
        if (session.isFinished()) {
            session = new Session();
        }
        return session;
    }

    /** One session: when it started and, once finished, when it ended. */
    public static final class Session {

        public final long startTime = SystemClock.elapsedRealtime();

        private volatile long endTime = -1;

        /** Ends the session; later calls keep the first end time. */
        public void finish() {
            if (endTime < 0) {
                endTime = SystemClock.elapsedRealtime();
            }
        }

        public boolean isFinished() {
            return endTime >= 0;
        }
    }
}
