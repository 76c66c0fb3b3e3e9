/*
 * Carries a tag's name and style id from an MTOP response as two plain strings with no checks;
 * each stays null until its setter runs.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOfferTagResponse implements IMTOPDataObject {

    private String name;
    private String styleId;

    public String getName() {
        return name;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }
}
