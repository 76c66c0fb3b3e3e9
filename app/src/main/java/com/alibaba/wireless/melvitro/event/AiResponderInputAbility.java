/*
 * Passes the ability params to the hosting AIMelviTroActivity's responderInput, together with the
 * chat data and the current scroll offset of a scroller in the card. onExecuteWithData first
 * searches the root widget node's first child for a DXScrollerLayout with user id
 * depthtagScrollView and reads its content offset. It then takes the DXChatData from the
 * ChatItemContext user context. The call is made only for a ChatItemContext user context, non-null
 * params and an AIMelviTroActivity host.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.alibaba.wireless.melvitro.home.AIMelviTroActivity;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.pelrito.widget.DXScrollerLayout;
import com.taobao.android.pelrito.widget.DXWidgetNode;

import java.util.List;

public class AiResponderInputAbility extends AKBaseAbility {
    private static transient ISurgeon $surgeonFlag;

    public static final long AIRESPONDERINPUT = -7766609079598237572L;

    public static class Builder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public AiResponderInputAbility build(Object construction) {
            ISurgeon surgeon$bridge$ = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$bridge$, "1")) {
                return (AiResponderInputAbility) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, construction});
            }
            return new AiResponderInputAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData,
                                                       AKAbilityRuntimeContext abilityRuntimeContext, AKIAbilityCallback abilityCallback) {
        ISurgeon surgeon$bridge$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$bridge$, "1")) {
            return (AKAbilityExecuteResult) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, abilityData, abilityRuntimeContext, abilityCallback});
        }
        // The cast assumes a DXUIAbilityRuntimeContext; a null root runtime context skips all
        // work.
        DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) abilityRuntimeContext).getDXRootViewRuntimeContext();
        if (dxRuntimeContext != null) {
            DXWidgetNode widgetNode = dxRuntimeContext.getWidgetNode();
            List<DXWidgetNode> nodeList = widgetNode.getChildren();
            // Stays 0 when the node has no children, the first child has none, or no matching
            // scroller is found.
            int scrollViewOffset = 0;
            if (nodeList != null && !nodeList.isEmpty()) {
                // Only the children of the first child are searched, one level deep; deeper or
                // sibling scrollers are not seen.
                DXWidgetNode childWidgetNode = nodeList.get(0);
                List<DXWidgetNode> childNODeList = childWidgetNode.getChildren();
                if (childNODeList != null) {
                    // The loop does not stop at a match, so with two matching scrollers at offsets
                    // 40 and 120 the later one, 120, is used.
                    for (DXWidgetNode dxWidgetNode : childNODeList) {
                        // A node with that user id that is not a DXScrollerLayout is ignored.
                        if ("depthtagScrollView".equals(dxWidgetNode.getUserId()) && dxWidgetNode instanceof DXScrollerLayout) {
                            scrollViewOffset = ((DXScrollerLayout) dxWidgetNode).getContentOffset();
                        }
                    }
                }
            }
            DXUserContext dxUserContext = dxRuntimeContext.getUserContext();
            if (dxUserContext instanceof ChatItemContext) {
                // The chat data is read before the params and host checks, and is passed on as is,
                // even if null.
                DXChatData dxChatData = ((ChatItemContext) dxUserContext).getChatData();
                // Null params skip the call, and so does any host other than AIMelviTroActivity.
                JSONObject jsonObject = abilityData.getParams();
                if (jsonObject != null && dxRuntimeContext.getRootView().getContext() instanceof AIMelviTroActivity) {
                    ((AIMelviTroActivity) dxRuntimeContext.getRootView().getContext()).responderInput(jsonObject, dxChatData, scrollViewOffset);
                }
            }
        }
        return new AKAbilityFinishedResult();
    }
}
