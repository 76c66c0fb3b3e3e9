/*
 * Sends view-exposure events through DataTrack for three parts of the order search area: the
 * search head, the search type switch and the search history. Each method sends a fixed event name
 * together with fixed spm-cnt and expo_data strings. Nothing is stored between calls, so each call
 * reports one exposure.
 */
package com.alibaba.wireless.buyerorder.service;

import android.taobao.windvane.extra.jsbridge.a_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

public final class SearchExposureTracker {
    private static transient ISurgeon $surgeonFlag;

    public final void trackSearchHeadExpose() {
        ISurgeon surgeon = $surgeonFlag;
        // If the instrumentation hook supports the id, it handles the exposure instead and no
        // event is sent from here.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        DataTrack.getInstance().viewExpose("", "search_head", 0L, a_2.b("spm-cnt", "a262eq.29688796.search_head.0", "expo_data", "spm_list@back_searchBox_searchButton^"));
    }

    public final void trackSearchTypeSwitchExpose() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        DataTrack.getInstance().viewExpose("", "search_type_switch", 0L, a_2.b("spm-cnt", "a262eq.29688796.search_type_switch.0", "expo_data", "spm_list@sellerLoginId_receiverName_receiverTel_trackingNo^"));
    }

    public final void trackSearchHistoryExpose() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        DataTrack.getInstance().viewExpose("", "search_history", 0L, a_2.b("spm-cnt", "a262eq.29688796.search_history.0", "expo_data", "spm_list@searchItemHistory_delete^"));
    }
}
