/*
 * Holds the search input page's selected tab index and its list of input scenes as an mtop data
 * object. Each accessor first asks InstrumentAPI.support whether its string id is taken over by
 * the shared $surgeonFlag; if so, the call goes to surgeon$dispatch and the field is left
 * untouched.
 */
package com.alibaba.wireless.search.refactor.input;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchInputScene;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchInputPageData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private int selectedPosition;

    public int getSelectedPosition() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The dispatched result is unboxed, so a null return here throws NullPointerException.
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return selectedPosition;
    }

    private ArrayList<AndroidSearchInputScene> tabs;

    public ArrayList<AndroidSearchInputScene> getTabs() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ArrayList) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns the stored list itself, so a caller that modifies it changes this object; the
        // list is null until setTabs runs.
        return this.tabs;
    }

    public void setSelectedPosition(int selectedPosition) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(selectedPosition)});
            return;
        }
        this.selectedPosition = selectedPosition;
    }

    public void setTabs(ArrayList<AndroidSearchInputScene> tabs) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, tabs});
            return;
        }
        this.tabs = tabs;
    }
}
