/*
 * Sends a feedback action through AIBussiness.sendAction. It does so when the params carry
 * non-empty "api" and "v" values plus a bizParams object holding an "action" and a non-empty
 * feedBackRequestParam. A new FeedbackListener is handed over for the reply, and the method
 * returns an empty JsonResult whatever the outcome.
 */
package chat.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.util.AIBussiness;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class FeedbackAbility extends Ability {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
		AKIAbilityCallback callback) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) return
			(ResultWrapper)
				surgeon.surgeon$dispatch("1", new Object[] {this, params, context, callback});
		JSONObject data = params.params;
		String api = data.getString("api");
		String v = data.getString("v");
		// These defaults make the later check fail on their own: without bizParams the action
		// stays empty and the request object stays empty, so nothing is sent.
		String feedback = "";
		JSONObject feedBackRequestParam = new JSONObject();
		// Both bizParams and its feedBackRequestParam key must exist before either the action or
		// the request object is read.
		if (data.containsKey("bizParams") && data.getJSONObject("bizParams")
			.containsKey("feedBackRequestParam")) {
			JSONObject bizParams = data.getJSONObject("bizParams");
			feedback = bizParams.getString("action");
			feedBackRequestParam = bizParams.getJSONObject("feedBackRequestParam");
		}
		// All four inputs must be present; if any is missing, the call is skipped silently.
		if (!TextUtils.isEmpty(feedback) && !TextUtils.isEmpty(api) &&
			!TextUtils.isEmpty(v) && !feedBackRequestParam.isEmpty()) {
			AIBussiness.instance.sendAction(feedback, api, v, feedBackRequestParam, new FeedbackListener());
		}
		return new JsonResult();
	}
	public static final class Builder implements AKIBuilderAbility {
		private static transient ISurgeon $surgeonFlag;

		@Override
		public final Ability build(Object context) {
			ISurgeon surgeon = $surgeonFlag;
			return InstrumentAPI.support(surgeon, "1") ? (FeedbackAbility)
				surgeon.surgeon$dispatch("1", new Object[] {this, context}) : new FeedbackAbility();
		}
	}
}
