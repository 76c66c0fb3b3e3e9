/*
 * Page container that reports "AIQueryList" as its business name. After the base class renders a
 * page, it enables refresh on the node with id "list_container" and passes it 1000 as the minimum
 * refreshing period. Both public methods first offer the call to the static ISurgeon hook, and
 * they run their own body only when the hook does not claim it.
 */
package com.alibaba.wireless.cbumessage.container.aiquerylist;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbumessage.container.BaseMessagePageContainer;
import com.alibaba.wireless.cyber.v2.view.BelvoZa;
import com.alibaba.wireless.cyber.v2.view.CyberViewKt;

public class AIQueryListPageContainer extends BaseMessagePageContainer {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void renderPage(JSONObject data) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Key "2" names this method to the hook. When the hook supports that key, it gets this and
        // data, and nothing below runs.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        // The base render runs before the lookups below, which search the tree under
        // cyberContext's root. If a lookup returns null, the call throws NullPointerException, and
        // a node that is not a BelvoZa throws ClassCastException.
        super.renderPage(data);
        ((BelvoZa) CyberViewKt.findNodeById(cyberContext.getCyberRoot(), "list_container")).enableRefresh(true);
        ((BelvoZa) CyberViewKt.findNodeById(cyberContext.getCyberRoot(), "list_container")).setMinRefreshingPeriod(1000);
    }

    @Override
    public String getBizName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "AIQueryList";
    }
}
