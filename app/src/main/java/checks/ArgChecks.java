package checks;

/** Checks of the arguments a DX event handler is given. */
public final class ArgChecks {
    private ArgChecks() {
    }

    /** True for no arguments (null or an empty array). */
    public static boolean isEmpty(Object[] args) {
        return args == null || args.length == 0;
    }
}
