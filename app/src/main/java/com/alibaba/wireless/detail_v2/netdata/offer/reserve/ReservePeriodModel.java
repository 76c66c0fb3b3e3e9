/*
 * Wraps a list of PeriodRangeModel entries behind one getter and setter.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.reserve;

import com.alibaba.wireless.detail.netdata.offerdatanet.book.PeriodRangeModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReservePeriodModel implements IMTOPDataObject {

    /**
     * Null until set, and the getter hands back the same list object rather than a copy or an
     * empty default.
     */
    private List<PeriodRangeModel> periodList;

    public List<PeriodRangeModel> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<PeriodRangeModel> periodList) {
        this.periodList = periodList;
    }
}
