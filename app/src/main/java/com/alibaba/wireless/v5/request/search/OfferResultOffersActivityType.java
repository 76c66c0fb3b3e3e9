package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The activity zone of a search result (first page only): its id, the name shown in the list's
 * activity header, and the param passed on as "sale" when the header is tapped.
 */
public class OfferResultOffersActivityType implements IMTOPDataObject {

    private long id;
    private String name;
    private String param;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
