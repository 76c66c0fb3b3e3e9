/*
 * Dispatches supplier-tab click events by their event string. A "repidSupplierWw" event whose item
 * data is a RepidMemberMode logs a tap and opens an IWW page for that member; an "allOrderOnclick"
 * event logs a tap and navigates to the buyer order list page.
 */
package com.alibaba.wireless.divine_repid.onclick;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_repid.mtop.model.RepidMemberMode;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.ut.UTLog;

public class RepidSupplierOnclick extends RepidBaseOnclick {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onClick(ClickEvent clickEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, clickEvent});
            return;
        }
        String event = clickEvent.getEvent();
        if ("repidSupplierWw".equals(event)) {
            Object itemData = clickEvent.getItemData();
            // Other item data types are ignored, so the cast below cannot fail.
            if (itemData instanceof RepidMemberMode) {
                UTLog.pageButtonClick("replenish_tab_company_ww_click");
                RepidMemberMode repidMemberMode = (RepidMemberMode) itemData;
                // The IWW service may be absent from the bundle context; the tap is then only
                // logged.
                IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                if (iww != null) {
                    // The member's loginId is passed with the "cnalichn" prefix prepended.
                    iww.startWWPage(clickEvent.getSource().getContext(), "cnalichn" + repidMemberMode.loginId, 2);
                }
            }
        }
        // Not an else-if, but the two event strings differ, so at most one branch runs per event.
        if ("allOrderOnclick".equals(event)) {
            UTLog.pageButtonClick("myali_btn_buyer_orderlist_click");
            Nav.from(null).to(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status="));
        }
    }
}
