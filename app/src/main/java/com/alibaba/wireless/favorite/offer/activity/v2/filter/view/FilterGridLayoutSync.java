/*
 * Binds a GridLayout to a list held in the view model. onCreateView sets up the grid with a row
 * number of 3 and 10dp gaps, copies the parent's left and right padding into it, and installs an
 * MNestListAdapter built from the itemLayout and itemData attributes. The itemData sync registered
 * in buildSyncs later pushes each new list into that same adapter. That sync casts getAdapter() to
 * MNestListAdapter, so it relies on onCreateView having set the adapter before any update arrives.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MNestListAdapter;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.GridLayout;

import java.util.Collections;
import java.util.List;

/**
 * 此绑定响应更新的属性
 */
public class FilterGridLayoutSync extends ViewSync {
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, the call goes to
     * surgeon$dispatch instead of the body that follows.
     */
    private static transient ISurgeon $surgeonFlag;

    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, attributeEvent, bindContext});
            return;
        }
        // itemLayout is passed on only as its XPath, while itemData is resolved to its current
        // value for the first fill and its XPath is also kept for the adapter.
        View root = attributeEvent.getView();
        String itemLayoutXPath = attributeEvent.getValueXPath("itemLayout");
        Object o = AttributeUtil.getAttrValue("itemData", attributeEvent, bindContext.iViewModel);
        String itemDataXPath = attributeEvent.getValueXPath("itemData");
        GridLayout view = (GridLayout) root;
        view.setSpace(false);
        view.setStandard(true);
        view.setRowNum(3);
        view.setHorizontalSpace(DisplayUtil.dipToPixel(10.0f));
        view.setVerticalSpace(DisplayUtil.dipToPixel(10.0f));
        ViewParent parentView = view.getParent();
        // Only a ViewGroup parent supplies padding; with no parent yet, no extra padding is set.
        // Example: a parent padded 12px left and 8px right gives {12, 8}.
        if (!(parentView == null || !(parentView instanceof ViewGroup))) {
            ViewGroup parentlayout = (ViewGroup) parentView;
            view.setExtraPaddingArray(new int[]{parentlayout.getPaddingLeft(), parentlayout.getPaddingRight()});
        }
        createAdapter(view, itemLayoutXPath, o, bindContext, itemDataXPath);
    }

    /**
     * Sets an adapter only once: if the grid already has one, this call keeps it and ignores the
     * list passed in, and later data arrives through the itemData sync.
     */
    public void createAdapter(GridLayout root, Object itemLayoutXPath, Object arrayList, BindContext bindContext, String itemDataXPath) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, root, itemLayoutXPath, arrayList, bindContext, itemDataXPath});
        } else if (root.getAdapter() == null) {
            // The resolved itemData value is cast to List, so the attribute is expected to hold a
            // list or null.
            root.setAdapter(new MNestListAdapter((List) arrayList, itemLayoutXPath, bindContext, itemDataXPath));
        }
    }

    public void buildSyncs() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.buildSyncs();
        // Every change of itemData is pushed into the adapter installed by createAdapter rather
        // than building a new one.
        bind("itemData", new ISyncToView() {
            private static transient ISurgeon $surgeonFlag;

            public void syncToView(View view, String valueXPath, IViewModel iViewModel, Object iNotifyData) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, view, valueXPath, iViewModel, iNotifyData});
                    return;
                }
                GridLayout viewGroup = (GridLayout) view;
                Object value = AttributeUtil.getAttrValue(valueXPath, iViewModel);
                // A missing itemData becomes an empty list, so the adapter is emptied instead of
                // receiving null.
                if (value == null) {
                    value = Collections.emptyList();
                }
                ((MNestListAdapter) viewGroup.getAdapter()).updateData((List) value);
            }
        });
    }
}
