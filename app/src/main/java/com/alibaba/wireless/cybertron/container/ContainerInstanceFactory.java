/*
 * Maps a render type string to the matching CTSDKInstance subclass and falls back to a plain
 * CTSDKInstance.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.RecyclerCTSDKInstance;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;

public final class ContainerInstanceFactory {
    private static transient ISurgeon $surgeonFlag;

    public static CTSDKInstance createInstance(Context context, String renderType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            // A handler receives renderType before context, the reverse of the parameter order.
            return (CTSDKInstance) iSurgeon.surgeon$dispatch("1", new Object[]{renderType, context});
        }
        // Built before any test but returned only when no type matches. Matches are exact and
        // case-sensitive, so "Page" or a null renderType yields this plain instance, while "tabs"
        // yields a TabsSDKInstance.
        CTSDKInstance instance = new CTSDKInstance(context);
        if ("page".equals(renderType)) {
            return new PageSDKInstance(context);
        }
        if ("frame".equals(renderType)) {
            return new FrameSDKInstance(context);
        }
        if ("tabs".equals(renderType)) {
            return new TabsSDKInstance(context);
        }
        if ("cell".equals(renderType)) {
            return new CellSDKInstance(context);
        }
        if ("slot".equals(renderType)) {
            return new SlotSDKInstance(context);
        }
        if ("RecyclerView".equals(renderType)) {
            return new RecyclerCTSDKInstance(context);
        }
        return instance;
    }
}
