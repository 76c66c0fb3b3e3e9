package debug;

/** Whether debug-only behaviour is on: in a debuggable build of the app (see {@link base.Env}). */
public final class DebugFlags {
    private DebugFlags() {
    }

    public static boolean isDebug() {
        return base.Env.isDebug();
    }
}
