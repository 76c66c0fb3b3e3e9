/*
 * Finds the current scroll offset of the chat's scroller widget and hands it to the host
 * activity's responderInput, together with the raw ability params and the chat data. The offset
 * comes from the root widget's first child. The call is made only when the user context is a chat
 * one, params are present and the root view's context is an AiInOneActivity. Every other path
 * returns the empty JsonResult without acting.
 */
package chat.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.alibaba.wireless.melvitro.home.AiInOneActivity;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.pelrito.widget.DXScrollerLayout;
import com.taobao.android.pelrito.widget.DXWidgetNode;

import java.util.List;

import app.chatscene.ChatUserContext;
import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class ResponderInputAbility extends Ability {

    private static transient ISurgeon $surgeonFlag;

    public static final class ResponderInputAbilityBuilder implements AKIBuilderAbility {

        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.abilitykit.AKIBuilderAbility
        public final Ability build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (ResponderInputAbility) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new ResponderInputAbility();
        }
    }

    @Override // ability.core.Ability
    public final ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext abilityContext, AKIAbilityCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, abilityContext, callback});
        }
        DXRuntimeContext rootContext = ((DXUIAbilityRuntimeContext) abilityContext).getDXRootViewRuntimeContext();
        // Offset sent to responderInput; it stays 0 when no matching scroller exists, so "not
        // found" and "at the top" look the same.
        int i = 0;
        if (rootContext != null) {
            List<DXWidgetNode> children = rootContext.getWidgetNode().getChildren();
            if (children != null && !children.isEmpty()) {
                // Only the direct children of the root's first child are searched, not deeper
                // descendants or later siblings.
                List<DXWidgetNode> firstChildChildren = children.get(0).getChildren();
                if (firstChildChildren != null) {
                    for (DXWidgetNode node : firstChildChildren) {
                        // The user id must be "depthtagScrollView" and the node must be a
                        // DXScrollerLayout; a node with that id but another type is skipped.
                        if ("depthtagScrollView".equals(node.getUserId()) && (node instanceof DXScrollerLayout)) {
                            // The loop keeps going after a match, so when several nodes qualify
                            // the last one's offset is used.
                            i = ((DXScrollerLayout) node).getContentOffset();
                        }
                    }
                }
            }
            // Runs whether or not a scroller was found, so responderInput can still receive offset
            // 0.
            DXUserContext userContext = rootContext.getUserContext();
            if (userContext instanceof ChatUserContext) {
                DXChatData chatData = ((ChatUserContext) userContext).getChatData();
                JSONObject params = abilityParams.params;
                // The activity is taken from the root view's context and the view is read twice;
                // both reads must return the same AiInOneActivity for the cast below to hold.
                if (params != null && (rootContext.getRootView().getContext() instanceof AiInOneActivity)) {
                    ((AiInOneActivity) rootContext.getRootView().getContext()).responderInput(params, chatData, i);
                }
            }
        }
        return new JsonResult();
    }
}
