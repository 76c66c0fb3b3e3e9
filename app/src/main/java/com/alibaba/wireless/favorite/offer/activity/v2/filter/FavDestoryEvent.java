/*
 * Immutable event object holding a single offer id, set once at construction.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

public class FavDestoryEvent {
    public final String offerId;

    public FavDestoryEvent(String offerId) {
        this.offerId = offerId;
    }
}
