/*
 * Four public fields with no accessors, reached through OffersResponseData.p4pInfo; strings
 * default to null and the count to 0.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class P4pInfo {

    public String bidId;
    public String p4pIds;
    public int appP4PBidTotalCount;
    public String p4pSessionId;

    static {
        ReportUtil.addClassCallTime(1163931114);
    }

}
