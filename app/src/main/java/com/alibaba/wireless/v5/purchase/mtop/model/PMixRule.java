/*
 * Mix-sale threshold pair; isMixTypeDone treats reaching either value as met.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PMixRule implements IMTOPDataObject {

    /**
     * 起批量，单位为件
     */
    public long mixNumber;
    /**
     * 单位为分
     */
    public long mixAmount;
}
