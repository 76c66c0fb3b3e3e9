// Stand-in for the PopLayer (pop-up layer) SDK class ConsoleLogger: only what the app calls.
package com.alibaba.poplayer.utils;

public class ConsoleLogger {
    public static Object Level;
    /** A web page's console line as log text: its level, message and where it came from. */
    public static String encodeWebConsoleLogInfo(android.webkit.ConsoleMessage arg0) {
        if (arg0 == null) {
            return null;
        }
        return "[console." + arg0.messageLevel() + "] " + arg0.message() + " (" + arg0.sourceId() + ":" + arg0.lineNumber() + ")";
    }
}
