/*
 * Shows a live-room offer box: a background image, an offer-count text and a limited-time icon.
 * Template attributes fill the URL, marketing type and count, onClone copies them, and
 * onRenderView binds them into the views that onCreateView inflated. onCreateView also registers a
 * message listener and routes type 30001 to handleMessage. handleMessage asks for a fresh offer
 * count and posts it to both the text and the field. Tapping the background opens the bottom pop
 * window with the current count.
 */
package com.alibaba.wireless.livecore.pelrito;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.bottom.LiveBottomPopWindow;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.tao.powermsg.common.PowerMessage;

/**
 * The node is its own click listener, and onCreateView attaches it to the background image.
 */
public class DXCBULiveOfferBoxWidgetNode extends DXImageWidgetNode implements View.OnClickListener{

    /**
     * Attribute keys the PelriTo template uses to address this node and its fields; they must
     * match the keys the template was built with.
     */
    public static final long DXCBULIVEOFFERBOX_CBULIVEOFFERBOX = -1510684095896552812L;
    public static final long DXCBULIVEOFFERBOX_BACKGROUNDIMGURL = -7273192264824432256L;
    public static final long DXCBULIVEOFFERBOX_MARKETINGTYPE = -2051835193852021135L;
    public static final long DXCBULIVEOFFERBOX_OFFERCOUNT = -8603812309771344347L;

    /**
     * The four view fields stay null until onCreateView runs, and onRenderView and the refresh
     * callback dereference them, so creation must come first.
     */
    private AlibabaImageView limited_time_offer_icon;
    private AlibabaImageView backgroundImg;
    private TextView offerCountText;
    private ViewGroup mContainer;
    /**
     * The initial URL is the same string that getDefaultValueForStringAttr returns; keep the two
     * in step.
     */
    private String backgroundImgUrl = "https://img.assets.example/imgextra/i3/O1CN01r2zul81cV8ZtkeOJf_!!6000000003605-2-tps-192-208.png";
    /**
     * This stays null until the template sets it, and onRenderView compares it against "seckill".
     */
    private String marketingType;
    private LiveBottomPopWindow liveBottomPopWindow;
    /**
     * Written in onDataArrive and read by the runnable posted to Handler_; each refresh overwrites
     * it.
     */
    private MessageProviderExtend.OfferModel mGoodsModel;

    /**
     * Set by the template attribute, by onClone or by a message refresh; it is rendered as text
     * and passed to the pop window.
     */
    private int offerCount = 0;


    @Override
    public void onClick(View view) {
        // The id check limits the action to the background image, the only view this listener is
        // attached to.
        if (view.getId() == R.id.box_offer_bg) {
            showGoodsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick", UTCoreTypes.getUtArgs());
        }
    }

    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBULiveOfferBoxWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // If the source is null or another class, nothing is copied, not even the base class
        // fields.
        if (dxWidgetNode != null && (dxWidgetNode instanceof DXCBULiveOfferBoxWidgetNode)) {
            super.onClone(dxWidgetNode, b);
            DXCBULiveOfferBoxWidgetNode realNode = (DXCBULiveOfferBoxWidgetNode) dxWidgetNode;
            this.backgroundImgUrl = realNode.backgroundImgUrl;
            this.marketingType = realNode.marketingType;
            // Views, the pop window and the message map are not copied; the clone builds its own
            // in onCreateView.
            this.offerCount = realNode.offerCount;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        super.onCreateView(context);
        // mMessageListener only accepts types present in acceptMsgTypes, so the put below decides
        // what this node receives.
        PowermsgCenter.getInstance().register(mMessageListener);
        IFrame.IMessageHandler handler = new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int type, Object data) {
                handleMessage(type, data);
            }
        };
        // 30001 is the same type handleMessage checks; change both together.
        acceptMsgTypes.put(30001, handler);
        // Inflated without a parent, so the layout's root params are not applied here; the
        // PelriTo node sizes the view.
        mContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bottom_offer_box, null);
        backgroundImg = (AlibabaImageView) mContainer.findViewById(R.id.box_offer_bg);
        offerCountText = mContainer.findViewById(R.id.bottom_offer_box_offer_count);
        limited_time_offer_icon = mContainer.findViewById(R.id.limited_time_offer_icon);
        // A new pop window is made for each created view, so showGoodsPackage has one once the
        // view exists.
        liveBottomPopWindow = new LiveBottomPopWindow();
        backgroundImg.setOnClickListener(this);
        return mContainer;
    }

    /**
     * The data is cast to PowerMessage, and its payload is parsed with fastjson into an
     * OfferModel. Only a refresh flag of true triggers the network refresh, which is keyed by the
     * live id, the message's offerId and the source tag "offer_msg".
     */
    private void handleMessage(int type, Object data) {
        if (type == 30001) {
            MessageProviderExtend.OfferModel o = JSON.parseObject(((PowerMessage) data).data, MessageProviderExtend.OfferModel.class);
            // refresh is a Boolean, so null and false both skip the refresh; the null check comes
            // before unboxing.
            if (o != null && o.refresh != null && o.refresh) {
                LiveCoreBusiness.refreshLiveRoomOfferBox(LiveDataManager.getInstance().get1688LiveId(), o.offerId, "offer_msg", new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // The result is used only when transport and API both succeed and the
                        // payload is a POJOResponse; otherwise it is dropped.
                        if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.data instanceof POJOResponse) {
                            JSONObject jsonObject = ((POJOResponse) netResult.data).getData();
                            if (jsonObject != null && !jsonObject.isEmpty()) {
                                // The new count comes from the "offer" object inside the response
                                // data, converted to OfferModel.
                                JSONObject offerObject = jsonObject.getJSONObject("offer");
                                mGoodsModel = offerObject.toJavaObject(MessageProviderExtend.OfferModel.class);
                                // View updates are posted through Handler_ rather than done inside
                                // the network callback.
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The text and the offerCount field are both updated, so
                                        // the pop window uses the refreshed count.
                                        offerCountText.setText(String.valueOf(mGoodsModel.count));
                                        offerCount = mGoodsModel.count;
                                        // Asks for a new layout because the text length can
                                        // change, for example from 9 to 10.
                                        requestLayout();
                                    }
                                });


                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps message type to handler. onCreateView fills it, and mMessageListener reads it.
     */
    protected ArrayMap<Integer, IFrame.IMessageHandler> acceptMsgTypes = new ArrayMap<Integer, IFrame.IMessageHandler>();

    /**
     * Forwards each message to the handler registered for its type; types with no handler are
     * ignored in both methods.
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
            // An empty map makes every type rejected.
            return acceptMsgTypes != null && acceptMsgTypes.size() > 0 && acceptMsgTypes.get(type) != null;
        }
    };


    @Override
    protected void onRenderView(Context context, View view) {
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(backgroundImg, backgroundImgUrl);
        // The icon image is bound on every render, even when it ends up hidden.
        imageService.bindImage(limited_time_offer_icon,"https://img.assets.example/imgextra/i4/O1CN01k5S22L23x4MGOQDAc_!!6000000007321-2-tps-192-104.png");
        // For example, an offerCount of 3 shows "3".
        offerCountText.setText(String.valueOf(offerCount));
        // Only "seckill" shows the icon; any other value, including null, makes the icon invisible.
        if (!"seckill".equals(marketingType)){
            // INVISIBLE rather than GONE keeps the icon's space, so the box does not shift when
            // the type changes.
            limited_time_offer_icon.setVisibility(View.INVISIBLE);
        } else {
            limited_time_offer_icon.setVisibility(View.VISIBLE);
        }
        // The base image render runs after the subviews are bound.
        super.onRenderView(context, view);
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
    protected void onSetStringAttribute(long attrName, String attrValue) {
        if (attrName == DXCBULIVEOFFERBOX_BACKGROUNDIMGURL) {
            backgroundImgUrl = attrValue;
        } else if (attrName == DXCBULIVEOFFERBOX_MARKETINGTYPE) {
            marketingType = attrValue;
        } else {
            super.onSetStringAttribute(attrName, attrValue);
        }
    }

    @Override
    protected void onSetIntAttribute(long attrName, int attrValue) {
        // Only the count key is stored; other int keys go to the base class.
        if (attrName == DXCBULIVEOFFERBOX_OFFERCOUNT) {
            offerCount = attrValue;
        } else {
            super.onSetIntAttribute(attrName, attrValue);
        }
    }

    @Override
    public String getDefaultValueForStringAttr(long attrName) {
        if (attrName == DXCBULIVEOFFERBOX_BACKGROUNDIMGURL) {
            return "https://img.assets.example/imgextra/i3/O1CN01r2zul81cV8ZtkeOJf_!!6000000003605-2-tps-192-208.png";
        } else {
            return super.getDefaultValueForStringAttr(attrName);
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long attrName) {
        if (attrName == DXCBULIVEOFFERBOX_OFFERCOUNT) {
            return 0;
        } else {
            return super.getDefaultValueForIntAttr(attrName);
        }
    }

    /**
     * Gives the engine a factory that yields the same blank node as build.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBULiveOfferBoxWidgetNode();
        }
    }


    /**
     * Does nothing until onCreateView has set the container and the pop window.
     */
    private void showGoodsPackage(){
        if (liveBottomPopWindow != null && mContainer!= null){
            // Unwraps context wrappers to find the FragmentActivity; nothing is shown if none is found.
            Context ctx = mContainer.getContext();
            // For example, a theme wrapper around the activity takes one step. A context that is
            // not a wrapper ends the loop, and the activity comes out null.
            while (!(ctx instanceof FragmentActivity) && ctx instanceof ContextWrapper) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
            FragmentActivity activity = ctx instanceof FragmentActivity ? (FragmentActivity) ctx : null;
            if (activity != null){
                // Passes offerCount, which follows the count refreshed from messages.
                liveBottomPopWindow.show(offerCount, activity.getSupportFragmentManager());
            }
        }
    }

}
