/*
 * Carries an offer id paired with a selected flag; the constructor sets both, and the getters and
 * setters read or replace them later.
 */
package com.alibaba.wireless.photopicker.event;

public class FavEvent{
    public FavEvent(String offerId, boolean isSelected){
        this.offerId = offerId;
        this.isSelected = isSelected;
    }

    private String offerId;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected;
}
