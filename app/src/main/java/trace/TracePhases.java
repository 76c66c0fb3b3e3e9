package trace;

/**
 * Names under which the phases of a traced image request are recorded; set once at start-up when
 * tracing is on, null until then.
 */
public final class TracePhases {
    public static String reqStart;
    public static String reqProcessStart;
    public static String rspProcessStart;
    public static String rspCbDispatch;
    public static String rspCbStart;
    public static String rspCbEnd;
    public static String finish;

    private TracePhases() {
    }
}
