/*
 * Wraps SearchInputTabView as a RocUIComponent typed on plain ComponentData. Each call to
 * createView builds a new tab view from the component's context and keeps the latest one in
 * mSearchInputTabView.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

public class SearchInputTabViewComponent extends RocUIComponent<ComponentData> {

    private SearchInputTabView mSearchInputTabView;

    public SearchInputTabViewComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ComponentData> getTransferClass() {
        return ComponentData.class;
    }

    @Override
    public View createView() {
        mSearchInputTabView = new SearchInputTabView(mContext);
        return mSearchInputTabView;
    }
}
