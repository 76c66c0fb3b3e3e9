// Stand-in for the process-interaction (IPC) SDK interface ILogger: the logger the SDK is given.
package com.taobao.process.interaction.api;

public interface ILogger {

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
