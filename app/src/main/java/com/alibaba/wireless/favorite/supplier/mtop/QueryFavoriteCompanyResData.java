/*
 * Payload of the favorite-company query response, an IMTOPDataObject that holds a single
 * QueryFavoriteCompanyResModel in its model field.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteCompanyResData implements IMTOPDataObject {
    private QueryFavoriteCompanyResModel model;
    public QueryFavoriteCompanyResModel getModel() {
        return model;
    }

    public void setModel(QueryFavoriteCompanyResModel model) {
        this.model = model;
    }
}
