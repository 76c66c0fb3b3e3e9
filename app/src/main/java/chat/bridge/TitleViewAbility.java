/*
 * Resolves the chat title view for a DX card, through the ChatUserContext of the root runtime
 * context and getTitleViewRef().get(), and returns an empty JsonResult. No params are read. A null
 * root context or any other kind of user context skips the lookup, and the surgeon hook for id "1"
 * can take over the whole call.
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

public final class TitleViewAbility extends Ability {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
		AKIAbilityCallback callback) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) return
			(ResultWrapper)
				surgeon.surgeon$dispatch("1", new Object[] {this, params, context, callback});
		// The context is cast without a type check, so callers must pass a
		// DXUIAbilityRuntimeContext.
		DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext();
		if (dxRuntimeContext != null) {
			DXUserContext userContext = dxRuntimeContext.getUserContext();
			if (userContext instanceof ChatUserContext) {
				MelvitroChatTitleView chatScene = ((ChatUserContext) userContext).getTitleViewRef().get();
			}
		}
		return new JsonResult();
	}
	/**
	 * Factory that returns a new TitleViewAbility per build call unless its own hook for id "1"
	 * supplies the instance.
	 */
	public static final class Builder implements AKIBuilderAbility {
		private static transient ISurgeon $surgeonFlag;

		@Override
		public final Ability build(Object context) {
			ISurgeon surgeon = $surgeonFlag;
			return InstrumentAPI.support(surgeon, "1") ? (TitleViewAbility)
				surgeon.surgeon$dispatch("1", new Object[] {this, context}) : new TitleViewAbility();
		}
	}
}
