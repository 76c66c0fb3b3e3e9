/*
 * Sets up a RecyclerView from bound attributes and keeps it in step with its list data.
 * onCreateView creates a layout manager only when none is set, building it from layoutType,
 * spanCount and orientation with defaults. It then creates an MRecyclerAdapter only when none is
 * set and applies exposedBindPosition to it. On top of the ViewSync attributes, buildSyncs adds
 * "itemData", which turns list-field change events into fine-grained adapter notifications or else
 * hands the adapter the whole new list. It also adds "pinIndex", a one-shot scroll request that is
 * reset to -1 after use.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IObserableListField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.sync.adapter.MRecyclerAdapter;
import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.mvvm.view.MvvmStaggeredGridLayoutManager;

import java.util.Collections;
import java.util.List;

/**
 * recyclerView 绑定框架
 */
public class RecyclerViewSync extends ViewSync {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        RecyclerView recyclerView = (RecyclerView) attributeEvent.getView();
        String itemLayout = attributeEvent.getValueXPath("itemLayout");
        Object listData = AttributeUtil.getAttrValue("itemData", attributeEvent, bindContext.iViewModel);
        String listDataXPath = attributeEvent.getValueXPath("itemData");
        String exposedBindPosition = attributeEvent.getValueXPath("exposedBindPosition");
        // A layout manager set beforehand is kept, and the layout attributes are then not read at
        // all.
        if (recyclerView.getLayoutManager() == null) {
            Object layoutType = AttributeUtil.getAttrValue("layoutType", attributeEvent, bindContext.iViewModel);
            Object spanCount = AttributeUtil.getAttrValue("spanCount", attributeEvent, bindContext.iViewModel);
            Object orientation = AttributeUtil.getAttrValue("orientation", attributeEvent, bindContext.iViewModel);
            // Defaults are a vertical list, plus two spans for any non-list layout without
            // spanCount. For example, layoutType "grid" with nothing else gives a vertical
            // two-column grid, and this also guarantees createLayoutManager a non-null spanCount.
            if (layoutType == null) {
                layoutType = "list";
            }
            if (orientation == null) {
                orientation = "vertical";
            }
            if (spanCount == null && !layoutType.equals("list")) {
                spanCount = 2;
            }
            RecyclerView.LayoutManager layoutManager = createLayoutManager(recyclerView, layoutType, spanCount, orientation);
            recyclerView.setLayoutManager(layoutManager);
        }
        createRecyclerAdapter(recyclerView, itemLayout, listData, bindContext, listDataXPath);
        handleExposedBindPosition(recyclerView, exposedBindPosition);
    }

    /**
     * Picks the manager by exact match: "waterfall" gives a staggered grid, "grid" a grid, and
     * anything else a linear list. spanCount is parsed from its text, so 3 and "3" both work, and
     * it must be non-null for the two grid kinds. Any orientation other than "vertical" is
     * horizontal.
     */
    public RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView, Object layoutType, Object spanCount, Object orientaion) {
        if ("waterfall".equals(layoutType)) {
            return new MvvmStaggeredGridLayoutManager(Integer.valueOf(spanCount.toString()), "vertical".equals(orientaion) ? StaggeredGridLayoutManager.VERTICAL : StaggeredGridLayoutManager.HORIZONTAL);
        } else if ("grid".equals(layoutType)) {
            return new MvvmGridLayoutManager(recyclerView.getContext(),Integer.valueOf(spanCount.toString()), "vertical".equals(orientaion) ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL,false);
        } else {
            return new MvvmLinearLayoutManager(recyclerView.getContext(), "vertical".equals(orientaion) ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
        }
    }

    /**
     * An existing adapter is kept, so the initial list only reaches a newly created one; listData
     * must be a List or null for the cast.
     */
    public void createRecyclerAdapter(RecyclerView recyclerView, Object itemLayout, Object listData, BindContext bindContext, String listDataXPath) {
        if (recyclerView.getAdapter() == null) {
            MRecyclerAdapter viewAdapter = new MRecyclerAdapter((List) listData, itemLayout, bindContext, listDataXPath);
            recyclerView.setAdapter(viewAdapter);
        }
    }

    /**
     * Only the exact text "true" or "false" is applied, and only to an MRecyclerAdapter; any other
     * text leaves the adapter's setting alone.
     */
    protected void handleExposedBindPosition(RecyclerView recyclerView, String exposedBindPosition) {
        if (TextUtils.isEmpty(exposedBindPosition)) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if ((exposedBindPosition.equals("true") || exposedBindPosition.equals("false")) && adapter instanceof MRecyclerAdapter) {
            MRecyclerAdapter recyclerAdapter = (MRecyclerAdapter) adapter;
            recyclerAdapter.setExposedBindPosition(Boolean.valueOf(exposedBindPosition));
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View v, String attribute, IViewModel iViewModel, Object obj) {
                RecyclerView recyclerView = (RecyclerView) v;
                MRecyclerAdapter viewAdapter = (MRecyclerAdapter) recyclerView.getAdapter();
                // A list-field event only sends adapter notifications and returns without calling
                // updateData.
                if (obj instanceof IObserableListField) {
                    handleItemInsertAndRemove((IObserableListField) obj, recyclerView);
                    return;
                }
                // Other updates replace the whole list with the field's current value, or with an
                // empty list when the view model has no such field; the adapter must be an
                // MRecyclerAdapter.
                IObserableField field = iViewModel.getValue(attribute);
                viewAdapter.updateData((List) (field == null ? Collections.emptyList() : field.get()));
            }
        }).bind("pinIndex", new ISyncToView() {
            @Override
            public void syncToView(View v, String attribute, IViewModel iViewModel, Object obj) {
                IObserableField<?> field = iViewModel.getValue(attribute);
                // Only an Integer of 0 or more triggers a scroll; -1 and non-Integer values do
                // nothing.
                if (field != null && field.get() instanceof Integer) {
                    // After the scroll the field is set to -1, so a later sync of it skips the
                    // scroll until a new index is written.
                    int pindex = ((Integer) field.get()).intValue();
                    if (pindex >= 0) {
                        RecyclerView recyclerView = (RecyclerView) v;
                        // An offset of 0 puts the item at the start edge. GridLayoutManager is a
                        // LinearLayoutManager, so grids take the first branch; other managers are
                        // not scrolled, but the index is still reset.
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pindex, 0);
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(pindex, 0);
                        }
                        ((IObserableField)field).set(Integer.valueOf(-1));
                    }
                }
            }
        });
    }

    /**
     * One item uses the single-item notification and more use the range call. For example,
     * inserting 3 items at 0 calls notifyItemRangeInserted(0, 3) and then scrolls to the top so
     * the new head items show. CHANGE redraws everything, and any other state is ignored.
     */
    protected void handleItemInsertAndRemove(IObserableListField field, RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int startPosition = field.startPosition();
        int itemCount = field.itemCount();
        switch (field.changeState()) {
            case INSERT:
                if (itemCount == 1) {
                    adapter.notifyItemInserted(startPosition);
                } else {
                    adapter.notifyItemRangeInserted(startPosition, itemCount);
                }
                if (startPosition == 0) {
                    recyclerView.scrollToPosition(0);
                }
                return;
            case REMOVE:
                if (itemCount == 1) {
                    adapter.notifyItemRemoved(startPosition);
                } else {
                    adapter.notifyItemRangeRemoved(startPosition, itemCount);
                }
                return;
            case CHANGE:
                adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }

}
