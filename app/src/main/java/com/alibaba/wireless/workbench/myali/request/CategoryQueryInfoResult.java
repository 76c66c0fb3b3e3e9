/*
 * MTOP response data holding a list of SuggestionCategory items, read and replaced through one
 * getter and one setter. Both go to surgeon$dispatch instead when InstrumentAPI.support accepts
 * key "1" or "2".
 */
package com.alibaba.wireless.workbench.myali.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryQueryInfoResult implements IMTOPDataObject {
    private List<SuggestionCategory> suggestionCategories;

    public List<SuggestionCategory> getSuggestionCategories() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (List) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.suggestionCategories;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through the
     * getter.
     */
    public void setSuggestionCategories(List<SuggestionCategory> suggestionCategories) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, suggestionCategories});
            return;
        }
        this.suggestionCategories = suggestionCategories;
    }

    private static transient ISurgeon $surgeonFlag;
}
