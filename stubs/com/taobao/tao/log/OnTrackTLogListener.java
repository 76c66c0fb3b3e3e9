// Stand-in for the TLog logging SDK interface OnTrackTLogListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log;

public interface OnTrackTLogListener {
    void onTrackTLog(LogLevel logLevel, String s, String s1, String s2);
}
