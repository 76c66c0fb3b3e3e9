// Stand-in for the IM SDK interface LogMonitorListener (com.alibaba.tcms.LogMonitorListener): told each log line that the push service passes to LogMonitorManager (level, tag, message).
package com.alibaba.tcms;

public interface LogMonitorListener {
    void log(int level, String tag, String msg);
}
