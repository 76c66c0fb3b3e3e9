// Stand-in for the TLog logging SDK interface ITLogController (com.taobao.tao.log, not in the tree): decides which lines are written (switch, level, module filter, end time) and encrypts what is written.
package com.taobao.tao.log;

import java.util.Map;

public interface ITLogController {

    boolean isFilter(LogLevel logLevel, String moudle);

    void setModuleFilter(Map<String, LogLevel> content);

    void setLogLevel(String logLevel);

    void setEndTime(long endTime);

    void openLog(boolean open);

    boolean isOpenLog();

    void destroyLog(boolean open);

    byte[] ecrypted(byte[] src, int offset, int len);

    byte[] ecrypted(byte[] src);

    String compress(String src);

    boolean checkLogLength(String msg);

    LogLevel getLogLevel(String moudle);
}
