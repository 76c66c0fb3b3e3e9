/*
 * Holds one SearchParamModel in a static slot shared by every caller. setSearchParam replaces it,
 * and getSearchParam creates an empty model when the slot is null. clearSearchParam empties the
 * slot, so the next get starts fresh.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class URIParamCache {
    private static SearchParamModel mSearchParam;
    private static transient ISurgeon $surgeonFlag;

    public static void setSearchParam(SearchParamModel param) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{param});
        } else {
            // Stores the reference itself, so later changes to param show through getSearchParam.
            mSearchParam = param;
        }
    }

    public static SearchParamModel getSearchParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (SearchParamModel) iSurgeon.surgeon$dispatch("2", new Object[0]);
        }
        // The same instance is returned on every call until set or clear replaces it.
        if (mSearchParam == null) {
            mSearchParam = new SearchParamModel();
        }
        return mSearchParam;
    }

    public static void clearSearchParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[0]);
        } else {
            mSearchParam = null;
        }
    }
}
