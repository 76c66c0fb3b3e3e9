package anrinfo;

/** The system is older than API 30 and keeps no application exit records. */
public final class UnsupportedExitInfo implements ANRTypeListener {
    private UnsupportedExitInfo() {
    }

    public static final class Holder {
        public static final UnsupportedExitInfo INSTANCE = new UnsupportedExitInfo();
    }
}
