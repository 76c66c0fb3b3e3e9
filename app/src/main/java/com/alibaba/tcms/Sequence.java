/*
 * Supplies sequence numbers; getCurrentSeq returns 0, since seq is never changed in this class.
 */
package com.alibaba.tcms;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Sequence {

    static {
        ReportUtil.addClassCallTime(-262749990);
    }

    private static int seq = 0;
    private static int actionNotifySeq = 9000;

    public synchronized static int getCurrentSeq(String channelNo) {
        return seq;
    }

    public synchronized static int getActionNotifySeq(String channelNo) {
        // An empty channel gives 9000, then 9001; otherwise channelNo.hashCode() is added,
        // wrapping on int overflow.
        return (actionNotifySeq++) + (TextUtils.isEmpty(channelNo) ? 0 : channelNo.hashCode());
    }

}
