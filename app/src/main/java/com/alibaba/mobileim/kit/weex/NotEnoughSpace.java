/*
 * Checked exception that carries only a message and reports free storage as too small for a write.
 */
package com.alibaba.mobileim.kit.weex;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NotEnoughSpace extends Exception {

    static {
        ReportUtil.addClassCallTime(-1428990160);
    }

    public NotEnoughSpace( String message ) {
        super( message );
    }
}
