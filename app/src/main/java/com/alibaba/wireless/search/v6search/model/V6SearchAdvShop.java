/*
 * MTOP data object for an advertised shop: company text and logo, creative fields, a landing URL
 * and a list of item entries, all public fields with no accessors or checks.
 */
package com.alibaba.wireless.search.v6search.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V6SearchAdvShop implements IMTOPDataObject {
    public String company;
    public String logo;
    public String description;
    public String eurl;
    public String creativeId;
    public String sessionId;
    public String creativeName;
    public String creativeMainImage;
    public String creativeJs;
    public String creativeHtml;
    public List<V6SearchAdvShopItemInfo> itemInfo;
    public String landingUrl;

    static {
        ReportUtil.addClassCallTime(1078565419);
        ReportUtil.addClassCallTime(-350052935);
    }
}
