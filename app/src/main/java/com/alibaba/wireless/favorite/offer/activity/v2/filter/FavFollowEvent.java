/*
 * Carries an offer id and the followCreate flag as one event object.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

public class FavFollowEvent {
    public String offerId;
    public boolean followCreate;

    public FavFollowEvent(String offerId, boolean followCreate) {
        this.offerId = offerId;
        this.followCreate = followCreate;
    }
}
