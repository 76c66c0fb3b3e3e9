// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.log.ILog (not in the tree):
// the log sink that WLogWrapper implements and LogHelper writes to.
package com.taobao.message.datasdk.ext.wx.log;

public interface ILog {
    void i(String tag, String subtag, String msg);

    void d(String tag, String subtag, String msg);

    void w(String tag, String subtag, String msg);

    void e(String tag, String subtag, String msg);

    void log(int logLevel, String tag, String subtag, String msg);

    void flush();
}
