/*
 * Template widget node for AILottieView. The template engine sets attributes by long ID through
 * onSetStringAttribute and onSetIntAttribute, and onClone copies them between nodes. onCreateView
 * makes the view, and onRenderView pushes the fields into it and picks the playback mode. The
 * flags infinite and playNow are strings and count as on only when exactly "true". After playback
 * ends, the view calls back into resetPlayKey, which writes "false" under the field named by
 * playKey in the chat card data and asks the ChatController to refresh the card.
 */
package com.alibaba.wireless.melvitro.view.lottie;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import app.chatscene.ChatController;
import app.chatscene.ChatUserContext;

/**
 * pelrito 组件, 用来解析 pelrito 模板并依附于 AILottieView 处理组件渲染
 */
public class DXAILottieWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;

    // 动图数据来源
    public static final long DXAILOTTIE_ANIMATIONURL = 1834779843558155007L;
    // 是否持续播放
    public static final long DXAILOTTIE_INFINITE = 3521954159916500574L;

    // 卡片数据中控制播放的字段名
    public static final long DXAILOTTIE_PLAYKEY = 5213366851598077158L;

    // 状态点赞
    public static final long DXAILOTTIE_LIKEIMAGEURL = 2791520624231057095L;
    // 状态普通
    public static final long DXAILOTTIE_NORMALIMAGEURL = 6987078198976585133L;

    // 初始状态
    public static final long DXAILOTTIE_INITSTATE = -8998268428651285826L;

    // 点赞状态
    public static final int DXAILOTTIE_INITSTATE_LIKE = 1;
    // 普通状态
    public static final int DXAILOTTIE_INITSTATE_NORMAL = 0;

    // 播放一次
    public static final long DXAILOTTIE_PLAYNOW = 5213366851623969393L;

    // 组件类型标识
    public static final long DXAILOTTIE_AILOTTIE = -8299769528627451901L;

    /**
     * The fields below are filled from template attributes; their defaults match
     * getDefaultValueFor*Attr ("false" flags, initState 0).
     */
    private String animationUrl;
    // 是否持续播放
    private String infinite = "false";
    // 初始状态
    private int initState = 0;
    // 状态点赞
    private String likeImageUrl;
    // 状态普通
    private String normalImageUrl;

    /**
     * Name of the card data field that resetPlayKey sets to "false"; null disables the reset.
     */
    private String playKey;
    private String playNow = "false";

    // 播放结束后将卡片数据中的 playKey 置为 "false" 并刷新卡片
    public static void resetPlayKey(DXAILottieWidgetNode self) {
        // Runs on the view's end callback. Nothing happens unless the user context is a
        // ChatUserContext, its screen reference still resolves and playKey is set.
        DXUserContext dxUserContext = self.getDXRuntimeContext().getUserContext();
        if (dxUserContext instanceof ChatUserContext) {
            ChatUserContext context = (ChatUserContext) dxUserContext;
            ChatController act = context.getScreenRef().get();
            DXChatData data = context.getChatData();

            if (act != null && self.playKey != null) {
                // The card data is replaced with a new JSONObject built from the current map
                // before the put, and the whole DXChatData then goes to updateCard.
                data.setData(new JSONObject(data.getData()));
                data.getData().put(self.playKey, "false");
                act.updateCard(data);
            }
        }
    }

    /**
     * 创建 widget 实例 (内部调用,无须覆写)
     */
    @Override
    public DXWidgetNode build(Object o) {
        // Each method here first checks the static $surgeonFlag for its key; when the key is
        // supported, the call goes to surgeon$dispatch and its result, if any, is returned in
        // place of the method's own.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, o});
        }
        // Each call yields a fresh node whose fields hold the defaults until attributes or onClone
        // set them.
        return new DXAILottieWidgetNode();
    }

    /**
     * 提供int属性的默认值 (视业务需要选择性地覆写)
     */
    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this, attrId});
        }
        // initState defaults to 0, which equals DXAILOTTIE_INITSTATE_NORMAL; other IDs fall
        // through to the base class.
        if(attrId == DXAILOTTIE_INITSTATE) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);

    }

    /**
     * 提供String属性的默认值 (视业务需要选择性地覆写)
     */
    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this, attrId});
        }
        // Both flags default to "false", so an absent attribute means no loop and no immediate
        // play.
        if(attrId == DXAILOTTIE_INFINITE) {
            return "false";
        }
        if(attrId == DXAILOTTIE_PLAYNOW) {
            return "false";
        }
        return super.getDefaultValueForStringAttr(attrId);

    }
    /**
     * 提供事件的绑定 (如果需要截获事件,可覆写)
     * @param context 上下文
     * @param view 由onCreateView方法实例化的View实例
     * @param eventId 事件id
     */
    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, eventId});
            return;
        }
            super.onBindEvent(context, view, eventId);
    }

    /**
     * 复制属性 (内部调用,无须覆写)
     * @param target 被复制的Widget实例
     * @param isClone 是否为克隆
     */
    @Override
    public void onClone(DXWidgetNode target, boolean isClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, target, isClone});
            return;
        }
        // The instanceof test also rejects null, and a node of another type is left untouched,
        // base fields included.
        if (target == null || !(target instanceof DXAILottieWidgetNode)) {
            return;
        }
        super.onClone(target, isClone);
        DXAILottieWidgetNode dxAILottieWidgetNode = (DXAILottieWidgetNode)target;

        // Values flow from target into this node; all seven fields are copied, so a new attribute
        // field must be added here too.
        this.animationUrl = dxAILottieWidgetNode.animationUrl;
        this.infinite = dxAILottieWidgetNode.infinite;
        this.initState = dxAILottieWidgetNode.initState;
        this.likeImageUrl = dxAILottieWidgetNode.likeImageUrl;
        this.normalImageUrl = dxAILottieWidgetNode.normalImageUrl;
        this.playKey = dxAILottieWidgetNode.playKey;
        this.playNow = dxAILottieWidgetNode.playNow;
    }

    /**
     * 创建一个View实例，用来显示此Widget实例
     */
    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        // Every node gets a fresh AILottieView, which onRenderView later casts back.
        return new AILottieView(context);
    }

    /**
     * 测量此Widget (视业务需要选择性地覆写)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 将Widget的属性设置给View (内部调用,无须覆写)
     * @param context
     * @param view 由onCreateView方法生成的View实例
     */
    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        if (view == null || !(view instanceof AILottieView)) {
            return;
        }
        AILottieView aiLottieView = (AILottieView)view;
        // With neither infinite nor playNow, an animation left from an earlier render (a loop)
        // stops, so the new URL below is applied and the static image shows again.
        if (!"true".equals(infinite) && !"true".equals(playNow)) {
            aiLottieView.lottieAnimationView.cancelAnimation();
            aiLottieView.lottieAnimationView.setVisibility(View.INVISIBLE);
            aiLottieView.imageView.setVisibility(View.VISIBLE);
        }
        // setAttrs runs after the cancel, so its isAnimating check lets the new animation URL
        // through. When infinite or playNow is "true", no cancel happens, so a running animation
        // keeps its old URL.
        aiLottieView.setAttrs(animationUrl, initState, likeImageUrl, normalImageUrl);
        // The listener is replaced on every render, so the end callback resets the playKey of the
        // node that rendered last.
        aiLottieView.setListener(() -> DXAILottieWidgetNode.resetPlayKey(DXAILottieWidgetNode.this));

        // infinite wins over playNow: with both set to "true" the animation loops, and with
        // neither the view stays on its static image.
        if ("true".equals(infinite)) {
            aiLottieView.playInfinite();
        } else {
            if ("true".equals(playNow)) {
                aiLottieView.play();
            }
        }
    }

    /**
     * 解析处理int属性 (视业务需要选择性地覆写)
     */
    @Override
    public void onSetIntAttribute(long attrId, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, attrId, value});
            return;
        }
        // initState is the only int attribute handled here; other IDs go to the base class.
        if(attrId == DXAILOTTIE_INITSTATE) {
            this.initState = value;
            return;
        }
        super.onSetIntAttribute(attrId, value);

    }

    /**
     * 解析处理String属性 (视业务需要选择性地覆写)
     */
    @Override
    public void onSetStringAttribute(long attrId, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, attrId, value});
            return;
        }
        // Each known ID sets one field and returns; any value, null included, is stored as is, and
        // unknown IDs go to the base class.
        if(attrId == DXAILOTTIE_ANIMATIONURL) {
            this.animationUrl = value;
            return;
        }
        if(attrId == DXAILOTTIE_INFINITE) {
            this.infinite = value;
            return;
        }
        if(attrId == DXAILOTTIE_LIKEIMAGEURL) {
            this.likeImageUrl = value;
            return;
        }
        if(attrId == DXAILOTTIE_NORMALIMAGEURL) {
            this.normalImageUrl = value;
            return;
        }

        if(attrId == DXAILOTTIE_PLAYKEY) {
            this.playKey = value;
            return;
        }
        if(attrId == DXAILOTTIE_PLAYNOW) {
            this.playNow = value;
            return;
        }
        super.onSetStringAttribute(attrId, value);

    }

    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object o) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, o});
            }
            // Like build on the node, this returns a new node with default fields on each call.
            return new DXAILottieWidgetNode();
        }
    }
}
