package app.logic;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.ErrorDetail;
import ability.core.InterruptResult;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.di.logic.ILogic;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;

/**
 * Base class for DX UI Ability logic.
 * Implements [ILogic] for DX UI Ability，Use [LogicResult] as return type of [execute].
 * Which will be convert to [ResultWrapper] automatically.
 */
public abstract class AbilityLogicBase extends Ability implements ILogic<DXUIAbilityRuntimeContext, AbilityParams, JSONObject, AKIAbilityCallback> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Turns the LogicResult from execute into a ResultWrapper: a JsonResult on success, otherwise
     * an InterruptResult carrying code 10001.
     */
    @Override
    public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        DXUIAbilityRuntimeContext context = (DXUIAbilityRuntimeContext) akAbilityRuntimeContext;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, params, context, akIAbilityCallback});
        }
        ResultWrapper result;
        // execute runs inside the try, so an exception it throws becomes an InterruptResult
        // rather than reaching the caller.
        try {
            LogicResult<JSONObject> logicResult = execute(context, params, akIAbilityCallback);
            if (logicResult.getSuccess()) {
                result = new JsonResult(logicResult.getResult());
            } else {
                result = new InterruptResult(new ErrorDetail(10001, ("dx ability: " + logicName() + " execute failed with error: " + logicResult.getMsg())), shouldRetry());
            }
        } catch (Exception e) {
            // The message carries the full stack trace of the exception.
            result = new InterruptResult(new ErrorDetail(10001, ("dx ability: " + logicName() + " crash with error: " + Log.getStackTraceString(e))), shouldRetry());
        }
        return result;
    }

    /**
     * DX UI Ability retry flag when execute failed
     */
    protected boolean shouldRetry() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
