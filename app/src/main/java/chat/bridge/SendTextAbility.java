/*
 * Sends a line of text into the chat by firing Event.SEND_TEXT on the hosting AiInOneActivity. The
 * event payload is the JSONObject that c_2.c returns for the key "text" and the content param,
 * with a "params" object holding "inputType" added to it. Sending needs non-empty "cardType" and
 * "content" params and a DX UI context with a root runtime context. Otherwise, or when the host is
 * another Context, nothing is sent and an empty JsonResult is returned.
 */
package chat.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.container.Event;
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
 *  发送一句文字
 */
public final class SendTextAbility extends Ability {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
		AKIAbilityCallback callback) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return
			(ResultWrapper)
				surgeon.surgeon$dispatch("1", new Object[] {this, params, context, callback});
		}
		String cardType = params.getString("cardType");
		String content = params.getString("content");
		String inputType = params.getString("inputType");
		do {
			// cardType only gates the send; it is not copied into the event payload.
			if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(content)) break;
			// The context type is checked before the cast, so other runtime contexts end the block
			// instead of throwing.
			if (!(context instanceof DXUIAbilityRuntimeContext)) break;
			DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext();
			if (dxRuntimeContext == null) break;
			// 发送一条
			JSONObject jsonObject = android.taobao.zenlarex.extra.uc.c_2.c("text",content);
			JSONObject params1 = new JSONObject();
			// inputType is stored as read, even when the param is absent.
			params1.put("inputType",inputType);
			jsonObject.put("params",params1);
			if (dxRuntimeContext.getRootView().getContext() instanceof AiInOneActivity){
				((AiInOneActivity)dxRuntimeContext.getRootView().getContext()).fireEvent(Event.SEND_TEXT,jsonObject);
			}
		} while (false);
		return new JsonResult();
	}
	/**
	 * Factory that returns a new SendTextAbility per build call unless its own hook for id "1"
	 * supplies the instance.
	 */
	public static final class Builder implements AKIBuilderAbility {
		private static transient ISurgeon $surgeonFlag;

		@Override
		public final Ability build(Object context) {
			ISurgeon surgeon = $surgeonFlag;
			return InstrumentAPI.support(surgeon, "1") ? (SendTextAbility)
				surgeon.surgeon$dispatch("1", new Object[] {this, context}) : new SendTextAbility();
		}
	}
}
