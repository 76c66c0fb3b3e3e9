/*
 * Starts a streaming request in the hosting chat list from a card event. When showInputCard is
 * set, an input card that echoes the query is inserted and question generation is prefetched
 * first. The request parameters are then either built from the event params or, when those params
 * are empty and an earlier request exists, the render's last request parameters are sent again.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.core.ChatListRender;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.alibaba.wireless.melvitro.data.RequestParam;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import java.util.Iterator;
import java.util.Map;

public class AiStreamRequestAbility extends AKBaseAbility<DXUIAbilityRuntimeContext> {

    public static final long AISTREAMREQUEST = -1421323065452088530L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, DXUIAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        JSONObject params = akBaseAbilityData.getParams();
        DXUserContext dxUserContext = akAbilityRuntimeContext.getDXRootViewRuntimeContext().getUserContext();
        if (dxUserContext instanceof ChatItemContext) {
            final ChatListRender render = ((ChatItemContext) dxUserContext).getChatListRenderRef().get();
            // getBooleanValue yields false for a missing key, so no input card is inserted unless
            // the flag is present and true.
            if (params.getBooleanValue("showInputCard")) {
                DXChatData chatData = new DXChatData();
                JSONObject data = new JSONObject();
                // The input card's data carries only the query, stored under "text".
                data.put("text", params.getString("query"));
                chatData.setData(data);
                render.insertInputCard("inputCard",chatData);
                //在插入问答卡片流程完成后再请求流式接口
                render.prefetchQuestionGenRequest(params.getString("query"));
            }
            // Example: params {} with an earlier request resends that request; params {} with no
            // earlier request sends a fresh, unset RequestParam; params {"query": "hi"} builds a
            // new RequestParam from that entry.
            if (!params.isEmpty() || render.getLastRequestParam() == null) {
                RequestParam requestParam = new RequestParam();
                final Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry<String, Object> next = iterator.next();
                    // Every param key, showInputCard included, is handed to the reflective setter,
                    // which targets the RequestParam field with that name.
                    AliReflect.fieldSet(RequestParam.class, requestParam, next.getKey(), next.getValue());
                }
                render.requestStreamMtop(requestParam);
            } else {
                render.requestStreamMtop(render.getLastRequestParam());
            }
        }
        return new AKAbilityFinishedResult();
    }
    
    public static class Builder implements AKIBuilderAbility<AiStreamRequestAbility> {
        public Builder() {
        }

        @Override
        public AiStreamRequestAbility build(Object param) {
            return new AiStreamRequestAbility();
        }
    }
}
