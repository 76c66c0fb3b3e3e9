/*
 * Holds a seller's display data: nickname, company name, avatar, an authentication flag, a numeric
 * tpYear value and two logo addresses, all in public fields.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SellerPersonalInfoModel {
    public String userNick;
    public String companyName;
    public String iconUrl;
    public boolean isAuthSeller;
    public long tpYear;
    public String tpLogo;
    public String rateLogoUrl;

    static {
        ReportUtil.addClassCallTime(-525048030);
    }
}
