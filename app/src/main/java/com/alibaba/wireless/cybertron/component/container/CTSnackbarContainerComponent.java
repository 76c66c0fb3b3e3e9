/*
 * Reports to a slot render listener once the container has processed its data. It reports after a
 * data change with non-null data, and when bound to null data, passing the child-render success
 * flag and the container itself. Destroying the container drops the listener, so later data
 * changes and bindings report nothing.
 */
package com.alibaba.wireless.cybertron.component.container;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;

/**
 * Both callbacks read the listener field at call time, so the listener must be set before data
 * arrives to receive a report.
 */
public class CTSnackbarContainerComponent extends CTContainerComponent {

    private static final String KEY_EXT_INFO = "extInfo";
    protected JSONObject payloadInfo;
    protected SlotSDKInstance.SlotComponentRenderListener mSlotComponentRenderListener;

    public CTSnackbarContainerComponent(Context context) {
        super(context);
    }

    public void setSlotComponentRenderListener(SlotSDKInstance.SlotComponentRenderListener mSlotComponentRenderListener) {
        this.mSlotComponentRenderListener = mSlotComponentRenderListener;
    }


    @Override
    protected void onDataChange() {
        super.onDataChange();
        if (mData == null) {
            return;
        }

        if (mSlotComponentRenderListener == null) {
            return;
        }
        mSlotComponentRenderListener.onComponentRenderFinish(isRenderChildSuccess, this);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        // A null binding reports completion directly here, with whatever isRenderChildSuccess
        // holds at that moment.
        if (object == null) {
            if (mSlotComponentRenderListener == null) {
                return;
            }
            mSlotComponentRenderListener.onComponentRenderFinish(isRenderChildSuccess, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSlotComponentRenderListener = null;
    }
}
