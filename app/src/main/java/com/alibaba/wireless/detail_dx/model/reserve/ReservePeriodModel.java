/*
 * Mtop data object wrapping a list of PeriodRangeModel entries. Its getter (key "1") and setter
 * (key "2") go through surgeon$dispatch when InstrumentAPI.support accepts the static
 * $surgeonFlag; otherwise they read or replace the field.
 */
package com.alibaba.wireless.detail_dx.model.reserve;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.PeriodRangeModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReservePeriodModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private List<PeriodRangeModel> periodList;

    public List<PeriodRangeModel> getPeriodList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the stored reference itself, so callers share the list with this object; it is
        // null until set.
        return this.periodList;
    }

    public void setPeriodList(List<PeriodRangeModel> periodList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, periodList});
            return;
        }
        this.periodList = periodList;
    }
}
