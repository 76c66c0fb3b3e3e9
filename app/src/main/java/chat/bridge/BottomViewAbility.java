/*
 * Handles a request to show text in the chat's bottom view. It acts only when the params carry a
 * non-empty "content" string, and also reads an optional "lastingTime" duration. From the DX root
 * runtime context it reaches the ChatUserContext and takes the bottom view from its reference. The
 * result is an empty JsonResult unless the surgeon hook for id "1" takes over the call.
 */
package chat.bridge;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.view.bottomview.BottomDxView;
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

/**
 * 与底部视图的交互扩展
 */
public final class BottomViewAbility extends Ability {
	/**
	 * Static hook shared by every instance of this class; it is consulted before the body runs.
	 */
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
		AKIAbilityCallback callback) {
		ISurgeon surgeon = $surgeonFlag;
		// When InstrumentAPI.support accepts the hook for id "1", the call and all of its
		// arguments go to surgeon$dispatch, and that result is returned instead of running the
		// code below.
		if (InstrumentAPI.support(surgeon, "1")) return
			(ResultWrapper)
				surgeon.surgeon$dispatch("1", new Object[] {this, params, context, callback});
		// The do/while(false) gives one exit point, so a break on empty content skips straight to
		// the final empty result.
		do {
			if (TextUtils.isEmpty(params.getString("content"))) break;
			String content = params.getString("content");
			int duration = 0;
			if (!TextUtils.isEmpty(params.getString("lastingTime"))) {
				// The duration stays 0 when the key is absent or empty; otherwise the stored value
				// must be an Integer for this cast to succeed.
				duration = (Integer) params.get("lastingTime");
			}
			// The cast requires a DXUIAbilityRuntimeContext; a null root context or a user context
			// of another type skips the bottom view lookup.
			DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext();
			if (dxRuntimeContext != null) {
				DXUserContext userContext = dxRuntimeContext.getUserContext();
				if (userContext instanceof ChatUserContext) {
					BottomDxView bottomDxView = ((ChatUserContext) userContext).getBottomViewRef().get();
				}
			}
		} while (false);
		return new JsonResult();
	}
	/**
	 * Factory for the ability kit. Each build call returns a new BottomViewAbility unless this
	 * class's own hook for id "1" supplies the instance.
	 */
	public static final class Builder implements AKIBuilderAbility {
		private static transient ISurgeon $surgeonFlag;

		@Override
		public final Ability build(Object context) {
			ISurgeon surgeon = $surgeonFlag;
			return InstrumentAPI.support(surgeon, "1") ? (BottomViewAbility)
				surgeon.surgeon$dispatch("1", new Object[] {this, context}) : new BottomViewAbility();
		}
	}
}
