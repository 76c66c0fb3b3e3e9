/*
 * Turns a UI ability call into a page event: it walks from the UI runtime context to its root view
 * context, takes that context's Android Context, and gets the page context either from a
 * ComponentContext or from the Context when it is a PageContext itself. When params carry a
 * non-empty "eventName", it posts a packet tagged with the page context's hashCode on the shared
 * EventHub bus. Every path returns an empty JsonResult, whether or not anything was posted.
 */
package ability.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import app.events.EventHub;
import app.events.Packet;

import ability.core.ResultWrapper;
import ability.core.JsonResult;
import ability.core.Ability;
import ability.core.AbilityParams;

/**
 * 页面通信
 *
 */
public final class PageEventAbility extends Ability {

    @Override
    public ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akiAbilityCallback) {
        PageContext pageContext = null;
        DXRuntimeContext dxRuntimeContext = null;
        // Only a PelriTo UI runtime context carries a root view context; any other runtime
        // context leaves the page context unresolved.
        if (akAbilityRuntimeContext instanceof DXUIAbilityRuntimeContext && akAbilityRuntimeContext != null) {
            dxRuntimeContext = ((DXUIAbilityRuntimeContext) akAbilityRuntimeContext).getDXRootViewRuntimeContext();
        }
        // A root view context without an Android Context, or a Context of any other type, leaves
        // pageContext null, and the call ends below with no event.
        if (dxRuntimeContext != null && dxRuntimeContext.getContext() != null) {
            Context context = dxRuntimeContext.getContext();
            if (context instanceof ComponentContext) {
                pageContext = ((ComponentContext) context).getPageContext();
            } else if (context instanceof PageContext) {
                pageContext = (PageContext) context;
            }
        }
        if (pageContext == null) {
            return new JsonResult();
        }
        if (abilityParams.params == null) {
            return new JsonResult();
        }
        String eventName = abilityParams.params.getString("eventName");
        // Absent "eventParams" gives null, which is passed into the packet unchanged.
        JSONObject eventParams = abilityParams.params.getJSONObject("eventParams");
        abilityParams.params.toJSONString();
        if (!TextUtils.isEmpty(eventName)) {
            // Keying the packet by pageContext.hashCode() ties the event to this page instance
            // rather than to the event name alone.
            EventHub.getInstance().getBus().post(Packet.create(pageContext.hashCode(), eventName, eventParams));
        }
        return new JsonResult();
    }

    /**
     * Ignores the build argument and creates a new ability instance per call.
     */
    public static final class PageEventAbilityBuilder implements AKIBuilderAbility {
        @Override
        public Ability build(Object o) {
            return new PageEventAbility();
        }
    }

}
