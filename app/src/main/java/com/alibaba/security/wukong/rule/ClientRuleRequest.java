/*
 * Describes one POST request to the remote rule-set query API, sending the caller's map as a JSON
 * body and declaring RuleOriData as the type the reply maps onto.
 */
package com.alibaba.security.wukong.rule;

import com.alibaba.security.common.http.enums.Method;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.util.JsonUtils;

import java.util.Map;

public class ClientRuleRequest extends BaseHttpRequest {

    public final Map mRequestData;

    public ClientRuleRequest(Map requestData) {
        mRequestData = requestData;
    }

    @Override
    public Class classType() {
        return RuleOriData.class;
    }

    @Override
    public String apiName() {
        return "mtop.alibaba.security.uniface.ruleset.query";
    }


    @Override
    public String path() {
        return null;
    }

    @Override
    public Method methodType() {
        return Method.POST;
    }

    @Override
    public String body() {
        // The map is serialized on each call, so changes made to it after construction still reach
        // the body.
        return JsonUtils.toJSONString(mRequestData);
    }


}
