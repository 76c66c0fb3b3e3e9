/*
 * Walks from the ability context to the rendering root and its user context. For a chat user
 * context, it reads the title view through the context's title-view reference. On every path that
 * the surgeon hook does not take over, it returns an empty JsonResult, with no other effect
 * visible in the code here. The nested builder returns a new TitleViewAbility2 unless the hook
 * supplies the instance.
 */
package chat.bridge;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.view.MelvitroChatTitleView;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;
import app.chatscene.ChatUserContext;

public final class TitleViewAbility2 extends Ability {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Named TitleViewAbilityBuilder while building TitleViewAbility2; registration must use this
     * nested name.
     */
    public static final class TitleViewAbilityBuilder implements AKIBuilderAbility {

        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.abilitykit.AKIBuilderAbility
        public final Ability build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            // When the hook handles key "1", its return is cast to TitleViewAbility2, so it must
            // be that type or the build throws ClassCastException.
            if (InstrumentAPI.support(surgeon, "1")) {
                return (TitleViewAbility2) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new TitleViewAbility2();
        }
    }

    @Override // ability.core.Ability
    public final ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext abilityContext, AKIAbilityCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, abilityContext, callback});
        }
        // The cast requires a DXUIAbilityRuntimeContext; a null root context ends the method with
        // the empty result.
        DXRuntimeContext rootContext = ((DXUIAbilityRuntimeContext) abilityContext).getDXRootViewRuntimeContext();
        if (rootContext != null) {
            DXUserContext userContext = rootContext.getUserContext();
            if (userContext instanceof ChatUserContext) {
                // The title view is looked up but not used any further.
                MelvitroChatTitleView titleView = ((ChatUserContext) userContext).getTitleViewRef().get();
            }
        }
        // The result is identical whether or not a title view was found.
        return new JsonResult();
    }
}
