package com.taobao.android.tbabilitykit.dxc;

import com.taobao.android.abilitykit.AKUserContext;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.eventchain.DXEventChainEventHandler;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dxcontainer.DXContainerUserContext;

import dxcability.DXCAbilityRuntimeContext;

/**
 * Builds a DXC ability context whose user context wraps the PelriTo container's user context.
 */
public class TAKDXCEventChainEventHandler extends DXEventChainEventHandler {
    @Override
    public DXUIAbilityRuntimeContext buildAbilityRuntimeContext(DXEvent event,
                                                                Object[] objectParams,
                                                                DXRuntimeContext dxRuntimeContext) {
        DXCAbilityRuntimeContext runtimeContext = new DXCAbilityRuntimeContext();
        // With no PelriTo runtime context, the ability context is returned without a user
        // context.
        if (dxRuntimeContext != null) {
            // The cast fails with ClassCastException if the user context is not a
            // DXContainerUserContext.
            DXContainerUserContext userContext = (DXContainerUserContext) dxRuntimeContext.getUserContext();
            AKUserContext akUserContext = new AKUserContext();
            akUserContext.set(userContext);
            runtimeContext.setUserContext(akUserContext);
        }
        return runtimeContext;
    }
}
