/*
 * Sends user feedback about a chat answer through AIBussiness.instance.feedbackRequest.
 * onExecuteWithData copies feedback and queryId from params.data into instance fields. With no
 * queryId it sends at once; otherwise it first fetches the level card for that query from the chat
 * list renderer and takes its sessionId. feedBackRequest reads the three fields, so they must be
 * set before it runs. Because they live on the instance, values from an earlier execution carry
 * over when a later one omits them.
 */
package com.alibaba.wireless.melvitro.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.core.ChatListRender;
import com.alibaba.wireless.melvitro.util.AIBussiness;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

public class AiFeedBackAbility extends AKBaseAbility {

    public static final long AIFEEDBACK = -2674849161326643015L;

    /**
     * All three start empty and are only overwritten, never reset.
     */
    private String sessionId = "";
    private String queryId = "";
    private String feedbackType = "";

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")){
            return (AKAbilityExecuteResult) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,data,context,callback});
        }else {
            DXUIAbilityRuntimeContext nowContext = (DXUIAbilityRuntimeContext) context;
            DXRuntimeContext dxRootViewRuntimeContext = nowContext.getDXRootViewRuntimeContext();

            // Params must be non-null, and when it has a data key that entry must be a JSON
            // object, since both are used without a null check.
            JSONObject params = data.getParams();

            if (params.containsKey("data")) {
                JSONObject dataObj = params.getJSONObject("data");

                if (dataObj.containsKey("feedback")) {
                    feedbackType = dataObj.getString("feedback");
                }
                if (dataObj.containsKey("queryId")) {
                    queryId = dataObj.getString("queryId");
                }

            }

            // An empty queryId sends the request at once with the current sessionId, which is the
            // empty string on first use. A non-empty one sends only if the renderer path resolves.
            if (TextUtils.isEmpty(queryId)) {
                feedBackRequest();
            } else {
                if (dxRootViewRuntimeContext != null) {
                    DXUserContext userContext = dxRootViewRuntimeContext.getUserContext();
                    if (userContext instanceof ChatItemContext) {
                        ChatItemContext chatItemContext = (ChatItemContext) userContext;
                        ChatListRender chatListRender = chatItemContext.getChatListRenderRef().get();
                        if (chatListRender != null) {
                            // The renderer must return a non-null card; when the card lacks
                            // sessionId, the previous sessionId is kept.
                            JSONObject feedBackUpLevelCard = chatListRender.getFeedBackUpLevelCard(queryId);
                            if (feedBackUpLevelCard.containsKey("sessionId")) {
                                sessionId = feedBackUpLevelCard.getString("sessionId");
                            }

                            feedBackRequest();
                        }
                    }
                }
            }

            return new AKAbilityFinishedResult();
        }
    }

    private transient static ISurgeon $surgeonFlag;

    private void feedBackRequest() {
        if (InstrumentAPI.support($surgeonFlag, "2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }else {
            // The listener does no local work: each callback only forwards to surgeon$dispatch
            // when its key is supported, so the response is otherwise ignored.
            AIBussiness.instance.feedbackRequest(queryId, sessionId, feedbackType, new NetDataListener() {
                private transient static ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult result) {
                    if (InstrumentAPI.support($surgeonFlag, "2")){
                        $surgeonFlag.surgeon$dispatch("2",new Object[]{this,result});
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {
                    if (InstrumentAPI.support($surgeonFlag, "1")){
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this,s,i,i1});
                    }
                }
            });
        }
    }

    public static class Builder implements AKIBuilderAbility {
        private transient static ISurgeon $surgeonFlag;

        @Override
        public AiFeedBackAbility build(Object config) {
            // Each build yields a new instance, so the stored feedback fields are shared only
            // across executions of the same built ability.
            if (InstrumentAPI.support($surgeonFlag, "1")){
                return (AiFeedBackAbility) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,config});
            }else {
                return new AiFeedBackAbility();
            }
        }
    }
}
