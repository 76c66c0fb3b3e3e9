/*
 * Forwards a click on one slider page to the adapter's page click listener, passing the offer and
 * the list index captured when the page was built.
 */
package com.alibaba.wireless.search.dynamic.component.brand.slider.adapter;

import android.view.View;

import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;

public final class ItemClickListener implements View.OnClickListener {
    public final OfferSliderAdapter adapter;
    public final OfferPagerOfferPOJO pojo;
    public final int position;

    public ItemClickListener(OfferSliderAdapter adapter, OfferPagerOfferPOJO pojo, int position) {
        this.adapter = adapter;
        this.pojo = pojo;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so pages built before setOnPageClickListener still
        // deliver clicks, and a null listener drops them.
        OfferSliderAdapter.OnPageClickListener listener = this.adapter.pageClickListener;
        if ( listener != null ) {
            listener.onPageClick(pojo, this.position);
        }
    }
}
