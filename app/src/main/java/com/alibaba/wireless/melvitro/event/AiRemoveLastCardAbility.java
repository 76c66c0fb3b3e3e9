/*
 * Removes the last chat card whose component type is in a given list. onExecuteWithData copies the
 * componentTypes array into a set and finds the ChatItemContext user context. It then posts a task
 * to the shared Handler_ that dereferences the ChatListRender and calls removeLastCard with the
 * set. The result is returned before the posted task runs.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.core.ChatListRender;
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

import java.util.HashSet;
import java.util.Set;

public class AiRemoveLastCardAbility extends AKBaseAbility {
    private static transient ISurgeon $surgeonFlag;

    public static final long AIREMOVELASTCARD = -7173815633081724330L;

    public static class Builder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public AiRemoveLastCardAbility build(Object construction) {
            ISurgeon surgeon$bridge$ = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$bridge$, "1")) {
                return (AiRemoveLastCardAbility) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, construction});
            }
            return new AiRemoveLastCardAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData,
                                                       AKAbilityRuntimeContext abilityRuntimeContext, AKIAbilityCallback abilityCallback) {
        ISurgeon surgeon$bridge$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$bridge$, "1")) {
            return (AKAbilityExecuteResult) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, abilityData, abilityRuntimeContext, abilityCallback});
        }
        JSONArray jsonArray = abilityData.getJSONArray("componentTypes");
        // Without a componentTypes array the method returns before any cast or lookup.
        if (jsonArray == null) {
            return new AKAbilityFinishedResult();
        }
        // Duplicates collapse: ["text","card","text"] gives {"text","card"}. An empty array still
        // yields an empty set that is posted and passed on.
        Set<String> componentTypeSet = new HashSet<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            componentTypeSet.add(jsonArray.getString(i));
        }
        // The cast assumes a DXUIAbilityRuntimeContext; a null root runtime context skips the
        // removal.
        DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) abilityRuntimeContext).getDXRootViewRuntimeContext();
        if (dxRuntimeContext != null) {
            DXUserContext dxUserContext = dxRuntimeContext.getUserContext();
            if (dxUserContext instanceof ChatItemContext) {
                // The removal runs later through Handler_. The set and user context are captured
                // now, but the render reference is read only when the task runs, so a render gone
                // by then leads to no removal.
                Handler_.getInstance().post(() -> {
                    ChatListRender chatListRender = ((ChatItemContext) dxUserContext).getChatListRenderRef().get();
                    if (chatListRender != null) {
                        chatListRender.removeLastCard(componentTypeSet);
                    }
                });
            }
        }
        // Returned at once, so the caller sees completion before the card is actually removed.
        return new AKAbilityFinishedResult();
    }
}
