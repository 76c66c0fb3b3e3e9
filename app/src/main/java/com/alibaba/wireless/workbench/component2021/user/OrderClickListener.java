/*
 * Click handler for a buyer card row: it opens a page for the item's order and then records the
 * click through DataTrack, unless iSurgeon takes the call.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public final class OrderClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public final BuyerCardItem item;

    public OrderClickListener(BuyerCardItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }

        // The order id is appended as the last query parameter; a null orderId becomes the text
        // "null".
        String url = "https://air.shop.example/app/ctf-page/order-detail/index.html?disableNav=YES&needLogin=true&__existtitle__=1&__removesafearea__=1&spm=a262eq.24440791.258434310240003.futiaodaizhifu&orderId=" + item.orderId;
        Navn.from().to(Uri.parse(url));

        HashMap<String, String> utParams = new HashMap<String, String>();
        // The tracking spm value is the same one carried in the page URL above.
        String spm = "a262eq.24440791.258434310240003.futiaodaizhifu";
        utParams.put("spm-cnt", String.format(spm));
        DataTrack.getInstance().viewClick("", "workbench_myorder_general_click", utParams);
    }

}
