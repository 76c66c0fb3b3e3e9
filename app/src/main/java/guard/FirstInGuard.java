package guard;

/**
 * The first entry into the workbench page: set pending when the page is created, done at its
 * first resume; other resumes find nothing pending.
 */
public final class FirstInGuard {
    private static volatile boolean pending;

    private FirstInGuard() {
    }

    public static void init() {
        pending = true;
    }

    public static boolean hasPending() {
        return pending;
    }

    public static void markDone() {
        pending = false;
    }
}
