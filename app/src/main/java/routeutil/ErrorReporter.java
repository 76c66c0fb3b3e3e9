package routeutil;

import java.util.Collections;

/**
 * Reports a routing error by its code (for example a plugin or plugin page that was not found) through
 * the app's error reporter, scene "route".
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String errorCode) {
        report.ErrorReporter.report("route", errorCode, null, Collections.emptyMap());
    }
}
