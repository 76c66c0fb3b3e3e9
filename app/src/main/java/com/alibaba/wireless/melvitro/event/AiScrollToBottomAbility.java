/*
 * Scrolls the chat list that hosts a card to its bottom in response to a card event. The card's
 * user context must be a ChatItemContext. The ability then schedules the scroll 100 ms later on a
 * shared handler and returns a finished result at once, so the chain continues before the list
 * moves.
 */
package com.alibaba.wireless.melvitro.event;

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

public class AiScrollToBottomAbility extends AKBaseAbility {

    public static final long AISCROLLTOBOTTOM = 3305640405139281281L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(final AKBaseAbilityData akBaseAbilityData, final AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        // The cast assumes the runtime context passed in is a DXUIAbilityRuntimeContext. The class
        // extends the raw AKBaseAbility type, so the compiler does not enforce this.
        DXRuntimeContext context = ((DXUIAbilityRuntimeContext)akAbilityRuntimeContext).getDXRootViewRuntimeContext();
        if (context != null) {
            final DXUserContext userContext = context.getUserContext();
            if (userContext instanceof ChatItemContext) {
                Handler_.getInstance().postDelayed(() -> {
                    // The render is resolved when the task runs, not when it is posted, so a
                    // render that became unavailable during the delay is simply skipped.
                    final ChatListRender render = ((ChatItemContext) userContext).getChatListRenderRef().get();
                    if (render != null) {
                        // The animation flag comes from the ability data's "withAnim" entry.
                        render.scrollToBottom(akBaseAbilityData.getBoolean("withAnim"), true);
                    }
                }, 100);
            }
        }
        return new AKAbilityFinishedResult();
    }
    
    public static class Builder implements AKIBuilderAbility<AiScrollToBottomAbility> {
        public Builder() {
        }

        @Override
        public AiScrollToBottomAbility build(Object param) {
            return new AiScrollToBottomAbility();
        }
    }
}
