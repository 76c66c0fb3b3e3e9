/*
 * Keeps a FilterGridContainer in step with its view model. buildSyncs first runs the parent's
 * syncs, then binds the countAndRow attribute: each update reads the attribute value, splits it on
 * an underscore and passes the two parsed integers to the container's setCount. onCreateView only
 * defers to the parent.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

/**
 * 此绑定响应更新的属性
 */
public class FilterGridContainerSync extends ViewSync {
    /**
     * Every method here reads this flag first; when InstrumentAPI.support accepts it for that
     * method's key, the call and its arguments go to surgeon$dispatch and the body below is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, attributeEvent, bindContext});
            return;
        }
        super.onCreateView(attributeEvent, bindContext);
    }

    public void buildSyncs() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.buildSyncs();
        // Registered after super.buildSyncs, so the parent's bindings exist before this one; every
        // change of countAndRow reaches syncToView below.
        bind("countAndRow", new ISyncToView() {
            private static transient ISurgeon $surgeonFlag;

            public void syncToView(View view, String valueXPath, IViewModel iViewModel, Object iNotifyData) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, view, valueXPath, iViewModel, iNotifyData});
                    return;
                }
                FilterGridContainer viewGroup = (FilterGridContainer) view;
                Object value = AttributeUtil.getAttrValue(valueXPath, iViewModel);
                // A null value or a part that is not an integer throws inside this block and is
                // swallowed, so the container keeps whatever count it had before.
                try {
                    // value has the form "<first>_<second>"
                    String[] vals = value.toString().split("_");
                    // Example: "3_2" splits into ["3", "2"] and calls setCount(3, 2); "3" or
                    // "3_2_1" give the wrong number of parts and leave the container unchanged.
                    if (vals.length == 2) {
                        viewGroup.setCount(Integer.valueOf(vals[0]), Integer.valueOf(vals[1]));
                    }
                } catch (Throwable e) {
                }
            }
        });
    }
}
