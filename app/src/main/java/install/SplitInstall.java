package install;

/** Local installation of a dynamic feature split. */
public final class SplitInstall {

    private SplitInstall() {
    }

    /** Outcome of one install step: 0 for success or a negative error code, and the reasons. */
    public static final class InstallResult {
        public int code;
        public final StringBuilder message = new StringBuilder();
    }
}
