/*
 * Feeds two model attributes into an AnchorHomeExpandedContainer. countAndRow carries the item
 * count and column count as one string passed to setCount. expandListener carries the callback
 * object passed to setExpandListener.
 */
package com.alibaba.wireless.anchor.view;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class AnchorHomeExpandedContainerSync extends ViewSync {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        super.onCreateView(event, bindContext);
    }


    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("countAndRow", new ISyncToView() {
            @Override
            public void syncToView(View androidView, String detailPath, IViewModel model,
                                   Object attr) {
                AnchorHomeExpandedContainer container = (AnchorHomeExpandedContainer)androidView;
                Object value = AttributeUtil.getAttrValue(detailPath, model);
                try {
                    // The value is expected as count_columns: for example, "6_2" splits into 6 and
                    // 2 and calls setCount(6, 2). A null value, a non-integer part or an error
                    // inside setCount is caught and dropped.
                    String text = value.toString();
                    String[] objects = text.split("_");
                    // Any other number of parts, such as "6" or "6_2_1", leaves the container
                    // unchanged.
                    if (objects.length == 2) {
                        container.setCount(Integer.valueOf(objects[0]),Integer.valueOf(objects[1]));
                    }
                } catch (Throwable e) {
                }
            }
        });
        bind("expandListener", new ISyncToView() {
            @Override
            public void syncToView(View androidView, String detailPath, IViewModel model,
                                   Object attr) {
                AnchorHomeExpandedContainer container = (AnchorHomeExpandedContainer)androidView;
                Object value = AttributeUtil.getAttrValue(detailPath, model);
                try {
                    // Only an ExpandListener instance replaces the listener; any other value,
                    // including null, leaves the current one in place.
                    if (value instanceof AnchorHomeExpandedContainer.ExpandListener) {
                        AnchorHomeExpandedContainer.ExpandListener listener = (AnchorHomeExpandedContainer.ExpandListener)value;
                        container.setExpandListener(listener);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }
}
