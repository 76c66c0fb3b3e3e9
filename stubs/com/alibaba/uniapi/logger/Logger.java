// Stand-in for the UniAPI SDK class com.alibaba.uniapi.logger.Logger. The engine itself is not here.
package com.alibaba.uniapi.logger;

public class Logger {
    public static void e(String p0, String p1, String p2) { }
}
