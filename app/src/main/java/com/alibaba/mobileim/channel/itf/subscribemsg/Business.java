/*
 * Package-private data holder whose text fields default to empty strings and whose ints default to
 * 0, so readers need no null checks on a new instance.
 */
package com.alibaba.mobileim.channel.itf.subscribemsg;

import com.taobao.codetrack.sdk.util.ReportUtil;

class Business {
    String mTitle = "";
    String mSummary = "";
    String mBizType = "";
    String mItemId = "";
    String mActionJson = "";


    int mBizMode = 0;
    int mExpTime = 0;
    int mTmpId;
    String mIcon = "";
    String mBody = "";

    static {
        ReportUtil.addClassCallTime(1406006736);
    }
}
