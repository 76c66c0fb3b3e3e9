/*
 * Click handler bound to one button model. On click it opens the model's link through NavRouter,
 * but only when the button type is exactly "href" and the link is non-empty; any other type, or an
 * empty or null link, makes the click do nothing.
 */
package com.alibaba.wireless.detail_ng.other;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.model.OfferResultButtonModel;

import app.nav2.NavRouter;

public final class ButtonLinkListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final OfferResultButtonModel buttonModel;

    public ButtonLinkListener(OfferResultButtonModel buttonModel) {
        this.buttonModel = buttonModel;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation bridge reports support for key "1", the click is handed to it
        // with this listener and the view, and the navigation below is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        OfferResultButtonModel offerButtonModel = buttonModel;
        // The model is dereferenced without a null check, so it must be non-null;
        // OfferErrorActivity only builds this listener for a non-null first list entry.
        if ("href".equals(offerButtonModel.getBtnType()) && !TextUtils.isEmpty(offerButtonModel.getBtnLink())) {
            NavRouter.from(null).navigate(Uri.parse(offerButtonModel.getBtnLink()));
        }
    }

}
