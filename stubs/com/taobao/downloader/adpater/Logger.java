// Stand-in for the downloader SDK interface com.taobao.downloader.adpater.Logger: the downloader's log output
// (debug, info, warn, and error with or without the throwable), which the app may install.
package com.taobao.downloader.adpater;

public interface Logger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable t);
}
