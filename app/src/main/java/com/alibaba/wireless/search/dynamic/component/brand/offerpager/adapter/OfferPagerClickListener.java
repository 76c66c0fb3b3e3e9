/*
 * Forwards a tap on one offer card to the adapter's page click listener, passing the offer and the
 * real index captured when the card was built.
 */
package com.alibaba.wireless.search.dynamic.component.brand.offerpager.adapter;

import android.view.View;

import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;

public final class OfferPagerClickListener implements View.OnClickListener {

    public final OfferPagerAdapter adapter;
    public final OfferPagerOfferPOJO offer;
    public final int index;

    public OfferPagerClickListener(OfferPagerAdapter adapter, OfferPagerOfferPOJO offer, int index) {
        this.adapter = adapter;
        this.offer = offer;
        this.index = index;
    }


    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the card was built still gets the
        // tap; with none set the tap is ignored.
        OfferPagerAdapter.OnPageClickListener listener = adapter.pageClickListener;
        if(listener != null) {
            listener.onPageClick(offer, index);
        }
    }
}
