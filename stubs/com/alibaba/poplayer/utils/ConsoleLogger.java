// Stand-in for the PopLayer (pop-up layer) SDK class ConsoleLogger: only what the app calls.
package com.alibaba.poplayer.utils;

public class ConsoleLogger {
    public static Object Level;
    public static Object encodeWebConsoleLogInfo(android.webkit.ConsoleMessage arg0) { return null; }
}
