/*
 * Responds to two named click events on the restock page: it opens a chat page for the supplier
 * and it opens the buyer order list, logging a UT button click for each. Event names that match
 * neither are ignored.
 */
package app.repid.action;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_repid.mtop.model.RepidMemberMode;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.ut.UTLog;

import app.nav2.NavRouter;
import ut.ViewClickEvent;
import service.ServiceLocator;

public final class WwButtonClickHandler extends RepidEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onClick(ViewClickEvent viewClickEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, viewClickEvent});
            return;
        }
        String str = viewClickEvent.getName();
        if ("repidSupplierWw".equals(str)) {
            Object obj = viewClickEvent.getData();
            // Only a RepidMemberMode payload opens chat; any other payload is ignored without
            // logging.
            if (obj instanceof RepidMemberMode) {
                UTLog.pageButtonClick("replenish_tab_company_ww_click");
                // The chat id is the fixed prefix followed by loginId, so loginId "abc" gives
                // "cnalichnabc".
                String wwUserId = "cnalichn" + ((RepidMemberMode) obj).loginId;
                IWW iww = ServiceLocator.getInstance().getService(IWW.class);
                // When no IWW service is found, the click is logged but no page opens.
                if (iww != null) {
                    iww.startWWPage(viewClickEvent.getView().getContext(), wwUserId, 2);
                }
            }
        }
        // This is a separate if and not an else; the two names differ, so at most one branch runs
        // for a given event.
        if ("allOrderOnclick".equals(str)) {
            UTLog.pageButtonClick("myali_btn_buyer_orderlist_click");
            // The order list opens with an empty status parameter.
            NavRouter.create(null).navigate(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status="));
        }
    }
}
