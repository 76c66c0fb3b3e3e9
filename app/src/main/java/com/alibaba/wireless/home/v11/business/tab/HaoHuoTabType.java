/*
 * Lists five tab kinds, each tied to a fixed lowercase string key kept in the public final value
 * field.
 */
package com.alibaba.wireless.home.v11.business.tab;

public enum HaoHuoTabType {

    HAO_HUO_TAB_RECOMMEND("tuijian"),
    HAO_HUO_TAB_REMAI_RANK_LIST("remaibang"),
    HAO_HUO_TAB_HAOJIA_RANK_LIST("haojiabang"),
    HAO_HUO_TAB_LEADS("leads"),
    HAO_HUO_TAB_H5("h5");

    public final String value;

    HaoHuoTabType(final String value) {
        this.value = value;
    }
}
