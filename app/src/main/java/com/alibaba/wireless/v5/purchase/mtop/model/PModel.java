/*
 * Root purchase-list payload: company groups split into effective and non-effective lists, plus a
 * user id, a notice and a maximum cargo count.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PModel implements IMTOPDataObject {
    public long formalMaxCargoCount;
    public List<PCompanyModel> effectivePurchaseListViewModel;
    public List<PCompanyModel> nonEffectivePurchaseListViewModel;
    public String userId;
    public String consignPurchaseNotice;
}
