package com.alibaba.wireless.divine_repid.mtop;

/**
 *
 * 按钮文案
 * {@link #SINGLESKU} 点击按钮的文案（单个货品）
 * {@link #MULTISKU} 点击按钮的文案（多个货品）
 * {@link #MUTLTSHOP} 点击按钮的文案（多个店铺）
 * {@link #SINGLESHOP} 点击按钮的文案（单个店铺）
 * {@link #MUTLIOFFER} 点击按钮的文案（多个offer）
 * {@link #SINGLOFFER} 点击按钮的文案（单个offer）
 *
 */

public enum RepidLogButtonEnum {
    SINGLESKU,
    MULTISKU,
    MUTLTSHOP,
    SINGLESHOP,
    MUTLIOFFER,
    SINGLOFFER,
}
