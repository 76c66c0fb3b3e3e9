/*
 * Holds one category payload: a user-defined flag and a list of WNCategory entries, read and
 * written only through accessors. Each accessor first asks InstrumentAPI.support whether its own
 * key is handled for the shared static $surgeonFlag. If it is, the call goes to surgeon$dispatch
 * with this and any argument, and the result comes back from there. Otherwise the accessor reads
 * or writes the field directly.
 */
package com.alibaba.wireless.mellerel.mtop.category.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNCategoryContent implements IMTOPDataObject {
    public boolean isUserDefined() {
        ISurgeon surgeon = $surgeonFlag;
        // A dispatched result is cast to Boolean and unboxed, so the dispatch must return a
        // non-null Boolean or this throws NullPointerException.
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return isUserDefined;
    }

    public void setUserDefined(boolean userDefined) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(userDefined)});
            return;
        }
        isUserDefined = userDefined;
    }

    public List<WNCategory> getCategoryModelList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return categoryModelList;
    }

    public void setCategoryModelList(List<WNCategory> categoryModelList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, categoryModelList});
            return;
        }
        this.categoryModelList = categoryModelList;
    }

    private static transient ISurgeon $surgeonFlag;
    private boolean isUserDefined;
    private List<WNCategory> categoryModelList;
}
