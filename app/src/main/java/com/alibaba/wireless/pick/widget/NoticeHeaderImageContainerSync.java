/*
 * Binds a NoticeHeaderImageContainer to view-model data through the mvvm ViewSync mechanism.
 * onCreateView reads the itemLayout and itemData attributes and installs an MNestListAdapter once.
 * Later changes to itemData reach the view through the syncToView binding registered in
 * buildSyncs, which pushes the new list into that same adapter. That binding depends on
 * onCreateView having installed the adapter, because it fetches the adapter from the view and
 * calls it directly.
 */
package com.alibaba.wireless.pick.widget;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MNestListAdapter;

import java.util.Collections;
import java.util.List;

public class NoticeHeaderImageContainerSync extends ViewSync{
    @Override
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        NoticeHeaderImageContainer view=(NoticeHeaderImageContainer) attributeEvent.getView();
        String itemLayout = attributeEvent.getValueXPath("itemLayout");
        // itemData is read twice: as a resolved value, which gives the adapter its initial list,
        // and as its XPath, which the adapter also receives.
        Object itemData = AttributeUtil.getAttrValue("itemData", attributeEvent, bindContext.iViewModel);
        String itemDataPath = attributeEvent.getValueXPath("itemData");
        createAdapter(view,itemLayout,itemData,bindContext,itemDataPath);
    }
    public void createAdapter(NoticeHeaderImageContainer view, Object itemLayout, Object itemData, BindContext bindContext, String itemDataPath) {
        // An adapter is created only on the first call; if the view already has one, the layout
        // and data passed here are ignored and updates arrive through the itemData binding
        // instead.
        if(view.getAdapter() == null){
            MNestListAdapter adapter = new MNestListAdapter((List<Object>)itemData, itemLayout, bindContext, itemDataPath);
            view.setAdapter(adapter);
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel iViewModel, Object itemData) {
                NoticeHeaderImageContainer noticeHeaderImageContainer=(NoticeHeaderImageContainer) view;
                Object dataValue = AttributeUtil.getAttrValue(attrName, iViewModel);
                // A missing value becomes an empty list, so the adapter is handed an empty list
                // rather than null.
                if(dataValue == null){
                    dataValue = Collections.emptyList();
                }
                MNestListAdapter adapter= (MNestListAdapter) noticeHeaderImageContainer.getAdapter();
                adapter.updateData((List<Object>) dataValue);
            }
        });
    }
}
