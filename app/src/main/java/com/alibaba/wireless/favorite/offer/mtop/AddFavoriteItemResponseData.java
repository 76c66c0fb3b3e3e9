/*
 * Body of the add-favorite response, holding only the HTTP status code, kept as a String rather
 * than a number. Each accessor hands its call to the static surgeon hook when InstrumentAPI
 * reports its key as supported, and otherwise reads or writes the field directly.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavoriteItemResponseData implements IMTOPDataObject {

    private transient static ISurgeon $surgeonFlag;

    private String httpStatusCode;


    public String getHttpStatusCode() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            return httpStatusCode;
        }
    }

    public void setHttpStatusCode(String httpStatusCode) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, httpStatusCode});
        } else {
            this.httpStatusCode = httpStatusCode;
        }
    }
}
