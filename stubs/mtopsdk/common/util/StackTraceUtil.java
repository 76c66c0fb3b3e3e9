// Stand-in for the mtop SDK class mtopsdk.common.util.StackTraceUtil: a throwable's stack trace as text.
package mtopsdk.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtil {
    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
