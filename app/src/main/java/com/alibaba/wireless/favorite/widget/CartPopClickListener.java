/*
 * Pop-menu handler for the cart entry. On a click it records the press with PopManager, passing
 * the entry's id, its label and an empty third value, and then opens a fixed cart page through
 * Navn.
 */
package com.alibaba.wireless.favorite.widget;

import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;

public final class CartPopClickListener implements PopItem.PopClickListener {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onClick(View v, int id) {
        ISurgeon surgeon = $surgeonFlag;
        // If the instrumentation hook supports key "1", it receives this listener and both
        // arguments, and the normal body is skipped.
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1",new Object[]{this,v,Integer.valueOf(id)});
            return;
        }
        PopManager.trackButtonClick(id, "采购车", "");
        Navn.from().to(Uri.parse("http://cart.market.example/page/popCart.html"));
    }

}
