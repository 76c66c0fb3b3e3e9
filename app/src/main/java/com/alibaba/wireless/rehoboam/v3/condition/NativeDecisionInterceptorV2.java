/*
 * Evaluates a decision expression on the device against the match values and returns the outcome
 * as a JSON object. makeDecision copies the decision's type, expression and input into a
 * DecisionResultBean, rewrites the expression through ConditionUtils with the task id and match,
 * and evaluates it. It then reports the outcome through TrackMonitor and serializes the bean.
 * getKey gives the keyword "native" for this decision type.
 */
package com.alibaba.wireless.rehoboam.v3.condition;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.expression.evaluator.CommonEvaluator;
import com.alibaba.wireless.rehoboam.runtime.decision.DecisionResultBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.v3.data.TaskBean;
import com.alibaba.wireless.rehoboam.v3.monitor.TrackMonitor;
import com.taobao.tao.log.TLog;

import java.util.Map;

import logging.GlobalFlags;

/**
 * 本地端决策
 */
public class NativeDecisionInterceptorV2 implements BaseDecisionInterceptor {
    private static final String TAG= "RHB.NativeDecisionInterceptorV2";


    @Override
    public JSONObject makeDecision(@NonNull TaskBean taskBean, @NonNull DecisionBean bean, @NonNull Map<String, String> match, @NonNull final String scene) {
        DecisionResultBean resultBean = new DecisionResultBean();
        resultBean.type = bean.type;
        resultBean.expression = bean.expression;
        resultBean.input = bean.input;

        // Starts false so that, outside debuggable builds, any evaluation failure yields a false
        // decision instead of an exception.
        boolean result=false;
        String expression = ConditionUtils.replaceExpVariable(taskBean.getId(), bean.expression, match);
        try {
             // A non-Boolean value fails the cast and a null value fails unboxing; both are caught
             // below like any other evaluation error.
             result = (Boolean) CommonEvaluator.value(expression,match).value();
        }catch (Exception e){
            TLog.loge(TAG,"makeDecision error",e);
            //调试环境下直接抛出异常，便于暴露问题
            if (GlobalFlags.isDebuggable()) {
                // Rethrowing skips the tracking and return below, so in debuggable builds a
                // failure never reaches the caller as a false result.
                throw new RuntimeException(" native decision error:",e);
            }
        }
        TLog.loge(TAG,"[makeDecision] result:"+result);
        TrackMonitor.trackMakeDecisionNative(match,bean,String.valueOf(taskBean.getId()),result);
        // The returned JSON holds the fields copied from bean at the top and the evaluated result.
        resultBean.result = result;
        return (JSONObject) JSON.toJSON(resultBean);
    }

    /**
     * @return 决策类型的关键字
     */
    @Override
    public String getKey() {
        return "native";
    }
}
