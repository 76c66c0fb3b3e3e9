/*
 * One item entry of an advertised shop, holding title, URL, eurl and session id as public string
 * fields.
 */
package com.alibaba.wireless.search.v6search.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class V6SearchAdvShopItemInfo {
    public String itemTitle;
    public String itemUrl;
    public String eurl;
    public String sessionId;

    static {
        ReportUtil.addClassCallTime(1133721004);
    }
}
