package com.alibaba.wireless.v5.repid.mtop.model;

/**
 * Tag state; NORMAL is selectable, SELECT is chosen, DISABLE ignores taps.
 */
public enum RepidSkuCheckEnum {
    //禁用 正常 选中  初始化可用 NORMAL
    DISABLE, NORMAL, SELECT
}
