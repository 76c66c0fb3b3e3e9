/*
 * Payload of the plan list reply: the header text config, the plans, the category tabs, a resource
 * id and the server time. Each plan's id, bizType and topOfferIds can feed a later content query.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import com.alibaba.wireless.v5.shanpi.model.CategoryModel;
import com.alibaba.wireless.v5.shanpi.model.ShanPiPlanModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiPlanListResponseData implements IMTOPDataObject {
    public ShanPiPlanListTextConfig textConfig;
    public List<ShanPiPlanModel> planList;
    public List<CategoryModel> categoryList;
    public long resourceId;
    public long serverTime;

    public ShanPiPlanListResponseData() {
    }
}
