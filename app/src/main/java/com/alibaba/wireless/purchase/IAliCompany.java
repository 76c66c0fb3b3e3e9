/*
 * Trade-unit contract used outside single-offer mode to group cargos by mixed type and report or
 * push that type's mixed-sale outcome.
 */
package com.alibaba.wireless.purchase;

import java.util.List;

public interface IAliCompany extends IPurchaseModel {

    List<IAliCargo> getSameMixTypeCargo(String mixType);

    long getMixNumber(String mixType);

    long getMixAmount(String mixType);

    boolean isMixTypeDone(String mixType);

    void notifyMixTypeState(String mixType, boolean mixTypeDone, String errorInfo);

}
