/*
 * Connects a NoticeFlipperView to the view model. onCreateView reads "itemLayout" and "itemData",
 * and createAdapter installs an MNestListAdapter only if the view has none. The "itemData" binding
 * later pushes each new list into that adapter and turns auto-start on only when there is more
 * than one item. The binding casts getAdapter() to MNestListAdapter, so it depends on
 * createAdapter having run first.
 */
package com.alibaba.wireless.pick.widget;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MNestListAdapter;

import java.util.Collections;
import java.util.List;

public class NoticeFlipperViewSync extends ViewSync {

    @Override
    public void buildSyncs() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void syncToView(View view, String xPath, IViewModel iViewModel, Object envObject) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view,xPath,iViewModel,envObject});
                    return;
                }
                NoticeFlipperView viewFlipper = (NoticeFlipperView) view;
                Object object = AttributeUtil.getAttrValue(xPath, iViewModel);
                // A missing list is treated as empty, which clears the adapter and disables
                // auto-start.
                if (object == null) {
                    object = Collections.emptyList();
                }
                // Unchecked cast: a non-null value that is not a List throws ClassCastException
                // here.
                List<Object> list = (List<Object>) object;
                // Auto-start is on only when there is something to flip: three items turn it on,
                // while one or zero turn it off.
                if (list.size() > 1) {
                    viewFlipper.setAutoStart(true);
                } else {
                    viewFlipper.setAutoStart(false);
                }
                ((MNestListAdapter) viewFlipper.getAdapter()).updateData(list);
            }
        });
    }
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,attributeEvent,bindContext});
            return;
        }
        NoticeFlipperView viewFlipper = (NoticeFlipperView) attributeEvent.getView();
        // itemLayout is passed as the raw value from getValueXPath, while itemData is resolved
        // against the view model. The itemData path itself is passed as indexPath.
        Object itemLayout = attributeEvent.getValueXPath("itemLayout");
        Object itemData = AttributeUtil.getAttrValue("itemData", attributeEvent, bindContext.iViewModel);
        createAdapter(viewFlipper, itemLayout, itemData, bindContext, attributeEvent.getValueXPath("itemData"));
    }

    public void createAdapter(NoticeFlipperView viewFlipper, Object itemLayout, Object itemData, BindContext bindContext, String indexPath) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,viewFlipper,itemLayout,itemData,bindContext,indexPath});
            return;
        }
        // The adapter is created at most once per view. Later data reaches it only through the
        // "itemData" binding's updateData call.
        if (viewFlipper.getAdapter() == null) {
            MNestListAdapter adapter = new MNestListAdapter((List) itemData, itemLayout, bindContext, indexPath);
            viewFlipper.setAdapter(adapter);
        }
    }
}
