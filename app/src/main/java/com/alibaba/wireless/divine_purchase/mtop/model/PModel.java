/*
 * Top-level purchase list data: effective and expired supplier lists, member-level mix config, a
 * maximum cargo count, a notice string and the user id.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PModel implements IMTOPDataObject {

    public List<PCompanyModel> effectivePurchaseListViewModel; //有效

    public List<PCompanyModel> nonEffectivePurchaseListViewModel; //已失效

    public PMixConfig memberMix;

    public long formalMaxCargoCount;

    public String consignPurchaseNotice;

    public String userId;
}
