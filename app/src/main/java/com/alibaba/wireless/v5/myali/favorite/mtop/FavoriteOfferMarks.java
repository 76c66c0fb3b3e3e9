/*
 * A single tag attached to a favorited offer: its text and an int style color, which FavoriteOffer
 * reads only from the first mark in a list.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOfferMarks implements IMTOPDataObject {

    private String markContent;
    private int styleColor;

    public String getMarkContent() {
        return markContent;
    }

    public void setMarkContent(String markContent) {
        this.markContent = markContent;
    }

    public int getStyleColor() {
        return styleColor;
    }

    public void setStyleColor(int styleColor) {
        this.styleColor = styleColor;
    }
}
