package trace;

/**
 * The trace of the current detail request: the id sent with requests, and the header that carries
 * it. Holds nothing until a trace is started, so requests go without the header.
 */
public final class TraceContext {

    private static final TraceContext INSTANCE = new TraceContext();

    private volatile String traceId;

    private volatile String headerKey;

    private TraceContext() {
    }

    public static TraceContext getInstance() {
        return INSTANCE;
    }

    /** The current trace id, or null when no trace is running. */
    public String getTraceId() {
        return traceId;
    }

    /** Name of the request header carrying the trace id. */
    public String getHeaderKey() {
        return headerKey;
    }
}
