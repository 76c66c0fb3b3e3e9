/*
 * Builds a parameter object from a JSON request by copying its string fields and converting nested
 * conversation-identifier and target entries through ParamsUtil. Single-value keys fill one field
 * each, while the plural array keys fill parallel lists. A missing identifier falls back to the
 * one TaoIdentifierProvider supplies, and the fetchStrategy string is mapped onto a FetchStrategy
 * value.
 */
package com.taobao.message.message_open_api.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;

public class JSBaseParams {
    public String dataSource;
    public String identifier;
    public ConversationIdentifier conversationIdentifier;
    /**
     * Starts empty rather than null, so callers get an empty list when "conversationIdentifiers"
     * is absent; targetList follows the same rule.
     */
    public List<ConversationIdentifier> conversationIdentifierList = new ArrayList<>();
    public Target target;
    public List<Target> targetList = new ArrayList<>();
    public FetchStrategy fetchStrategy;

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    public static JSBaseParams obtain(JSONObject params){
        JSBaseParams jsBaseParams = new JSBaseParams();
        // A null request yields defaults: null fields, the provider is not consulted, and both
        // lists stay empty.
        if(params == null){
            return jsBaseParams;
        }
        jsBaseParams.dataSource = params.getString("dataSource");
        jsBaseParams.identifier = params.getString("identifier");
        // Both a missing and an empty identifier trigger the fallback.
        if(TextUtils.isEmpty(jsBaseParams.identifier)) {
            jsBaseParams.identifier = TaoIdentifierProvider.getIdentifier();
        }
        jsBaseParams.conversationIdentifier = ParamsUtil.parseConversationIdentifier(params.getJSONObject("conversationIdentifier"));
        JSONArray jsonArray = params.getJSONArray("conversationIdentifiers");
        // Each array element is parsed in order and appended, so list positions match the JSON
        // array.
        if((jsonArray != null)){
            for(int i = 0; i < jsonArray.size(); i++){
                jsBaseParams.conversationIdentifierList.add(ParamsUtil.parseConversationIdentifier(jsonArray.getJSONObject(i)));
            }
        }
        jsBaseParams.target = ParamsUtil.parseTarget(params.getJSONObject("target"));
        jsonArray = params.getJSONArray("targets");
        if((jsonArray != null)){
            for(int i = 0; i < jsonArray.size(); i++){
                jsBaseParams.targetList.add(ParamsUtil.parseTarget(jsonArray.getJSONObject(i)));
            }
        }
        // An absent or unrecognized value leaves fetchStrategy null, while "local_and_remote" is
        // rejected with an exception instead of being mapped.
        String strategy = params.getString("fetchStrategy");
        if("force_local".equals(strategy)) {
            jsBaseParams.fetchStrategy = FetchStrategy.FORCE_LOCAL;
        } else if("force_remote".equals(strategy)) {
            jsBaseParams.fetchStrategy = FetchStrategy.FORCE_REMOTE;
        } else if("remote_while_lack_local".equals(strategy)) {
            jsBaseParams.fetchStrategy = FetchStrategy.REMOTE_WHILE_INVALID_LOCAL;
        } else if("local_and_remote".equals(strategy)) {
            throw new RuntimeException("local_and_remote not supported");
        }
        return jsBaseParams;
    }
}
