package com.alibaba.wireless.divine_purchase.purchase;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Shared base for sku, cargo and company models, holding the state codes.
 */
public interface IPurchaseModel extends IMTOPDataObject {
    public int STATE_NONE = -1;
    public int STATE_UNCHECKED = 0;

    /**
     * mean was checked, no disable, no need middle button, for example when sku count is 0 and you choose +, this sku is checked now
     */
    public int STATE_CHECKED = 1;
    public int STATE_MIDDDLE = 2;
    /**
     * b0 statu ， means both 总量  and mix sale ( 多sku混批量 or 单sku混批量 ), and if mix sale is lower than mix begin sale ,
     * you need show b1
     */
    public int STATE_DISABLE_B0 = 3;

    /**
     * b1 c0 state, means both 起批量and mix sale ( 多sku混批量 or 单sku混批量 )
     */
    public int STATE_DISABLE_B1C0 = 4;

    /**
     * means b1 statu, but c1 , which is you need show 批发总量 ， but the data will not combine in ValidJudgeResult's total/totalPrice
     */
    public int STATE_CHECKED_B1C1 = 5;

}
