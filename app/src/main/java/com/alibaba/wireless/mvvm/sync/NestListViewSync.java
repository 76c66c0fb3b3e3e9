/*
 * Binds a NestListView to list data. On view creation it builds one MNestListAdapter from the
 * resolved "itemData" value, the "itemLayout" model path and the data path. Later "itemData"
 * changes replace that adapter's data. onCreateView must run before any itemData sync, because the
 * sync casts and uses the adapter already set on the view.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.adapter.MNestListAdapter;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.Collections;
import java.util.List;

/**
 * 嵌套列表视图的模型同步器的实现
 *
 */
public class NestListViewSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        View v = attributeEvent.getView();

        // The layout is handed over as its model path, while the item data is resolved to its
        // current value here.
        String model_key_layout = attributeEvent.getValueXPath("itemLayout");
        Object dataObj = AttributeUtil.getAttrValue("itemData", attributeEvent, bindContext.iViewModel);
        String dataXPath = attributeEvent.getValueXPath("itemData");
        createAdapter((NestListView) v, model_key_layout, dataObj, bindContext, dataXPath);
    }

    public void createAdapter(final NestListView v, Object itemLayout,
                              Object dataObj, BindContext bindContext, String dataXPath) {
        // 适配器
        if (v.getAdapter() != null) {// 已经创建适配器
            return;
        }
        // The data value is cast to List without a check; a null value reaches the adapter as
        // null.
        MNestListAdapter mNestListAdapter = new MNestListAdapter((List<Object>) dataObj,
                itemLayout, bindContext, dataXPath);
        v.setAdapter(mNestListAdapter);
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        /**
         * 数据
         */
        bind("itemData", new ISyncToView() {

            @Override
            public void syncToView(View view, String xpath, IViewModel vm, Object changedAttr) {
                NestListView nestListView = (NestListView) view;
                Object data = AttributeUtil.getAttrValue(xpath, vm);

                // A null model value becomes an empty list, so the adapter is cleared instead of
                // receiving null.
                if (data == null) {
                    data = Collections.emptyList();
                }

                // Relies on the adapter set by createAdapter; without one, updateData is called on
                // null.
                MNestListAdapter adapter = (MNestListAdapter) nestListView.getAdapter();
                adapter.updateData((List<Object>) data);
            }
        });
    }
}
