// Stand-in for the TLog logging SDK interface ILogger: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.logger;

public interface ILogger {
    void log();
}
