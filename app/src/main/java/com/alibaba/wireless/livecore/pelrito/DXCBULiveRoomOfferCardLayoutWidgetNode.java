/*
 * A linear layout node that refreshes its card by re-setting its component's data. The cardType
 * attribute is stored with a default of "oneoffer" and copied on clone. onClone registers a
 * message listener and routes type 30001 to handleMessage, which re-sets the data 10 ms later.
 * onRenderView schedules a 3000 ms switch of the model's cardType to "threeoffer". Both paths
 * share the same steps: user context, component, attached component if any, copied data, isUsing
 * set to true, then setData.
 */
package com.alibaba.wireless.livecore.pelrito;

import android.content.Context;
import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.tao.powermsg.common.PowerMessage;

public class DXCBULiveRoomOfferCardLayoutWidgetNode extends DXLinearLayoutWidgetNode {

    /**
     * Template keys for this node and its cardType attribute; they must match the template.
     */
    public static final long DXCBULIVEROOMOFFERCARDLAYOUT_CBULIVEROOMOFFERCARDLAYOUT = 1384400055517579275L;
    public static final long DXCBULIVEROOMOFFERCARDLAYOUT_CARDTYPE = 1740229786407578180L;

    /**
     * The initial value matches getDefaultValueForStringAttr.
     */
    private String cardType = "oneoffer";

    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBULiveRoomOfferCardLayoutWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // Registration happens only here, when the source is this class, so a node never cloned
        // into does not listen for messages.
        if (dxWidgetNode != null && (dxWidgetNode instanceof DXCBULiveRoomOfferCardLayoutWidgetNode)) {
            super.onClone(dxWidgetNode, b);
            DXCBULiveRoomOfferCardLayoutWidgetNode realNode = (DXCBULiveRoomOfferCardLayoutWidgetNode) dxWidgetNode;
            this.cardType = realNode.cardType;
            // Each such clone registers the listener again and re-puts the handler.
            PowermsgCenter.getInstance().register(mMessageListener);
            IFrame.IMessageHandler handler = new IFrame.IMessageHandler() {
                @Override
                public void onMessage(int type, Object data) {
                    handleMessage(type, data);
                }
            };
            // 30001 is the type handleMessage checks; change both together.
            acceptMsgTypes.put(30001, handler);
        }
    }

    private void handleMessage(int type, Object data) {
        if (type == 30001) {
            // The parsed model is used only for the refresh check further down.
            MessageProviderExtend.OfferModel o = JSON.parseObject(((PowerMessage) data).data, MessageProviderExtend.OfferModel.class);
            // re-apply the component's current data so the card is refreshed
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user context is assumed to be a DinamicContext.
                    DinamicContext dinamicContext = (DinamicContext) getDXRuntimeContext().getDxUserContext();
                    RocUIComponent uiComponent = dinamicContext.getUiComponent();
                    RocUIComponent attach = uiComponent.getAttachedUIComponent();
                    // When the component is attached to another, the data is read from and written
                    // back to that attached component.
                    if (attach != null) uiComponent = uiComponent.getAttachedUIComponent();
                    // A new container holding the current entries goes to setData, in place of the
                    // object getData returned.
                    DinamicComponentData data2 = new DinamicComponentData();
                    data2.putAll((DinamicComponentData) uiComponent.getData());
                    try {
                        // isUsing is set before setData. Any exception from setData is printed and
                        // swallowed, so the posted task ends quietly.
                        uiComponent.isUsing = true;
                        uiComponent.setData(data2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10);


            // Same Boolean check as elsewhere: null or false skips the request.
            if (o != null && o.refresh != null && o.refresh) {
                LiveCoreBusiness.refreshLiveRoomOfferBox(LiveDataManager.getInstance().get1688LiveId(), o.offerId, "offer_msg", new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // The response data is only read into a local; the card's visible refresh
                        // comes from the delayed setData above.
                        if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.data instanceof POJOResponse) {
                            JSONObject jsonObject = ((POJOResponse) netResult.data).getData();
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps message type to handler. onClone fills it, and mMessageListener reads it.
     */
    protected ArrayMap<Integer, IFrame.IMessageHandler> acceptMsgTypes = new ArrayMap<Integer, IFrame.IMessageHandler>();

    /**
     * Passes a message to the handler for its type; unknown types are rejected by acceptType and
     * ignored by onMessage.
     */
    private final PowermsgCenter.IMessageDispatchListener mMessageListener = new PowermsgCenter.IMessageDispatchListener() {
        @Override
        public void onMessage(int type, Object data) {
            if (acceptMsgTypes != null && acceptMsgTypes.get(type) != null) {
                acceptMsgTypes.get(type).onMessage(type, data);
            }
        }

        @Override
        public boolean acceptType(int type) {
            return acceptMsgTypes != null && acceptMsgTypes.size() > 0 && acceptMsgTypes.get(type) != null;
        }
    };

    @Override
    protected View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        // The base render runs before the switch is scheduled.
        super.onRenderView(context, view);

        // after a delay, switch the card model to the three-offer layout
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DinamicContext dinamicContext = (DinamicContext) getDXRuntimeContext().getDxUserContext();
                RocUIComponent uiComponent = dinamicContext.getUiComponent();
                RocUIComponent attach = uiComponent.getAttachedUIComponent();
                if (attach != null) uiComponent = uiComponent.getAttachedUIComponent();
                DinamicComponentData  data2 = new DinamicComponentData();
                data2.putAll((DinamicComponentData) uiComponent.getData());
                // model.offers may be missing or empty; the fetched offer is not used afterwards.
                JSONArray offers = (JSONArray) ((JSONObject) data2.get("model")).get("offers");
                JSONObject offer = offers != null && !offers.isEmpty() ? (JSONObject) offers.get(0) : null;
                JSONObject model = (JSONObject) data2.get("model");
                // For example, a model with cardType "oneoffer" is changed to "threeoffer" and
                // re-set, and a later task finds "threeoffer" and returns.
                if ("threeoffer".equals(model.getString("cardType"))) return;
                model.put("cardType","threeoffer");
                try {
                    uiComponent.isUsing = true;
                    uiComponent.setData(data2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);


    }

    @Override
    protected void onBindEvent(Context context, View view, long l) {

        super.onBindEvent(context, view, l);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSetStringAttribute(long attrName, String attrValue) {
        // This sets only the node's field; the cardType switched in onRenderView lives in the
        // component's model data.
        if (attrName == DXCBULIVEROOMOFFERCARDLAYOUT_CARDTYPE) {
            cardType = attrValue;
        } else {
            super.onSetStringAttribute(attrName, attrValue);
        }
    }

    @Override
    public String getDefaultValueForStringAttr(long attrName) {
        // Matches the field's initial value.
        if (attrName == DXCBULIVEROOMOFFERCARDLAYOUT_CARDTYPE) {
            return "oneoffer";
        } else {
            return super.getDefaultValueForStringAttr(attrName);
        }
    }

    /**
     * Gives the engine a factory that yields the same blank node as build.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBULiveRoomOfferCardLayoutWidgetNode();
        }
    }

}
