/*
 * Routes script calls from a Muise instance to an ability hub and sends results back to the
 * script's function arguments. Each call splits its arguments into plain parameters and an ordered
 * list of function ids. It then calls the hub with a callback that finds the target function by
 * index in that list. A synchronous error gives code 0 with nil; otherwise code 1 with the
 * converted finished payload or nil. After destroy clears both fields, every call returns the
 * failure result.
 */
package com.alibaba.aliweex.weexv2;

import com.alibaba.ability.AbilityEnv.MuiseAbilityEnv;
import com.alibaba.ability.AbilityHub.AbilityHubAdapter;
import com.alibaba.ability.Result.ErrorResult;
import com.alibaba.ability.Result.ExecutedResult;
import com.alibaba.ability.Result.ExecutingResult;
import com.alibaba.ability.Result.FinishedResult;
import com.alibaba.ability.callback.AbilityCallback;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.ability.AbilityOperateResult;
import com.taobao.android.muise_sdk.ability.IAbilityHandler;
import com.taobao.android.muise_sdk.bridge.SimpleMUSCallback;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Muise通用能力实现
 */
public class AbilityImpl implements IAbilityHandler {

    private AbilityHubAdapter abilityHubAdapter;
    private MUSInstance musInstance;

    public AbilityImpl(String bundleType, MUSInstance instance) {
        // The environment holds the instance only through a weak reference.
        MuiseAbilityEnv musAbilityEnv      = new MuiseAbilityEnv(3, bundleType, new WeakReference(instance));
        abilityHubAdapter = new AbilityHubAdapter(musAbilityEnv);
        this.musInstance = instance;

    }

    @Override
    public AbilityOperateResult callAbilityResult(MUSValue nameSpace, MUSValue method, MUSValue[] args) {

        List params                                 = new ArrayList();
        // Function ids are kept in argument order, counting only function arguments, and the
        // callback key indexes this list. For example, args (v, fnA, fnB) give params [v] and ids
        // [idA, idB], so key "1" reaches fnB.
        List musCallbackLists                       = new ArrayList();
        AbilityOperateResult abilityOperateResult = null;
        if (musInstance == null || abilityHubAdapter == null) {
            return callFailAbilityResult();
        }
        if (args != null && args.length > 0) {
            for (MUSValue arg : args) {
                if (arg != null) {
                    if (arg.isFunction()) {
                        musCallbackLists.add(arg.getFunctionId());
                    } else {
                        params.add(arg.getValue());
                    }
                } else {
                    // Null arguments stay in params as null, so the positions of plain values are
                    // preserved.
                    params.add(null);
                }
            }
        }

        AbilityCallback abilityCallback = new AbilityCallback() {
            @Override
            public void onCallback(String s, ExecutedResult arg) {
                try {
                    // A non-numeric or out-of-range key throws here and is only logged by the
                    // catch below.
                    Integer jsFunctionId = (Integer) musCallbackLists.get(Integer.parseInt(s));
                    // The instance field is read when the callback fires, not when the call was
                    // made. The cast assumes a MUSDKInstance, and any exception from it is logged
                    // by the catch.
                    SimpleMUSCallback callback = new SimpleMUSCallback((MUSDKInstance) musInstance, jsFunctionId, null);
                    if (arg instanceof FinishedResult) {
                        if (((FinishedResult) arg).getResult() instanceof Object[]) {
                            // An array payload is spread into separate callback arguments; any
                            // other payload is passed as one argument.
                            callback.invoke((Object[]) ((FinishedResult) arg).getResult());
                        } else {
                            callback.invoke(((FinishedResult) arg).getResult());
                        }
                    } else if (arg instanceof ExecutingResult) {
                        if (((ExecutingResult) arg).getResult() instanceof Object[]) {
                            // Executing results keep the script function alive for later
                            // callbacks, while a finished result invokes it once.
                            callback.invokeAndKeepAlive((Object[]) ((ExecutingResult) arg).getResult());
                        } else {
                            callback.invokeAndKeepAlive(((ExecutingResult) arg).getResult());
                        }

                    } else {
                        MUSLog.e("open_ability 返回结果异常");
                    }
                } catch (Exception e) {
                    MUSLog.e("open_ability 调用出错" + e.toString());
                }
            }
        };

        // nameSpace and method are dereferenced without a null check.
        ExecutedResult result = abilityHubAdapter.call(nameSpace.getStringValue(), method.getStringValue(), params, abilityCallback);
        if (result instanceof ErrorResult) {
            return callFailAbilityResult();
        } else {
            MUSValue resultValue = MUSValue.ofNill();
            // Only a FinishedResult payload is returned; any other non-error result or a null
            // payload returns nil with success code 1.
            if (result instanceof FinishedResult && ((FinishedResult) result).getResult() != null) {
                resultValue = MUSUtils.castToMUSValue(((FinishedResult) result).getResult());
            }
            abilityOperateResult = new AbilityOperateResult(1, resultValue);
        }

        return abilityOperateResult;

    }

    /**
     * Code 0 with nil marks failure. It is returned when either field is null or the hub returns
     * an ErrorResult.
     */
    private AbilityOperateResult callFailAbilityResult() {

        return new AbilityOperateResult(0, MUSValue.ofNill());
    }

    @Override
    public void destroy() {

        // Once cleared, the null check at the start of callAbilityResult makes later calls fail.
        if (abilityHubAdapter != null) {
            abilityHubAdapter = null;
        }

        if (musInstance != null) {
            musInstance = null;
        }
    }
}
