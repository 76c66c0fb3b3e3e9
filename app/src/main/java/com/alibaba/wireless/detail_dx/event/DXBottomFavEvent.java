package com.alibaba.wireless.detail_dx.event;

public class DXBottomFavEvent extends DXBaseEvent {

    /**
     * Assigned only in the constructor; readers get it through isFav, with no setter exposed.
     */
    private boolean isFav;

    public DXBottomFavEvent(String offerId, boolean isFav) {
        // The offer id goes to the base event.
        super(offerId);
        this.isFav = isFav;
    }

    public boolean isFav() {
        return isFav;
    }
}
