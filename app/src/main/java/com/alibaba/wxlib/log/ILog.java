// Stand-in for the IM SDK interface ILog (com.alibaba.wxlib.log.ILog): a log sink that LogHelper writes to; its members are the ones that the sinks of src/main/java (TaoLog, LogToFile, LogQueueCollector) implement. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.wxlib.log;

import java.util.List;

/**
 * A log sink of the IM library: LogHelper writes each line to one (the file log) and, in debug
 * mode, to a second one (the console log).
 */
public interface ILog {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void log(int logLevel, String tag, String msg);

    /** Runs the command on the sink's worker, if it has one. */
    void asyncRun(Runnable command);

    /** Runs the command on the sink's worker after delay seconds. */
    void asyncRun(Runnable command, int delay);

    /** Writes out what the sink still buffers. */
    void forceFlush();

    String getLogSession(int logLevel, String keyword);

    String getLogSession(String tag);

    String getLogSessionByPattern(String pattern);

    String getAllLogSession();

    List<CustomLog> fetchCustomLog(String tag);
}
