// Stand-in for the outside interface WingLogService (com.alibaba.android.wing.log, not served): the Wing hybrid container SDK's hook for console messages of its pages.
package com.alibaba.android.wing.log;

import android.webkit.ConsoleMessage;

public interface WingLogService {
    void wingLog(ConsoleMessage.MessageLevel level, String errorType, String errorMessage, String url);
}
