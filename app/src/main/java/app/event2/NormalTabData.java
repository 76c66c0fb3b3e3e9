/*
 * Pairs a header tab with its list of header items. Each getter returns the stored reference
 * unless hook id "1" (items) or "2" (header tab) is accepted.
 */
package app.event2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.v2.upnew.normaltab.UpNewNormalHeaderTab;

import java.util.List;

import headermodel.NormalHeaderItem;

public final class NormalTabData {
    private static transient ISurgeon $surgeonFlag;

    public final List<NormalHeaderItem> items;
    public final UpNewNormalHeaderTab headerTab;

    public NormalTabData(UpNewNormalHeaderTab headerTab, List<NormalHeaderItem> items) {
        this.headerTab = headerTab;
        // The list reference is kept as passed, so later changes the caller makes to it show
        // through getItems.
        this.items = items;
    }

    public List<NormalHeaderItem> getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<NormalHeaderItem>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return items;
    }

    public UpNewNormalHeaderTab getHeaderTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (UpNewNormalHeaderTab) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return headerTab;
    }
}
