/*
 * onExecuteWithData resolves the PageContext through getPageContext, reads eventName and
 * eventParams from the call's params, and posts a WindowHashBridgeEvent on the WindowEventCenter
 * bus. Builder hands the ability kit a new instance per build call. Every non-dispatched path
 * returns an AKAbilityFinishedResult, so the caller is not told about a missing page or an empty
 * event name.
 */
package com.alibaba.wireless.actwindow.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.winevent.WindowEventCenter;
import com.alibaba.wireless.actwindow.winevent.WindowHashBridgeEvent;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

/**
 * Ability that reposts a named event from the PelriTo runtime onto the window event bus. The
 * receiver is addressed by the hash code of the owning PageContext.
 */
public class AliPopupMessageAbility extends AKBaseAbility {
    private static transient ISurgeon $surgeonFlag;

    public static final String ALIPOPUPMESSAGE = "6248282704445726718";

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AKAbilityExecuteResult) surgeon.surgeon$dispatch("1", new Object[]{this, data, context, callback});
        }
        // Only a DXUIAbilityRuntimeContext supplies a root-view runtime context. Any other context
        // type passes null and ends in the early finished result below.
        PageContext pageContext = getPageContext(context instanceof DXUIAbilityRuntimeContext && context != null ? ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext() : null);
        if (pageContext == null) {
            return new AKAbilityFinishedResult();
        }

        String eventName = data.getParams().getString("eventName");
        // fastjson returns null for an absent key, so an event without eventParams carries null
        // params.
        JSONObject eventParams = data.getParams().getJSONObject("eventParams");

        // The full params are logged at info level before the event name is checked.
        Log.i("pop_window", "AliPopupMessageAbility " + data.getParams().toJSONString());

        // Forward the event to the window bound to this page
        if (!TextUtils.isEmpty(eventName)) {
            WindowEventCenter.getInstance().getBus().post(WindowHashBridgeEvent.newEvent(pageContext.hashCode(), eventName, eventParams));
        }
        return new AKAbilityFinishedResult();
    }

    /**
     * A ComponentContext yields its page context, and a PageContext is returned as is. A null
     * runtime context, a null Android context or any other Context type yields null.
     */
    private PageContext getPageContext(DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (PageContext) surgeon.surgeon$dispatch("2", new Object[]{this, dxRuntimeContext});
        } else {
            PageContext pageContext = null;
            if (dxRuntimeContext != null && dxRuntimeContext.getContext() != null) {
                Context context = dxRuntimeContext.getContext();
                if (context instanceof ComponentContext) {
                    ComponentContext temp = (ComponentContext) context;
                    pageContext = temp.getPageContext();
                } else if (context instanceof PageContext) {
                    pageContext = (PageContext) context;
                }
            }

            return pageContext;
        }
    }

    public static class Builder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        public Builder() {
        }

        @Override
        public AliPopupMessageAbility build(Object object) {
            ISurgeon surgeon = $surgeonFlag;
            return (AliPopupMessageAbility) (InstrumentAPI.support(surgeon, "1") ? surgeon.surgeon$dispatch("1", new Object[]{this, object}) : new AliPopupMessageAbility());
        }
    }

}
