/*
 * Turns the offers marked as selected in a chat card into a comparison request. onExecuteWithData
 * resolves the ChatItemContext and its chat list renderer. startCompare then reads
 * content.offerList from that item's chat data and joins the offerId of each selected entry with
 * commas. It then asks the renderer to add an inputCard carrying a fixed comparison prompt. The
 * same prompt text becomes the request query, keeping card and query identical, and the joined ids
 * go into ctx_offerIds.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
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
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

/**
 * The class is parameterized with DXUIAbilityRuntimeContext, so onExecuteWithData receives that
 * type directly and needs no cast.
 */
public class AiCompareSelectedOffersAbility extends AKBaseAbility<DXUIAbilityRuntimeContext> {
    public static final long AICOMPARESELECTEDOFFERS = -1427162859052649418L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData, DXUIAbilityRuntimeContext context, AKIAbilityCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")){
            return (AKAbilityExecuteResult) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,abilityData,context,callback});
        }else {
            // Requires a root view runtime context; its user context is read without first testing
            // it for null.
            DXRuntimeContext rootView = context.getDXRootViewRuntimeContext();
            DXUserContext userContext = rootView.getUserContext();

            if (userContext instanceof ChatItemContext) {
                ChatItemContext contextData = (ChatItemContext) userContext;
                ChatListRender chatListRender = contextData.getChatListRenderRef().get();
                if (chatListRender != null) {
                    startCompare(contextData.getChatData(), chatListRender);
                }
            }

            // Returned whether or not a card was added.
            return new AKAbilityFinishedResult();
        }
    }
    private transient static ISurgeon $surgeonFlag;

    private void startCompare(DXChatData dxChatData, ChatListRender chatListRender) {
        // Key "2" takes over startCompare as a whole, receiving the receiver, the chat data and
        // the renderer.
        if (InstrumentAPI.support($surgeonFlag, "2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,dxChatData, chatListRender});
        }else {
            // 获取已选中的商品id
            JSONObject content = dxChatData.getData().getJSONObject("content");
            // A card with no content object or no offerList array adds no card at all.
            if (content == null) {
                return;
            }
            JSONArray offerList = content.getJSONArray("offerList");
            if (offerList == null) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (Object offer : offerList) {
                // Entries that are not JSON objects are skipped. A selected entry's isSelected
                // text must equal "true" exactly, so "TRUE" or "1" count as unselected.
                if (offer instanceof JSONObject) {
                    JSONObject offerData = (JSONObject) offer;
                    String isSelect = offerData.getString("isSelected");
                    if ("true".equals(isSelect)) {
                        sb.append(offerData.getString("offerId"));
                        sb.append(",");
                    }
                }
            }

            // 去掉最后一个逗号
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            // 发起比价请求

            JSONObject newCardData = new JSONObject();
            newCardData.put("text", "帮我对比多个商品好坏");
            DXChatData newChatData = new DXChatData();
            newChatData.setData(newCardData);

            RequestParam requestParam = new RequestParam();
            requestParam.setCtx_offerIds(sb.toString());
            requestParam.setQuery(newCardData.getString("text"));

            // 帮我对比多个商品好坏
            chatListRender.addCardByOrigin("inputCard", newCardData, true, requestParam);
        }



    }

    public static class Builder implements AKIBuilderAbility {
        private transient static ISurgeon $surgeonFlag;

        @Override
        public AiCompareSelectedOffersAbility build(Object config) {
            if (InstrumentAPI.support($surgeonFlag, "1")){
                return (AiCompareSelectedOffersAbility) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,config});
            }else {
                return new AiCompareSelectedOffersAbility();
            }
        }
    }
}
