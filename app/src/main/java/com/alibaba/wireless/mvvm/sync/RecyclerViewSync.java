/*
 * Binds a RecyclerView to a view model. onCreateView builds a layout manager from the layoutType,
 * spanCount and orientation attributes when none is set yet, installs an MRecyclerAdapter once
 * with the itemData list, and applies the exposedBindPosition flag. Later changes come through the
 * itemData sync, which turns list insert, remove and change events into adapter notifications or
 * replaces the whole list, and through pinIndex, which scrolls to a requested item. The adapter
 * has to be in place before itemData syncs, because that path casts and calls it directly.
 */
package com.alibaba.wireless.mvvm.sync;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IObserableListField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.mvvm.view.MvvmStaggeredGridLayoutManager;

import java.util.Collections;
import java.util.List;

import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;

/**
 * Extends ViewSync so that a RecyclerView also gets the enable, visibility, selected and
 * background bindings.
 */
public class RecyclerViewSync extends com.alibaba.wireless.mvvm.sync.ViewSync {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void buildSyncs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Calling super first registers the common view attributes; the two bindings below are
        // added to the same chain.
        super.buildSyncs();
        // The itemData sync handles two kinds of update: a list-change event passed as iChange, or
        // a whole-value change that replaces the adapter's data.
        this.bind("itemData", new ISyncToView() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void syncToView(View view, String bindKey, IViewModel bindModel,
                                   Object iChange) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view, bindKey, bindModel, iChange});
                    return;
                }

                RecyclerView recyclerView = (RecyclerView) view;
                // The cast assumes the adapter installed by createRecyclerAdapter; a different
                // adapter type throws ClassCastException.
                MRecyclerAdapter adapter = (MRecyclerAdapter) recyclerView.getAdapter();


                // A list-change event carries a start position and a count, so only the affected
                // rows are notified and the whole list is not rebound.
                if (iChange instanceof IObserableListField) {
                    handleItemInsertAndRemove(((IObserableListField) iChange), recyclerView);
                } else {
                    // A missing field clears the list by passing an empty list rather than null. A
                    // present field's value must be a List, or the cast fails.
                    IObserableField value = bindModel.getValue(bindKey);
                    adapter.updateData(value == null ? Collections.emptyList() : ((List) value.get()));
                }
            }
        }).bind("pinIndex", new PinIndexSync());
    }

    /**
     * Maps layoutType to a manager: "waterfall" gives a staggered grid, "grid" gives a grid, and
     * anything else gives a linear list. Orientation "vertical" becomes 1 and any other value
     * becomes 0, e.g. "horizontal" gives 0. spanCount goes through toString and Integer.valueOf,
     * so Integer 3 and String "3" both give 3. A null spanCount for grid or waterfall throws
     * NullPointerException, and a non-numeric string throws NumberFormatException.
     */
    public RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView, Object layoutType, Object spanCount, Object orientation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (RecyclerView.LayoutManager) surgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, layoutType, spanCount, orientation});
        }
        RecyclerView.LayoutManager layoutManager;
        // Comparing against the literal first keeps a null layoutType on the list branch instead
        // of throwing.
        if ("waterfall".equals(layoutType)) {
            layoutManager = new MvvmStaggeredGridLayoutManager(Integer.valueOf(spanCount.toString()), "vertical".equals(orientation) ? 1 : 0);
        } else if ("grid".equals(layoutType)) {
            layoutManager = new MvvmGridLayoutManager(recyclerView.getContext(), Integer.valueOf(spanCount.toString()), "vertical".equals(orientation) ? 1 : 0);
        } else {
            // 默认列表
            layoutManager = new MvvmLinearLayoutManager(recyclerView.getContext(), "vertical".equals(orientation) ? 1 : 0);
        }
        return layoutManager;
    }

    /**
     * Only the first call installs an adapter. Once one is set, later calls leave it and its data
     * alone, so any new itemData after that must come through the itemData sync. A value that is
     * not a List throws ClassCastException.
     */
    public void createRecyclerAdapter(RecyclerView recyclerView, Object itemLayout, Object value, BindContext bindContext, String itemDataKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, recyclerView, itemLayout, value, bindContext, itemDataKey});
            return;
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new MRecyclerAdapter((List) value, itemLayout, bindContext, itemDataKey));
        }
    }

    /**
     * Only the exact strings "true" and "false" change the post-bind-events setting, and only on
     * an MRecyclerAdapter. Null, empty, "TRUE" or "yes" leave it unchanged.
     */
    public void handleExposedBindPosition(RecyclerView recyclerView, String exposedBindPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, recyclerView, exposedBindPosition});
            return;
        }

        if (!TextUtils.isEmpty(exposedBindPosition)) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if ((exposedBindPosition.equals(Boolean.TRUE.toString())
                    || exposedBindPosition.equals(Boolean.FALSE.toString()))
                    && adapter instanceof MRecyclerAdapter) {
                // 设置是否post绑定事件
                ((MRecyclerAdapter) adapter).setPostBindEvents(Boolean.valueOf(exposedBindPosition));
            }
        }
    }


    @Override
    public void onCreateView(AttributeEvent viewContext, BindContext bindContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, viewContext, bindContext});
            return;
        }
        //initView
        RecyclerView recyclerView = (RecyclerView) viewContext.getView();

        // itemLayout and itemDataKey are the raw attribute strings, while itemData is resolved
        // against the view model to the actual list.
        String itemLayout = viewContext.getValueXPath("itemLayout");
        Object itemData = SyncValueHelper.resolveItemValue(viewContext,
                bindContext.iViewModel, "itemData");
        String itemDataKey = viewContext.getValueXPath("itemData");
        String exposedBindPosition = viewContext.getValueXPath("exposedBindPosition");


        // An existing layout manager is kept, so one set in code or by an earlier call is not
        // replaced.
        if (recyclerView.getLayoutManager() == null) {
            Object layoutType = SyncValueHelper.resolveItemValue(viewContext,
                    bindContext.iViewModel, "layoutType");
            Object spanCount = SyncValueHelper.resolveItemValue(viewContext,
                    bindContext.iViewModel, "spanCount");
            Object orientation = SyncValueHelper.resolveItemValue(viewContext,
                    bindContext.iViewModel, "orientation");

            // With no attributes the result is a vertical list. For example, layoutType "grid" on
            // its own gets orientation "vertical" and spanCount 2, which gives a two-column
            // vertical grid.
            if (layoutType == null) {
                // 默认列表
                layoutType = "list";
            }

            if (orientation == null) {
                orientation = "vertical";
            }

            // spanCount is defaulted only for non-list types, because the list branch of
            // createLayoutManager never reads it.
            if (spanCount == null && !layoutType.equals("list")) {
                // 网格默认2列
                spanCount = 2;
            }
            RecyclerView.LayoutManager layoutManager = createLayoutManager(recyclerView, layoutType, spanCount, orientation);
            recyclerView.setLayoutManager(layoutManager);
        }

        // The adapter is created before the exposed-position flag is applied, because
        // handleExposedBindPosition looks up the adapter on the view and does nothing unless it is
        // an MRecyclerAdapter.
        createRecyclerAdapter(recyclerView, itemLayout, itemData, bindContext, itemDataKey);
        handleExposedBindPosition(recyclerView, exposedBindPosition);
    }

    /**
     * 设置数据
     * @param recyclerView recyclerview
     * @param arrayChange  改变数据
     */
    public void handleItemInsertAndRemove(IObserableListField arrayChange, RecyclerView recyclerView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, arrayChange, recyclerView});
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int start = arrayChange.startPosition();
        int count = arrayChange.itemCount();
        // A single-item change uses the one-item notifications and a larger one uses the range
        // versions; inserting 3 items at 4, for example, calls notifyItemRangeInserted(4, 3). A
        // state not listed here leaves the switch with no notification.
        switch (arrayChange.changeState()) {
            case INSERT:
                if (count == 1) {
                    adapter.notifyItemInserted(start);
                } else {
                    adapter.notifyItemRangeInserted(start, count);
                }
                // 如果插入位置从第一个开始，则回滚到顶部
                if (start == 0) {
                    recyclerView.scrollToPosition(0);
                }
                break;
            case REMOVE:
                if (count == 1) {
                    adapter.notifyItemRemoved(start);
                } else {
                    adapter.notifyItemRangeRemoved(start, count);
                }
                break;
            case CHANGE:
                // CHANGE ignores the start and count and redraws every row.
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
