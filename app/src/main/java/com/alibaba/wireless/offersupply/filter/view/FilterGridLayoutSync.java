/*
 * Drives a GridLayout from view-model attributes. On view creation it gives the grid fixed
 * styling, 10dp spacing and its parent's horizontal padding, then attaches an MNestListAdapter
 * built from the itemLayout template and the itemData list. Later changes to itemData go through
 * updateData on that same adapter, so onCreateView must run before any itemData sync.
 */
package com.alibaba.wireless.offersupply.filter.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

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
 * 筛选网格布局同步实现
 */
public class FilterGridLayoutSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent event, final BindContext bindContext) {
        View view = event.getView();
        Object itemLayout = event.getValueXPath("itemLayout");// 子项的布局
        Object childs = AttributeUtil.getAttrValue("itemData", event, bindContext.iViewModel);// 子项的数据集合
        String itemDataPath = event.getValueXPath("itemData");

        GridLayout grid = (GridLayout) view;

        grid.setSpace(false);
        grid.setStandard(true);// 使用标准风格布局
        grid.setRowNum(3);

        int horizontalSpace = DisplayUtil.dipToPixel(10.0f);
        int verticalSpace = DisplayUtil.dipToPixel(10.0f);
        grid.setHorizontalSpace(horizontalSpace);
        grid.setVerticalSpace(verticalSpace);
        // The parent's left and right padding go to the grid as extra padding. This is skipped
        // when the grid has no parent yet or its parent is not a ViewGroup.
        ViewParent viewParent = grid.getParent();
        if (viewParent != null) {
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                int paddingLeft = parent.getPaddingLeft();
                int paddingRight = parent.getPaddingRight();
                int[] extraPaddingArray = {paddingLeft, paddingRight};
                grid.setExtraPaddingArray(extraPaddingArray);
            }
        }
        createAdapter(grid, itemLayout, childs, bindContext, itemDataPath);
    }

    /**
     * An adapter is built only if the grid has none, so a second call keeps the existing adapter
     * and its data. childs must be a List, or the cast throws ClassCastException.
     */
    public void createAdapter(GridLayout gridLayout, Object itemLayout, Object childs, BindContext bindContext, String itemDataXPath) {
        if (gridLayout.getAdapter() == null) {
            MNestListAdapter adapter = new MNestListAdapter((List<?>) childs, itemLayout, bindContext, itemDataXPath);//存放数据与创建视图
            gridLayout.setAdapter(adapter);
        }

    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel vm, Object newValue) {
                GridLayout grid = (GridLayout) view;

                Object childs = AttributeUtil.getAttrValue(xpath, vm);
                // A null list becomes an empty one, so the adapter is cleared instead of being
                // handed null.
                if (childs == null) {
                    childs = Collections.emptyList();
                }

                // This cast relies on createAdapter having installed an MNestListAdapter; if the
                // grid has no adapter, updateData is called on null.
                MNestListAdapter adapter = (MNestListAdapter) grid.getAdapter();
                adapter.updateData((List<?>) childs);
            }
        });
    }
}
