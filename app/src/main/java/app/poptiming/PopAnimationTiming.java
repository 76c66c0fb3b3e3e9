package app.poptiming;

/**
 * How long a popped-up page (a half-screen popup sliding in from the bottom) takes to come in and
 * to go: 300 ms in, 250 ms out, the pace of the app's bottom sheets.
 */
public final class PopAnimationTiming {
    public static final int SHOW_DURATION_MS = 300;
    public static final int DISMISS_DURATION_MS = 250;

    private PopAnimationTiming() {
    }

    public static long showDuration() {
        return SHOW_DURATION_MS;
    }

    public static long dismissDuration() {
        return DISMISS_DURATION_MS;
    }

    public static int defaultShowDuration() {
        return SHOW_DURATION_MS;
    }

    public static int defaultDismissDuration() {
        return DISMISS_DURATION_MS;
    }
}
