/*
 * Handles the "AlgoInitConfig" rule action, which passes parameters to one algorithm of the shared
 * AlgoEngine. The first operand names the algorithm. The second operand is a JSON object, which is
 * parsed into a map and handed to AlgoEngine.setAlgoParams.
 */
package com.alibaba.security.lrc.manager.wukong.action;

import android.content.Context;

import com.alibaba.security.client.smart.core.wukong.action.BaseActionPerform;
import com.alibaba.security.client.smart.core.wukong.model.Operand;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.security.lrc.service.build.AlgoEngine;

import java.util.ArrayList;
import java.util.Map;

/**
 * 语义算法免疫 : 设置算法参数信息
 *
 */
public class AlgoSetParamsActionPerform extends BaseActionPerform {

    public AlgoSetParamsActionPerform(Context context) {
        super(context);
    }

    @Override
    public String actionPerformCode() {
        return "AlgoInitConfig";
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(String ruleId, String executeId, ArrayList<Operand> inputOperands) {
        // The base class sees every call first, including calls that the guard below then drops.
        super.accept(ruleId, executeId, inputOperands);

        // Two operands are required: the algorithm code and the JSON parameters. Any operands
        // after the second are ignored.
        if (inputOperands == null || inputOperands.isEmpty() || inputOperands.size() < 2) {
            return;
        }

        try {
            String algoCode = inputOperands.get(0).getValue();
            String paramsInfo = inputOperands.get(1).getValue();

            // The JSON is parsed into a plain Map with unchecked generics, so non-string JSON
            // values reach the engine as they are.
            Map<String, String> paramsMap = JsonUtils.parseObject(paramsInfo, Map.class);

            // Parsing failures and engine errors are caught below and discarded, so the rule sees
            // no result either way.
            AlgoEngine.getInstance().setAlgoParams(algoCode, paramsMap);
        } catch (Throwable throwable) {
            // Nothing
        }


    }

    @Override
    public void release() {

    }
}
