/*
 * Holds a buyer's display data as public fields: a nickname, an avatar address, a membership
 * level, and one or more identity tags with one of them marked as the main one.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class BuyerPersonalInfoModel {
    public String userNice;
    public List<String> identityList; // 身份标识，可支持多个
    public String mainIdentity; // 主身份标识
    public String iconUrl;
    public String creditLevel; //会员等级

    static {
        ReportUtil.addClassCallTime(886029922);
    }
}
