/*
 * Wraps a SearchInputView as a Roc UI component. createView builds the view from mContext and
 * keeps a reference to it. onDestroy detaches the view's search input listener and drops that
 * reference. Component data is transferred as plain ComponentData.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

public class SearchInputViewComponent extends RocUIComponent<ComponentData> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until createView runs, and null again after onDestroy.
     */
    private SearchInputView mSearchInputView;

    public SearchInputViewComponent(Context context) {
        super(context);
    }

    public Class<ComponentData> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Class) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return ComponentData.class;
    }

    public View createView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        mSearchInputView = new SearchInputView(mContext);
        return mSearchInputView;
    }


    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The superclass teardown runs first; the null check covers a component destroyed before
        // createView ever built its view.
        super.onDestroy();
        if (mSearchInputView != null) {
            mSearchInputView.removeOnSearchInputListener();
        }
        mSearchInputView = null;
    }
}
