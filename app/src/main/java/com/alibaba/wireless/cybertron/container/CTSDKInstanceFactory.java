/*
 * Maps a container type string to the matching CTSDKInstance subclass. Each check calls equals on
 * the string constant, so matching is exact and case-sensitive, and a null type cannot throw. A
 * null or unknown type returns a plain CTSDKInstance.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.RecyclerViewSDKInstance;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;

/**
 * 不同containerType对应不同SDKInstance
 *
 */
public final class CTSDKInstanceFactory {
    public static CTSDKInstance createInstance(String containerType, Context context){
        // This default is built on every call, even when a branch below replaces it.
        CTSDKInstance instance = new CTSDKInstance(context);
        if ("page".equals(containerType)){
            instance = new PageSDKInstance(context);
        }else if ("frame".equals(containerType)){
            instance = new FrameSDKInstance(context);
        } else if("tabs".equals(containerType)){
            instance = new TabSDKInstance(context);
        } else if ("cell".equals(containerType)) {
            instance = new CellSDKInstance(context);
        } else if ("slot".equals(containerType)) {
            instance = new SlotSDKInstance(context);
        } else if ("RecyclerView".equals(containerType)) {
            instance = new RecyclerViewSDKInstance(context);
        }
        return instance;
    }
}
