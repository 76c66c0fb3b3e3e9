/*
 * Closes the chat screen that hosts a DX card. It follows the root runtime context to its
 * ChatUserContext, takes the ChatController from the screen reference, and calls finish when the
 * controller's context is an AiInOneActivity. Each missing link ends quietly with an empty
 * JsonResult: a null root context, another kind of user context, a null controller or a different
 * host. The surgeon hook for id "1" can replace the whole body.
 */
package chat.bridge;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.home.AiInOneActivity;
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
import app.chatscene.ChatController;
import app.chatscene.ChatUserContext;

/**
 * 关闭一个聊天界面
 */
public final class CloseChatActivityAbility extends Ability {
	/**
	 * Static hook checked at the start of each execution; when it accepts id "1" it receives the
	 * call instead.
	 */
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
		AKIAbilityCallback callback) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) return
			(ResultWrapper)
				surgeon.surgeon$dispatch("1", new Object[] {this, params, context, callback});
		DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext();
		if (dxRuntimeContext != null) {
			DXUserContext userContext = dxRuntimeContext.getUserContext();
			if (userContext instanceof ChatUserContext) {
				ChatController chatController = ((ChatUserContext) userContext).getScreenRef().get();
				if (chatController != null) {
					Context activity = chatController.context;
					// Only an AiInOneActivity host is finished; a controller held by any other
					// Context leaves the screen open.
					AiInOneActivity aiInOneActivity = activity instanceof AiInOneActivity ? (AiInOneActivity)activity : null;
					if (aiInOneActivity != null) {
						aiInOneActivity.finish();
					}
				}
			}
		}
		return new JsonResult();
	}
	/**
	 * Factory that returns a new CloseChatActivityAbility per build call unless its own hook for
	 * id "1" supplies the instance.
	 */
	public static final class Builder implements AKIBuilderAbility {
		private static transient ISurgeon $surgeonFlag;

		@Override
		public final Ability build(Object context) {
			ISurgeon surgeon = $surgeonFlag;
			return InstrumentAPI.support(surgeon, "1") ? (CloseChatActivityAbility)
				surgeon.surgeon$dispatch("1", new Object[] {this, context}) :
				new CloseChatActivityAbility();
		}
	}
}
