/*
 * Navigates to the URL in the ability data and, when closeAfterOpen is true, closes the current
 * chat page. Navigation is requested through Navn first. Only then is the ChatListRender found via
 * the ChatItemContext user context and asked to close the page. The Builder returns a new instance
 * for each build call.
 */
package com.alibaba.wireless.melvitro.event;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.core.ChatListRender;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

/**
 * Typed on DXUIAbilityRuntimeContext, so onExecuteWithData receives the UI context directly
 * without a cast.
 */
public class AiOpenUrlAbility extends AKBaseAbility<DXUIAbilityRuntimeContext> {
    private static transient ISurgeon $surgeonFlag;

    public static final long AIOPENURL = -3058837456007172200L;

    public static class Builder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public AiOpenUrlAbility build(Object construction) {
            ISurgeon surgeon$bridge$ = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$bridge$, "1")) {
                return (AiOpenUrlAbility) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, construction});
            }
            return new AiOpenUrlAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData,
                                                       DXUIAbilityRuntimeContext abilityRuntimeContext, AKIAbilityCallback abilityCallback) {
        ISurgeon surgeon$bridge$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$bridge$, "1")) {
            return (AKAbilityExecuteResult) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, abilityData, abilityRuntimeContext, abilityCallback});
        }
        String url = abilityData.getString("url");
        // Close flag read from the key closeAfterOpen; when false, the method stops after
        // navigation.
        boolean closeAfteropen = abilityData.getBoolean("closeAfterOpen");
        // Navigation is requested on every call, before the close flag is checked.
        Navn.from().to(Uri.parse(url));
        if (closeAfteropen) {
            DXRuntimeContext dxRuntimeContext = abilityRuntimeContext.getDXRootViewRuntimeContext();
            DXUserContext dxUserContext = dxRuntimeContext.getUserContext();
            // Only a ChatItemContext user context can reach the render; any other type leaves the
            // page open even when the flag is true.
            if (dxUserContext instanceof ChatItemContext) {
                ChatListRender chatListRender = ((ChatItemContext) dxUserContext).getChatListRenderRef().get();
                // The render reference can yield null, in which case nothing is closed.
                if (chatListRender != null) {
                    chatListRender.closeCurrentPage();
                }
            }
        }
        return new AKAbilityFinishedResult();
    }
}
