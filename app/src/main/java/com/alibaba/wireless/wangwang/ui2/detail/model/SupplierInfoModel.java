/*
 * Holds a supplier card's data: the shop link, a company capability list and its link,
 * role-dependent auth text, name, link and logo, the company name, a business type, a logo address
 * and a list of main markets.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SupplierInfoModel {
    public String shopUrl; //店铺跳转地址
    public List<String> companyPowers; //公司能力
    public String companyPowersUrl;  //公司能力跳转地址
    public String authInfo;  //不同角色下展示不同描述信息
    public String authInfoName; //不同角色下展示不同描述名称
    public String authUrl; //不同角色下展示不同跳转地址类型
    public String authLogo; //不同角色下Logo地址
    public String companyName; //登录name
    public String bizType; //用户类型
    public String logo1688Url; //1688 Logo url
    public List<String> productionList; //主要市场

    static {
        ReportUtil.addClassCallTime(583362389);
    }
}
