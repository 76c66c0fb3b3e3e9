/*
 * Starts a new conversation in the chat screen reached through the DX root view's ChatUserContext.
 * It first checks the last item in the chat list adapter, and if that item is already a
 * clear-history card it returns without changing anything. Otherwise it clears agent memory for
 * the chat params through AIBussiness, appends a "clearHistoryCard" entry, sets the controller's
 * server context to null and shows a toast. The result is an empty JsonResult unless the surgeon
 * hook for id "1" handles the call.
 */
package chat.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.melvitro.adapter.ChatListAdapter;
import com.alibaba.wireless.melvitro.data.ChatData;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.alibaba.wireless.melvitro.repository.ComponentProtocol;
import com.alibaba.wireless.melvitro.util.AIBussiness;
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

public final class ClearHistoryAbility extends Ability {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
		AKIAbilityCallback callback) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) return
			(ResultWrapper)
				surgeon.surgeon$dispatch("1", new Object[] {this, params, context, callback});
		// The root runtime context is used without a null check, so the caller must supply a
		// DXUIAbilityRuntimeContext that has a root context.
		DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext();
		DXUserContext userContext;
		do {
			// A user context other than ChatUserContext breaks out of the do/while(false) and
			// skips every step before the final result.
			if (!(((userContext = (dxRuntimeContext.getUserContext())) instanceof ChatUserContext))) break;
			ChatController chatController = ((ChatUserContext) userContext).getScreenRef().get();
			// Without a live controller there is no list to inspect or append to, so the method
			// returns early.
			if (null == chatController) return new JsonResult();
			ChatListAdapter adapter = chatController.getAdapter();
			if (null != adapter && adapter.getItemCount() > 0) {
				// Only the newest item, at index itemCount - 1, is inspected. A missing or empty
				// adapter skips the duplicate check, and the card is then added.
				ChatData chatData = adapter.getChatData(adapter.getItemCount() - 1);
				if (chatData instanceof DXChatData) {
					ComponentProtocol component = ((DXChatData) chatData).template;
					if (null != component) {
						// 判断最后一条是不是清空历史卡片
						String componentType = component.getComponentType();
						// The card type comes from the controller's registered "clearHistoryCard"
						// component, which is looked up twice: once for the null check and once
						// for the value.
						String clearHistCardType = "";
						if (null != chatController.getComponentByOrigin("clearHistoryCard"))
							clearHistCardType = chatController.getComponentByOrigin("clearHistoryCard")
								.getComponentType();
						// Matching types mean the newest item is already a clear-history card, so
						// repeated taps neither stack cards nor clear memory again.
						if (null != clearHistCardType && clearHistCardType.equals(componentType)) return new JsonResult();

					}
				}
			}
			// 2.添加数据
			AIBussiness.instance.clearAgentMemory(chatController.getChatParam());
			// The steps run in a fixed order: clear memory, append the card with an empty
			// JSONObject payload and a false flag, and only then set serverContext to null.
			chatController.addOriginData(new JSONObject(), false, "clearHistoryCard");
			chatController.serverContext = null;
			//清空
			ToastUtils.showToast(0, "你已经在新对话中", false);
		} while (false);
		return new JsonResult();
	}
	/**
	 * Factory that returns a new ClearHistoryAbility per build call unless its own hook for id "1"
	 * supplies the instance.
	 */
	public static final class Builder implements AKIBuilderAbility {
		private static transient ISurgeon $surgeonFlag;

		@Override
		public final Ability build(Object context) {
			ISurgeon surgeon = $surgeonFlag;
			return InstrumentAPI.support(surgeon, "1") ? (ClearHistoryAbility)
				surgeon.surgeon$dispatch("1", new Object[] {this, context}) : new ClearHistoryAbility();
		}
	}
}
