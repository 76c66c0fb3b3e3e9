/*
 * Holds a buyer's purchasing profile for display: the agreement flag, shop, tag and level link
 * addresses, the profile and demand-tag lists, a nested account level, a B2C merchant logo and
 * name, and the frequency and amount texts.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class PurchaseInfoModel {
    public boolean acceptPurchaseAgreement; // 回购返利接受协议
    public String shopUrl;
    public String tagUrl; // 需求标签地址
    public String levelUrl; // 账号等级地址
    public List<String> profileList; // 采购画像
    public List<String> tagList; // 采购需求标签
    public LevelMapData levelMap; // 账号等级数据
    public String b2cLogo; // b2c商家信息
    public String b2cCompanyName;
    public String purchaseFrequencyText; // 采购频率描述
    public String purchaseAmountText; // 采购金额描述

    static {
        ReportUtil.addClassCallTime(828975040);
    }
}
