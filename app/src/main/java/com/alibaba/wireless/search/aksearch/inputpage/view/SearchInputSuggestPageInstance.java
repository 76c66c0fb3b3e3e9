/*
 * Specializes PageSDKInstance for the search input suggestion page. Request success is handed to
 * the superclass. The no-data, no-network and loading callbacks run no local logic beyond the
 * instrumentation hook. Every method first checks InstrumentAPI with its own key and, when that
 * key is supported, routes the call through $surgeonFlag.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

public class SearchInputSuggestPageInstance extends PageSDKInstance {
    private static transient ISurgeon $surgeonFlag;
    public SearchInputSuggestPageInstance(Context context) {
        super(context);
    }

    public SearchInputSuggestPageInstance(Context context, IRepertory iRepertory) {
        super(context, iRepertory);
    }

    public boolean requestSuccessImpl(LayoutProtocolDO layoutProtocolDO) {
        // When key "1" is supported, the hook's Boolean result is unboxed and returned; otherwise
        // the superclass decides whether the layout request succeeded.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, layoutProtocolDO})).booleanValue();
        }
        return super.requestSuccessImpl(layoutProtocolDO);
    }

    /**
     * Apart from the hook, this method has no body.
     */
    public void onNoData() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
    }

    public void onNoNet() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    }

    public void onLoading() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
