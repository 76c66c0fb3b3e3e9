/*
 * Payload of the add-favorite response, holding a single status code kept as a String behind a
 * plain getter and setter.
 */
package com.alibaba.wireless.detail.netdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavoriteItemResponseData implements IMTOPDataObject {

    private String httpStatusCode;

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }
}
