/*
 * Sends the text carried by the ability data to the hosting AIMelviTroActivity as an
 * Event.SEND_TEXT payload. onExecuteWithData reads cardType, content and inputType and checks that
 * the runtime context is a UI one with a root context. It then wraps the text and input type in a
 * JSON object and fires it on the activity. The Builder returns a new instance on each build call.
 */
package com.alibaba.wireless.melvitro.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.container.Event;
import com.alibaba.wireless.melvitro.home.AIMelviTroActivity;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

/**
 * Ability that forwards typed text to the hosting AIMelviTroActivity as a SEND_TEXT event.
 */
public class AiInputAbility extends AKBaseAbility {
    /**
     * Surgeon hook for onExecuteWithData; when InstrumentAPI.support accepts key "1", the method
     * result comes from surgeon$dispatch instead.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final long AIINPUT = 4655374712132156001L;

    public static class Builder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public AiInputAbility build(Object construction) {
            ISurgeon surgeon$bridge$ = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$bridge$, "1")) {
                return (AiInputAbility) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, construction});
            }
            return new AiInputAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData,
                                                       AKAbilityRuntimeContext abilityRuntimeContext, AKIAbilityCallback abilityCallback) {
        ISurgeon surgeon$bridge$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$bridge$, "1")) {
            return (AKAbilityExecuteResult) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, abilityData, abilityRuntimeContext, abilityCallback});
        }
        String cardType = abilityData.getString("cardType"); // 卡片类型
        String content = abilityData.getString("content"); // 输入内容
        String inputType = abilityData.getString("inputType"); // 输入类型
        // cardType and content must both be non-empty, yet only content is sent, so cardType
        // serves purely as a gate. inputType is not checked, so a missing one is stored as null
        // under params.
        if (!TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(content) && abilityRuntimeContext instanceof DXUIAbilityRuntimeContext) {
            DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) abilityRuntimeContext).getDXRootViewRuntimeContext();
            if (dxRuntimeContext != null) {
                // Payload shape, for example content "hi" and inputType "voice":
                // {"text":"hi","params":{"inputType":"voice"}}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("text", content);
                JSONObject innerJson = new JSONObject();
                innerJson.put("inputType", inputType);
                jsonObject.put("params", innerJson);
                // Any other host Context drops the payload silently.
                if (dxRuntimeContext.getRootView().getContext() instanceof AIMelviTroActivity) {
                    ((AIMelviTroActivity) dxRuntimeContext.getRootView().getContext()).fireEvent(Event.SEND_TEXT, jsonObject);
                }
            }
        }
        // Returned on every path, so callers cannot tell whether the event was fired.
        return new AKAbilityFinishedResult();
    }

}
