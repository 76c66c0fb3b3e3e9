package anrinfo;

/** The system keeps no exit record of the process within the time asked for. */
public final class NoExitInfo implements ANRTypeListener {
    private NoExitInfo() {
    }

    public static final class Holder {
        public static final NoExitInfo INSTANCE = new NoExitInfo();
    }
}
