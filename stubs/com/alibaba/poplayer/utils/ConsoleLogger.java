// Stand-in for the PopLayer (pop-up layer) SDK class ConsoleLogger: only what the app calls.
package com.alibaba.poplayer.utils;

public class ConsoleLogger {
    /** Console log levels, each with the logcat letter it is written as. */
    public enum Level {
        V('v'), D('d'), I('i'), W('w'), E('e');

        public final char sign;

        Level(char sign) { this.sign = sign; }

        /** The level of a logcat letter; null for an unknown or missing one. */
        public static Level find(Character sign) {
            if (sign == null) {
                return null;
            }
            for (Level level : values()) {
                if (level.sign == sign) {
                    return level;
                }
            }
            return null;
        }
    }
    /** A web page's console line as log text: its level, message and where it came from. */
    public static String encodeWebConsoleLogInfo(android.webkit.ConsoleMessage arg0) {
        if (arg0 == null) {
            return null;
        }
        return "[console." + arg0.messageLevel() + "] " + arg0.message() + " (" + arg0.sourceId() + ":" + arg0.lineNumber() + ")";
    }
}
