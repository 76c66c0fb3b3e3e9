package tracking;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.Properties;

/**
 * Traces the phases of a navigation: each event is recorded on its phase and written to the log
 * with the phase's path, its age and the address concerned; a mark is an event that ends the
 * phase as a failure (logged as a warning).
 */
public final class PhaseTracker {
    private static final String TAG = "PhaseTracker";
    private static final PhaseTracker INSTANCE = new PhaseTracker();

    private PhaseTracker() {
    }

    public static PhaseTracker getInstance() {
        return INSTANCE;
    }

    /** A new phase under {@code parent} (a root phase when parent is null), run in {@code context}. */
    public static Phase child(Phase parent, Context context) {
        return new Phase(parent, context == null ? null : context.getClass().getSimpleName());
    }

    public void track(Phase phase, String event, Uri uri) {
        if (phase != null) {
            phase.addEvent(event);
        }
        Log.i(TAG, line(phase, event, uri));
    }

    public void trackWithExtras(Phase phase, String event, Properties extras) {
        if (phase != null) {
            phase.addEvent(event);
        }
        Log.i(TAG, line(phase, event, extras));
    }

    public void mark(Phase phase, String event, Uri uri) {
        if (phase != null) {
            phase.mark(event);
        }
        Log.w(TAG, line(phase, event, uri));
    }

    private static String line(Phase phase, String event, Object target) {
        StringBuilder sb = new StringBuilder();
        if (phase != null) {
            sb.append('[').append(phase.path()).append(" +")
                    .append(System.currentTimeMillis() - phase.startTime).append("ms] ");
        }
        sb.append(event);
        if (target != null) {
            sb.append(' ').append(target);
        }
        return sb.toString();
    }
}
