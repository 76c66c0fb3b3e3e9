/*
 * Removes a subscribed card from the chat screen. It reads the component name from the parameters.
 * If the ability runs from a PelriTo UI context whose user context is a ChatUserContext, it posts
 * a main-thread task that finds the card subscribed under that name and removes it through the
 * ChatController. Outside the instrumented dispatch, the call returns null whether or not a task
 * was posted.
 */
package chat.bridge;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.ResultWrapper;
import app.chatscene.ChatController;
import app.chatscene.ChatUserContext;
import com.alibaba.wireless.melvitro.data.DXChatData;

public final class SubscribeClearAbility extends Ability {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ResultWrapper) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, abilityParams, akAbilityRuntimeContext, akIAbilityCallback});
        }
        // The name is read before any check and passed to getSubscribeData unchanged, even when it
        // is absent.
        String component = abilityParams.getString("componentName");
        // The cast assumes a UI event-chain context; any other runtime context throws
        // ClassCastException.
        DXUIAbilityRuntimeContext context = (DXUIAbilityRuntimeContext) akAbilityRuntimeContext;
        DXRuntimeContext dxRootViewRuntimeContext = context.getDXRootViewRuntimeContext();
        // A missing root runtime context or a non-chat user context turns the call into a no-op.
        if (dxRootViewRuntimeContext != null){
            DXUserContext userContext = dxRootViewRuntimeContext.getUserContext();
            if (userContext instanceof ChatUserContext) {
                // Posting defers the work to the main thread, so it runs after this call has
                // already returned.
                // The posted task takes the card subscribed under the component name off the chat.
                final ChatUserContext chatUserContext = (ChatUserContext) userContext;
                Handler_.getMainHandler().post(() -> {
                    // The lookup runs only when the task executes, so it sees the chat data as it
                    // is then, not as it was at call time.
                    DXChatData subscribed = chatUserContext.getChatData().getSubscribeData(component);
                    ChatController screen = chatUserContext.getScreenRef().get();
                    // If the card is no longer subscribed, or the screen reference yields no
                    // controller, nothing is removed.
                    if (subscribed != null && screen != null) {
                        screen.removeDuplicateCard(subscribed);
                    }
                });
            }
        }
        return null;
    }

    public static final class SubscribeClearBuilder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public Ability build(Object o) {
            // Each build call returns a new ability, and the argument is unused.
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (SubscribeClearAbility) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, o});
            }
            return new SubscribeClearAbility();
        }
    }
}
