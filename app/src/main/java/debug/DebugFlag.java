package debug;

/** Whether debug-only checks run: in a debuggable build of the app (see {@link base.Env}). */
public final class DebugFlag {
    private DebugFlag() {
    }

    public static boolean isDebug() {
        return base.Env.isDebug();
    }
}
