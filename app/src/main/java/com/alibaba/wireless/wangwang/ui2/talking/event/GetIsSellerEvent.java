/*
 * Event with no data, where only the type itself carries meaning to a receiver.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetIsSellerEvent {
    static {
        ReportUtil.addClassCallTime(-1990081933);
    }
}
