/*
 * Shows a toast with the text passed as "content" when a card event fires.
 */
package com.alibaba.wireless.melvitro.event;

import android.text.TextUtils;

import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

public class AiToastAbility extends AKBaseAbility {
    public static final long AITOAST = 4655380904539506396L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        // Missing or empty content shows nothing. Either way the ability reports a finished
        // result, so the chain never sees an error from here.
        if (!TextUtils.isEmpty(akBaseAbilityData.getString("content"))) {
            ToastUtil.showToast(akBaseAbilityData.getString("content"));
        }
        return new AKAbilityFinishedResult();
    }
    
    /**
     * Each build call returns a new ability and ignores its argument.
     */
    public static class Builder implements AKIBuilderAbility<AiToastAbility> {
        public Builder() {
        }

        @Override
        public AiToastAbility build(Object param) {
            return new AiToastAbility();
        }
    }
}
