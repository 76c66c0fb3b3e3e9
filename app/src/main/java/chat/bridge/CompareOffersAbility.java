/*
 * Turns the offers a user ticked on an offer-list card into a comparison request. It reads
 * content.offerList from the card's DXChatData and joins the offerId of each selected element into
 * a comma-separated string. It then builds the query payload with c_2.c, plus a RequestParam
 * holding those ids and the query text, and dispatches both to the ChatController as an
 * "inputCard". Two nested do/while(false) blocks provide early exits, and the inner one can be
 * replaced by the surgeon hook for id "2", which receives the card data and the controller.
 */
package chat.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.alibaba.wireless.melvitro.data.RequestParam;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import java.util.Iterator;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;
import app.chatscene.ChatController;
import app.chatscene.ChatUserContext;

public final class CompareOffersAbility extends Ability {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
		AKIAbilityCallback callback) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) return
			(ResultWrapper)
				surgeon.surgeon$dispatch("1", new Object[] {this, params, context, callback});
		DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext();
		DXUserContext userContext;
		do {
			// A user context other than ChatUserContext skips everything; the root context itself
			// is used without a check.
			if (!(((userContext = (dxRuntimeContext.getUserContext())) instanceof ChatUserContext))) break;
			ChatUserContext chatUserContext = ((ChatUserContext) userContext);
			ChatController chatController = chatUserContext.getScreenRef().get();
			// The card data comes from the user context and is dereferenced in the inner block, so
			// it must be present.
			DXChatData offerListChatData = ((ChatUserContext) userContext).getChatData();
			do {
				ISurgeon innerSurgeon = $surgeonFlag;
				// Id "2" is a second hook point that covers only the comparison step. When it is
				// taken, the inner block exits and the outer method still returns its empty
				// result.
				if (InstrumentAPI.support(innerSurgeon, "2")) {
					innerSurgeon.surgeon$dispatch("2", new Object[] {this, offerListChatData, chatController});
					break;
				}
				JSONObject content = offerListChatData.getData().getJSONObject("content");
				if (content == null) break;
				JSONArray offerList = content.getJSONArray("offerList");
				if (offerList == null) break;
				StringBuilder builder = new StringBuilder();
				Iterator<Object> iterator = offerList.iterator();
				while (iterator.hasNext()) {
					Object o = iterator.next();
					// Non-object entries are skipped, and only elements whose isSelected reads as
					// the string "true" contribute their offerId.
					JSONObject element = (o instanceof JSONObject) ? (JSONObject) o : null;
					if (element != null) {
						String isSelected = element.getString("isSelected");
						String offerId = element.getString("offerId");
						if ("true".equals(isSelected)) builder.append(offerId).append(",");

					}
				}
				// Each id was appended with a trailing comma, so removing the last character turns
				// "a,b," into "a,b". With nothing selected the string stays empty and the request
				// is still built with empty ids.
				if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
				JSONObject dxDataC = android.taobao.zenlarex.extra.uc.c_2.c("text", "帮我对比多个商品好坏");
				DXChatData dxChatData = new DXChatData();
				dxChatData.setData(dxDataC);
				RequestParam requestParam = new RequestParam();
				requestParam.setCtx_offerIds(builder.toString());
				requestParam.setQuery(dxDataC.getString("text"));
				// The controller is checked only here, after the payload is built; a null
				// controller means nothing is dispatched.
				if (chatController == null) break;
				chatController.dispatchData("inputCard", dxDataC, true, requestParam);
			} while (false);
		} while (false);
		return new JsonResult();
	}
	/**
	 * Factory that returns a new CompareOffersAbility per build call unless its own hook for id
	 * "1" supplies the instance.
	 */
	public static final class Builder implements AKIBuilderAbility {
		private static transient ISurgeon $surgeonFlag;

		@Override
		public final Ability build(Object context) {
			ISurgeon surgeon = $surgeonFlag;
			return InstrumentAPI.support(surgeon, "1") ? (CompareOffersAbility)
				surgeon.surgeon$dispatch("1", new Object[] {this, context}) :
				new CompareOffersAbility();
		}
	}
}
