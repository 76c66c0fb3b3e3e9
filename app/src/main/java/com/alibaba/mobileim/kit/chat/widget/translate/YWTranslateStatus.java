/*
 * Holds a message's translation stage as an int code. TranslateManager keeps one per message id in
 * the adapter's translate map and chooses both the entry and the row layout from it.
 */
package com.alibaba.mobileim.kit.chat.widget.translate;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWTranslateStatus {

    public static final int Status_Init = 1;
    public static final int Status_Fetching = 2;
    public static final int Status_FetchSuccess = 3;
    public static final int Status_FetchFailed = 4;

    public static final int Status_PreFetch = 5;
    public static final int Status_FetchStopping = 5;
    public static final int Status_FetchStopped = 6;

    public int status = Status_Init;

    static {
        ReportUtil.addClassCallTime(-76584116);
    }

    public YWTranslateStatus(int status) {
        this.status = status;
    }
}
