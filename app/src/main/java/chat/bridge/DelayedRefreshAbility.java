/*
 * Schedules a redraw of the chat card 100 ms after the ability fires, but only when the rendering
 * root's user context is a ChatUserContext. The method returns its empty JsonResult at once, and
 * the refresh runs later on the Handler_ thread. As with the builder, a static surgeon hook that
 * supports key "1" takes over the call and supplies the result instead.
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

import app.chatscene.ChatController;
import app.chatscene.ChatUserContext;
import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class DelayedRefreshAbility extends Ability {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Builder registered with the ability kit; each build call yields a new DelayedRefreshAbility
     * unless the hook supplies one.
     */
    public static final class DelayedRefreshAbilityBuilder implements AKIBuilderAbility {

        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.abilitykit.AKIBuilderAbility
        public final Ability build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DelayedRefreshAbility) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new DelayedRefreshAbility();
        }
    }

    @Override // ability.core.Ability
    public final ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext abilityContext, AKIAbilityCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, abilityContext, callback});
        }
        // A null root context skips scheduling entirely, and the result is the same.
        DXRuntimeContext rootContext = ((DXUIAbilityRuntimeContext) abilityContext).getDXRootViewRuntimeContext();
        if (rootContext != null) {
            DXUserContext userContext = rootContext.getUserContext();
            if (userContext instanceof ChatUserContext) {
                // After 100 ms the chat's card is rendered again.
                final ChatUserContext chatUserContext = (ChatUserContext) userContext;
                // The lambda captures the chat user context, not the screen or the data, so both
                // are looked up again when the timer fires.
                Handler_.getInstance().postDelayed(() -> {
                    // get() can come back null by the time the delay ends; the refresh is then
                    // dropped with no retry.
                    ChatController screen = chatUserContext.getScreenRef().get();
                    if (screen != null) {
                        // getChatData() is read when the task runs, not when the ability was
                        // called, so any change made during the 100 ms is what gets drawn.
                        screen.refreshCard(chatUserContext.getChatData());
                    }
                }, 100L);
            }
        }
        // Success is reported before the delayed refresh has run, so callers cannot learn whether
        // it happened.
        return new JsonResult();
    }
}
