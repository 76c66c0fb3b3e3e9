/*
 * Turns a Dinamic UI event into navigation: the first event argument is taken as an offer id and
 * DistributeActivity is opened with it carried in a query-string extra.
 */
package com.alibaba.wireless.privatedomain.distribute.event;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.privatedomain.distribute.DistributeActivity;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class MSDistributeOfferEvent extends AbsDinamicEventHandler {
    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public void handleEvent(View view, String eventName, Object args, Object originData, Object dinamicContext) {
        // Requires a non-empty list whose first element becomes the offerId.
        if (args != null && args instanceof ArrayList) {
            ArrayList arguments = (ArrayList) args;
            // An empty list falls through, so the event is ignored.
            if (arguments.size() > 0) {
                // Any element type is accepted through toString, so a list like [12345] yields
                // "12345"; a null first element would throw here.
                String offerId = arguments.get(0).toString();
                // Starts from the view's own context.
                Context context = view.getContext();
                Intent intent = new Intent(context, DistributeActivity.class);
                // DistributeActivity reads its arguments from the query of its "URL" extra.
                intent.putExtra("URL", "?offerId=" + offerId);
                context.startActivity(intent);
            }
        }
    }
}
