/*
 * Ability that shows a short toast from the "message" parameter. A null or empty message produces
 * an InterruptResult with error code 10001 and no toast. Otherwise ToastUtils.showToastSafe is
 * called with Toast.LENGTH_SHORT, and an empty JsonResult is returned. The nested Builder creates
 * a new instance on each build call unless the hook handles key "1".
 */
package com.alibaba.wireless.newdetailv3.component;

import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.ErrorDetail;
import ability.core.InterruptResult;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class MessageToastAbility extends Ability {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext abilityRuntimeContext, AKIAbilityCallback abilityCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, abilityRuntimeContext, abilityCallback});
        }
        String message = abilityParams.getString("message");
        // Only null and the empty string are rejected, so whitespace-only text such as " " passes
        // and is shown.
        if (message == null || message.isEmpty()) {
            return new InterruptResult(new ErrorDetail(10001, "message is empty"), false);
        }
        // The result carries no data; callers learn only that the toast call was made.
        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, message, false);
        return new JsonResult();
    }

    public final static class Builder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final Ability build(final Object o) {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "1") ? (MessageToastAbility) surgeon.surgeon$dispatch("1", new Object[]{this, o})
                    : new MessageToastAbility();
        }
    }
}
