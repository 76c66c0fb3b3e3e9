// Stand-in for the LWP (long-link IM protocol) SDK interface Logger2: the SDK's logger. A logger gives debug/info/warn/error of
// a line (and error with a cause); the other forms build the line from their parts.
package com.selrovel.protocol.log;

public interface Logger2 {
    void debug(String message);
    void info(String message);
    void warn(String message);
    void error(String message);
    void error(String message, Throwable e);

    default void info(String tag, String message) { info(tag + " " + message); }
    default void info(String tag, String uri, String message) { info(tag + " " + uri + " " + message); }
    default void info(String tag, String uri, String message, int code) { info(tag + " " + uri + " " + message + " " + code); }
    default void info(String tag, String uri, String mid, String message, int code) { info(tag + " " + uri + " " + mid + " " + message + " " + code); }
    default void info(String tag, String uri, String mid, String message, int code, int size) { info(tag + " " + uri + " " + mid + " " + message + " " + code + " " + size); }
    default void info(String tag, String uri, String message, boolean a, boolean b) { info(tag + " " + uri + " " + message + " " + a + " " + b); }
    default void warn(String tag, String uri, String message) { warn(tag + " " + uri + " " + message); }
    default void error(String tag, String uri, String message) { error(tag + " " + uri + " " + message); }
    /** A line from a format and its values (String.format). */
    default void info(String format, Object... params) { info(String.format(format, params)); }
    default void warn(String format, Object... params) { warn(String.format(format, params)); }
    default void debugFormat(String format, Object... params) { debug(String.format(format, params)); }
    default void infoFormat(String format, Object... params) { info(String.format(format, params)); }
    default void warnFormat(String format, Object... params) { warn(String.format(format, params)); }
    /** One request's access line: uri, mid, client ip, status, sizes and times (ms). */
    default void accessLog(String uri, String mid, String ip, int status, int size, long start, long cost, long rtt) {
        info("access " + uri + " mid=" + mid + " ip=" + ip + " status=" + status + " size=" + size + " start=" + start + " cost=" + cost + " rtt=" + rtt);
    }
}
