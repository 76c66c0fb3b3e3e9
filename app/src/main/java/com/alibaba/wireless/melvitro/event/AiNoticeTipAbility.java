/*
 * Shows a red tip bubble with the ability's content on the chat bottom view. onExecuteWithData
 * reads content and an optional lastingTime and turns the time into an int duration. It then
 * reaches the BottomDxView through the ChatItemContext held as the DX user context and calls
 * showTipsRedPop. Nothing is shown if content is empty, if the user context is of another type or
 * if the bottom view reference is empty.
 */
package com.alibaba.wireless.melvitro.event;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.view.bottomview.BottomDxView;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

public class AiNoticeTipAbility extends AKBaseAbility {
    private static transient ISurgeon $surgeonFlag;

    public static final long AINOTICETIP = -3833899182310743452L;

    public static class Builder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public AiNoticeTipAbility build(Object construction) {
            ISurgeon surgeon$bridge$ = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$bridge$, "1")) {
                return (AiNoticeTipAbility) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, construction});
            }
            return new AiNoticeTipAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData,
                                                       AKAbilityRuntimeContext abilityRuntimeContext, AKIAbilityCallback abilityCallback) {
        ISurgeon surgeon$bridge$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$bridge$, "1")) {
            return (AKAbilityExecuteResult) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, abilityData, abilityRuntimeContext, abilityCallback});
        }
        // Empty or missing content ends the call at once with a finished result.
        if (!TextUtils.isEmpty(abilityData.getString("content"))) {
            String content = abilityData.getString("content"); // 提示展示内容
            // Default used when lastingTime is empty or not numeric. A numeric value or numeric
            // text replaces it, converted to int.
            int duration = 5; // 提示展示时长
            // getString is used only to test for an empty value; the raw object is then read so
            // that a numeric JSON value keeps its type.
            if (!TextUtils.isEmpty(abilityData.getString("lastingTime"))) {
                Object lastingTime = abilityData.get("lastingTime");
                if (lastingTime instanceof Number) {
                    // intValue truncates, so 3.9 gives 3; negative values are kept as they are.
                    duration = ((Number) lastingTime).intValue();
                } else {
                    try {
                        // Parsing as double first lets decimal text work: " 2.5 " is trimmed and
                        // gives 2, while "abc" throws and leaves 5.
                        duration = (int) Double.parseDouble(abilityData.getString("lastingTime").trim());
                    } catch (NumberFormatException ignored) {
                        // keep the default duration
                    }
                }
            }
            // The cast assumes a DXUIAbilityRuntimeContext; a null root runtime context skips the
            // tip.
            DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) abilityRuntimeContext).getDXRootViewRuntimeContext();
            if (dxRuntimeContext != null) {
                DXUserContext dxUserContext = dxRuntimeContext.getUserContext();
                if (dxUserContext instanceof ChatItemContext) {
                    // The reference can yield null, which skips the tip.
                    BottomDxView bottomDxView = ((ChatItemContext) dxUserContext).getBottomViewRef().get();
                    if (bottomDxView != null) {
                        bottomDxView.showTipsRedPop(content, duration, false);
                    }
                }
            }

        }
        return new AKAbilityFinishedResult();
    }
}
