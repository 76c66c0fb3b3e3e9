/*
 * One page of a plan's offers, with the page number and size, the server time, and hasMoreData,
 * which tells whether another page follows.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import com.alibaba.wireless.v5.shanpi.model.ShanPiPlanContentItemModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiPlanContentResponseData implements IMTOPDataObject {
    public List<ShanPiPlanContentItemModel> offerList;
    public int pageNo;
    public int pageSize;
    public long serverTime;
    public boolean hasMoreData;

    public ShanPiPlanContentResponseData() {
    }
}
