/*
 * Lists tab kinds, each paired with a fixed string key kept in value; the sixteen literals are all
 * different, so each key matches exactly one constant.
 */
package com.alibaba.wireless.home.newb.tabbar;

public enum HaoHuoTabType {
    //极简推荐
    HAO_HUO_TAB_RECOMMEND("tuijian"),
    // 热卖榜
    HAO_HUO_TAB_REMAI_RANK_LIST("remaibang"),
    // 好价榜
    HAO_HUO_TAB_HAOJIA_RANK_LIST("haojiabang"),
    HAO_HUO_TAB_YIJIANDAIFA("yijiandaifa"),
    HAO_HUO_TAB_HUIYUAN("huiyuandian"),
    //天天特卖
    HAO_HUO_TAB_TIANTIANTEMAI("tiantaintemai"),
    // 严选
    HAO_HUO_TAB_YANXUAN("yanxuan"),
    HAO_HUO_TAB_WASAIDINGZHI("meirihaochang"),
    HAO_HUO_TAB_HANGJIANXUAN("hangjiaxuan"),
    HAO_HUO_TAB_XIAODIANJINHUO("xiaodianjinhuo"),
    // 分类市场
    HAO_HUO_TAB_FENLEISHICHANG("pinleishichang"),
    HAO_HUO_TAB_BICAIHAODIAN("bicaihaodian"),
    HAO_HUO_TAB_ZHAOXINPIN("zhaoxinpin"),

    HAO_HUO_TAB_ZHIBO("zhibo"),
    HAO_HUO_TAB_ZHAOYUANBAO("zhuanyuanbao"),
    //跨境专供
    HAO_HUO_TAB_KUAJING("kuajingzhuangong")
    ;




    /**
     * Final and assigned once per constant in the constructor; editing a literal changes which key
     * selects that constant.
     */
    public final String value;

    HaoHuoTabType(String value) {
        this.value = value;
    }
}
