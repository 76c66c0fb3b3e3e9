/*
 * Receives search-click callbacks from CategorySearch. Unless a handler registered through
 * InstrumentAPI takes call id "1", onSearchClick ignores the JSON it is given.
 */
package com.alibaba.wireless.categoryplus.component;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.categoryplus.navigator.CategorySearch;

public final
class SearchClickListener implements CategorySearch.OnSearchClickListener
{
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onSearchClick(JSONObject jSONObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, jSONObject});
            return;
        }
    }
}
