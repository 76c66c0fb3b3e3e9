package tracing;

import android.util.Log;

/** Writes the parameters of an outgoing request to the log under the tag "RequestTracer". */
public final class RequestTracer {
    private RequestTracer() {
    }

    public static void trace(String params) {
        Log.d("RequestTracer", String.valueOf(params));
    }
}
