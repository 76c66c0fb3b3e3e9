/*
 * A CTSDKInstance that marks its container type as "slot" and holds one optional listener for
 * per-component render results. Setting a listener replaces the previous one, and the stored value
 * may be null.
 */
package com.alibaba.wireless.cybertron.slot;

import android.content.Context;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.roc.component.RocUIComponent;

public final class SlotSDKInstance extends CTSDKInstance {

    public SlotSDKInstance(Context context) {
        super(context);
        mContainerType = "slot";
    }
    public SlotComponentRenderListener componentRenderListener;
    public SlotComponentRenderListener getComponentRenderListener() {
        return componentRenderListener;
    }

    public void setComponentRenderListener(SlotComponentRenderListener componentRenderListener) {
        this.componentRenderListener = componentRenderListener;
    }

    public interface SlotComponentRenderListener {
        void onComponentRenderFinish(boolean success, RocUIComponent component);
    }
}
