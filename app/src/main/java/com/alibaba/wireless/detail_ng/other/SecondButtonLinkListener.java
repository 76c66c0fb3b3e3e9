/*
 * Click handler for the second error-page button, acting like ButtonLinkListener: it navigates
 * through NavRouter to the model's link only when the button type equals "href" and the link is
 * non-empty, otherwise the click has no effect.
 */
package com.alibaba.wireless.detail_ng.other;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.model.OfferResultButtonModel;

import app.nav2.NavRouter;

public final class SecondButtonLinkListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final OfferResultButtonModel buttonModel;

    public SecondButtonLinkListener(OfferResultButtonModel buttonModel) {
        this.buttonModel = buttonModel;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        OfferResultButtonModel offerButtonModel = buttonModel;
        // The model must be non-null here; OfferErrorActivity creates this listener only for a
        // non-null second entry.
        if ("href".equals(offerButtonModel.getBtnType()) && !TextUtils.isEmpty(offerButtonModel.getBtnLink())) {
            NavRouter.from(null).navigate(Uri.parse(offerButtonModel.getBtnLink()));
        }
    }

}
