/*
 * MVVM binding for ListScrollview. When the view is created it installs a ListScrollAdapter built
 * from the itemLayout and itemData attributes, but only if the view has no adapter yet. When
 * itemData changes, the "itemData" sync swaps the adapter's list, which rebuilds the strip's
 * children, and then posts a ListSelectScrollListEvent with the new list and the view.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.v5.pick.clickevent.ListSelectScrollListEvent;

import java.util.Collections;
import java.util.List;

public class ListScroolViewSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent attributeEvent, final BindContext bindContext) {
        View view = attributeEvent.getView();

        // itemLayout is passed on as its xpath string, which the adapter reads either as a layout
        // name or as a "$" field key.
        String itemLayout = attributeEvent.getValueXPath("itemLayout");
        Object itemData = AttributeUtil.getAttrValue("itemData", attributeEvent, bindContext.iViewModel);
        String xPath = attributeEvent.getValueXPath("itemData");
        final ListScrollview nestListView = (ListScrollview) view;
        createAdapter(nestListView, itemLayout, itemData, bindContext, xPath);
    }

    public void createAdapter(final ListScrollview nestListView, Object itemLayout, Object attrValue, BindContext bindContext, String xPath) {
    	ListScrollview.Adapter adapter=nestListView.getAdapter();
        if (adapter == null) {
            ListScrollAdapter mListAdapter = new ListScrollAdapter((List) attrValue, itemLayout, bindContext, xPath);
            nestListView.setAdapter(mListAdapter);
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object changeData) {
                ListScrollview nestListView = (ListScrollview) view;
                Object attrValue = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (attrValue == null) {
                    // A null value becomes an empty list, so the strip is cleared and the event
                    // still carries a list.
                    attrValue = Collections.emptyList();
                }
                // The cast relies on onCreateView having installed a ListScrollAdapter.
                ListScrollAdapter mListAdapter = (ListScrollAdapter) nestListView.getAdapter();
                mListAdapter.updateData((List) attrValue);
                iViewModel.getEventBus().post(new ListSelectScrollListEvent((List) attrValue, nestListView));
            }
        });
    }
}
