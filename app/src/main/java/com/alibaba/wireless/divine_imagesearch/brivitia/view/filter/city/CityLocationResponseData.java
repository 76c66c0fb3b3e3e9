/*
 * Payload object holding one JSONArray, children, which is read and written through a getter and a
 * setter whose bodies the $surgeonFlag handler can take over.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CityLocationResponseData
implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private JSONArray children;

    public JSONArray getChildren() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (JSONArray)iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.children;
    }

    /**
     * Stores the given array object itself, not a copy, so later changes the caller makes to it
     * show through getChildren. Null is accepted.
     */
    public void setChildren(JSONArray children) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, children});
            return;
        }
        this.children = children;
    }
}
