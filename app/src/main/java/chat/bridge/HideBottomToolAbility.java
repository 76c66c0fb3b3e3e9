/*
 * Hides the bottom tool bar of the hosting screen. When the Context of the DX root view is an
 * AiInOneActivity it calls hideBottomTool; in every other case it does nothing and returns an
 * empty JsonResult. Unlike the chat abilities, it needs no ChatUserContext, only the root view's
 * Context.
 */
package chat.bridge;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.home.AiInOneActivity;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

/**
 * 隐藏底部工具条AiInOneActivity.hideBottomTool()
 */
public final class HideBottomToolAbility extends Ability {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
		AKIAbilityCallback callback) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) return
			(ResultWrapper)
				surgeon.surgeon$dispatch("1", new Object[] {this, params, context, callback});
		// There are no null checks here, so the caller must pass a DXUIAbilityRuntimeContext whose
		// root runtime context has a root view.
		DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext();
		if (dxRuntimeContext.getRootView().getContext() instanceof AiInOneActivity) {
			((AiInOneActivity) dxRuntimeContext.getRootView().getContext()).hideBottomTool();
		}
		return new JsonResult();
	}
	/**
	 * Factory that returns a new HideBottomToolAbility per build call unless its own hook for id
	 * "1" supplies the instance.
	 */
	public static final class Builder implements AKIBuilderAbility {
		private static transient ISurgeon $surgeonFlag;

		@Override
		public final Ability build(Object context) {
			ISurgeon surgeon = $surgeonFlag;
			return InstrumentAPI.support(surgeon, "1") ? (HideBottomToolAbility)
				surgeon.surgeon$dispatch("1", new Object[] {this, context}) : new HideBottomToolAbility();
		}
	}
}
