/*
 * Handles an event from a chat card in a fixed order. First it scans the children of the root
 * widget's first child for a DXScrollerLayout whose user id is depthtagScrollView and reads its
 * content offset. Then, when the user context is a ChatItemContext, it reads the isSingleTag flag
 * from the ability params. Unless that flag is true, it checks for inputViewInfo in the params or
 * content in the item's chat data. The local path returns a finished result on every branch,
 * including when params are null.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.data.DXChatData;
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
import com.taobao.android.pelrito.widget.DXScrollerLayout;
import com.taobao.android.pelrito.widget.DXWidgetNode;

import java.util.Iterator;
import java.util.List;

/**
 * 已选择的产品标签深度挖掘
 */
public class AiDepthfindSelectedAbility extends AKBaseAbility {
    public static final long AIDEPTHFINDSELECTED = -4418630933378413188L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        // With key "1" supported by $surgeonFlag, surgeon$dispatch receives the receiver and all
        // arguments and supplies the result instead of the local body.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (AKAbilityExecuteResult) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data, context, callback});
        } else {

            // Casts the ability context to the UI event-chain type to reach the root view runtime
            // context; a context of another type throws ClassCastException.
            DXRuntimeContext dxRootViewRuntimeContext = ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext();
            if (dxRootViewRuntimeContext != null) {
                // Assumes the root view context has a widget node. Only the first child's children
                // are scanned, so a scroller nested deeper is not matched.
                List<DXWidgetNode> list = dxRootViewRuntimeContext.getWidgetNode().getChildren();
                if (list != null && !list.isEmpty()) {
                    list = list.get(0).getChildren();
                    if (list != null) {
                        Iterator<DXWidgetNode> iterator = list.iterator();

                        while (iterator.hasNext()) {
                            DXWidgetNode dxWidgetNode = iterator.next();
                            // equals is called on the constant, so a null user id simply fails the
                            // test.
                            if ("depthtagScrollView".equals(dxWidgetNode.getUserId()) && dxWidgetNode instanceof DXScrollerLayout) {
                                ((DXScrollerLayout) dxWidgetNode).getContentOffset();
                            }
                        }
                    }
                }
                DXUserContext userContext = dxRootViewRuntimeContext.getUserContext();
                if (userContext instanceof ChatItemContext) {
                    ChatItemContext chatItemContext = (ChatItemContext) userContext;
                    DXChatData dxChatData = chatItemContext.getChatData();

                    JSONObject params = data.getParams();
                    // Without params there is nothing to read, so the ability ends here with a
                    // finished result.
                    if (params == null) {
                        return new AKAbilityFinishedResult();
                    }

                    boolean isSingleTag = false;
                    // isSingleTag stays false when the key is absent and is read through
                    // getBoolean when present.
                    if(params.containsKey("isSingleTag")){
                        isSingleTag = params.getBoolean("isSingleTag");
                    }

                    JSONObject dataObject = dxChatData.getData();

                    // Only the multi-tag case looks at inputViewInfo in params first, then falls
                    // back to content in the chat data.
                    if(!isSingleTag){
                        if (params.getJSONObject("inputViewInfo") != null) {
                        } else if (dataObject.containsKey("content")) {
                            JSONObject content = (JSONObject) dataObject.get("content");
                        }
                    }


                }
            }
            return new AKAbilityFinishedResult();
        }
    }

    private transient static ISurgeon $surgeonFlag;


    public static class Builder implements AKIBuilderAbility {
        private transient static ISurgeon $surgeonFlag;

        @Override
        public AiDepthfindSelectedAbility build(Object config) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (AiDepthfindSelectedAbility) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, config});
            } else {
                return new AiDepthfindSelectedAbility();
            }
        }
    }
}
