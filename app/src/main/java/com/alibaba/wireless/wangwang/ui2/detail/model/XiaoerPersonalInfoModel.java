/*
 * Three public string fields with no logic: a nickname, a company name and an avatar address, each
 * null until assigned.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class XiaoerPersonalInfoModel {
    public String userNick; //loginName，用于和客户端通信
    public String companyName; //登陆用户所在阿里旺旺店铺
    public String iconUrl; //用户头像

    static {
        ReportUtil.addClassCallTime(-1709816203);
    }
}
