/*
 * One tag attached to an offer, with a display name and a style id held as text.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOfferTagResponse implements IMTOPDataObject {

    private String name;
    /**
     * FavoriteOfferMoreDetailResponse parses this with Integer.valueOf and falls back to 0 when it
     * is not a number.
     */
    private String styleId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }
}
