// Stand-in for the TLog logging SDK interface ITLogController: what the log writer asks of the
// controller that holds the remote switch, the level and the module filters.
package com.taobao.tao.log;

import java.util.Map;

public interface ITLogController {
    boolean isFilter(LogLevel logLevel, String module);

    void setModuleFilter(Map<String, LogLevel> content);

    void setLogLevel(String logLevel);

    void setEndTime(long endTime);

    void openLog(boolean open);

    boolean isOpenLog();

    void destroyLog(boolean destroy);

    byte[] ecrypted(byte[] src, int offset, int len);

    byte[] ecrypted(byte[] src);

    String compress(String src);

    boolean checkLogLength(String msg);

    LogLevel getLogLevel(String module);
}
