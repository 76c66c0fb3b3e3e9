/*
 * Handles a tap on the cart entry of the title-bar overflow menu by logging the click and
 * navigating to the cart page.
 */
package com.alibaba.wireless.shop.ext;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

public final class CartClickListener implements MenuInfo.MenuClickListener {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public CartClickListener() {
    }

    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
    public final void OnClickListener(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the static ISurgeon reports support for key "1", the tap is handed to
        // surgeon$dispatch with this listener and the index, and none of the tracking or
        // navigation below runs.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        PopManager.trackButtonClick(i, "采购车", "");
        DataTrack.getInstance().viewClick("TitleMore_Cart");
        Navn.from().to(Uri.parse("http://cart.m.mall.example/page/popCart.html"));
    }
}
