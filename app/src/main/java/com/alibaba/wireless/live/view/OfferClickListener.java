/*
 * Callbacks for the four taps on an offer in the live room; each gets the offer, the tapped view
 * and its position.
 */
package com.alibaba.wireless.live.view;

import android.view.View;

import com.alibaba.wireless.livecore.mtop.LiveOfferData;

public interface OfferClickListener {

    void itemClick(LiveOfferData.Offer item, View view, int pos);

    void explainClick(LiveOfferData.Offer item, View view, int pos);

    void submitClick(LiveOfferData.Offer item, View view, int pos);

    void likeOfferClick(LiveOfferData.Offer item, View view, int pos, boolean isLive);
}
