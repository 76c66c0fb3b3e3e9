/*
 * Personal-info payload with public fields: a login id, two integer tags, a list of phone numbers
 * with a flag for whether they are virtual, a protection text, and six optional profile sections,
 * one per model type. The fields are read directly, so any that are not filled stay null, 0 or
 * false.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.ui2.detail.model.BuyerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.PersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.PurchaseInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.SellerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.SupplierInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.XiaoerPersonalInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliWwWwpersonalinfoResponseData implements IMTOPDataObject {
    public String loginId;
    public int loginUserTag;
    public int personalTag;
    /**
     * Null rather than empty when not filled, so check it before iterating.
     */
    public List<String> phoneNum;
    public boolean virtualPhoneNum;
    public String phoneProtectText;

    public PurchaseInfoModel purchaseInfoModel;

    public XiaoerPersonalInfoModel xiaoerPersonalInfoModel;

    public BuyerPersonalInfoModel buyerPersonalInfoModel;

    public PersonalInfoModel personalInfoModel;

    public SellerPersonalInfoModel sellerPersonalInfoModel;

    public SupplierInfoModel supplierInfoModel;

    static {
        ReportUtil.addClassCallTime(-399294965);
        ReportUtil.addClassCallTime(-350052935);
    }

}
