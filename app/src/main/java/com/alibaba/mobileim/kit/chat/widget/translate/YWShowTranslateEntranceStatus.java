/*
 * Wraps one of three entry codes that tell the UI to hide the translate entry, offer translation,
 * or offer switching back to the original.
 */
package com.alibaba.mobileim.kit.chat.widget.translate;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 是否显示入口
 *
 */
public class YWShowTranslateEntranceStatus {

    public static final int Status_DONT_SHOW = 17;
    public static final int Status_SHOW_TRANSLATE = 18;
    public static final int Status_SHOW_BACK_TRANSLATE =19;
    public int status = Status_DONT_SHOW;

    static {
        ReportUtil.addClassCallTime(54354405);
    }
    
    public YWShowTranslateEntranceStatus(int status) {
        this.status = status;
    }
}
