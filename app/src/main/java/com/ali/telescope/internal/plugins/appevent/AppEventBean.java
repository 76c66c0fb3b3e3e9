/*
 * Holds an app foreground or background transition and its time for reporting, with the raw code
 * mapped to a protocol event type.
 */
package com.ali.telescope.internal.plugins.appevent;

import com.ali.telescope.base.report.IReportBean;
import com.ali.telescope.internal.report.ProtocolConstants;

public class AppEventBean implements IReportBean {

    public short type;
    public long time;
    public AppEventBean(int type, long time) {
        // Codes other than 1 or 2 leave type at its default 0.
        if (type == 1) { // 后台
            this.type = ProtocolConstants.EVENT_APP_BACKGROUND;
        } else if (type == 2) { // 前台
            this.type = ProtocolConstants.EVENT_APP_FOREGROUND;
        }
        this.time = time;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public short getType() {
        return type;
    }
}
