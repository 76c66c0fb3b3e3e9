/*
 * Handles a tap on a bottom-bar order button by opening the SKU order popup for the page and then
 * logging a click event tagged with the offer key. Each method first offers the call to the
 * instrumentation hook and runs its own body only when the hook does not take it.
 */
package detail.action;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;

import java.util.HashMap;

import app.detail4.DetailPageState;
import app.order3.QuickOrderHelper;
import app.track.OfferDetailTracker;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;

public final class BottomBarOrderAction extends BottomBarItem {
    private static transient ISurgeon $surgeonFlag;

    public BottomBarOrderAction(DetailPageState pageState) {
        super(pageState);
    }

    @Override
    public final void handleClick(View view, Context context, BottomBarModel data, BarItemModel model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view, context, data, model});
            return;
        }
        // The third argument is an empty string. model must be non-null because its type is read
        // directly. Tracking runs only after the popup call returns.
        QuickOrderHelper.INSTANCE.showSkuOrderPopup(pageState, model.type, "");
        trackItemClick(context);
    }

    private void trackItemClick(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context});
            return;
        }
        HashMap<String, String> args = new HashMap<>(1);
        args.put("offerId", pageState.getOfferKey());
        OfferDetailTracker.trackClickWithArgs(context, "bar_order", args);
    }

}
