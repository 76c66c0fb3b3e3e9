/*
 * Backs a feed like button: template attributes (feed id, animation and image URLs, initial state,
 * repeat count, coupon map) are stored in fields, and onRenderView pushes them into a
 * FeedsLottieLikeView and installs its state listener. There are two hosting paths. Under a
 * CyberDXUserContext the listener calls postFavorChange, which rebuilds the component data with
 * new favor and favorCnt values, reports the behaviour and writes the result back through the
 * container renderer. Otherwise it takes the DinamicContext's RocUIComponent (or its attached
 * component), updates a copy of that data the same way and asks the component to refresh. Both
 * data updates are posted to the main handler, and any exception there is printed and dropped.
 */
package com.alibaba.wireless.privatedomain.moments.widget.like;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.privatedomain.utils.PrivateDomainBussiness;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * 朋友圈点赞组件（基于lottie）
 */
public class DXCBUFeedsLottieLikeViewWidgetNode extends DXWidgetNode {

    public static final long DXCBUFEEDSLOTTIELIKEVIEW_ANIMATIONURL = 1834779843558155007l;
    public static final long DXCBUFEEDSLOTTIELIKEVIEW_CBUFEEDSLOTTIELIKEVIEW = 7009274079968679016l;
    public static final long DXCBUFEEDSLOTTIELIKEVIEW_FEEDID = 9200828334934535l;
    public static final long DXCBUFEEDSLOTTIELIKEVIEW_INITSTATE = -8998268428651285826l;
    //未点赞
    public static final int DXCBUFEEDSLOTTIELIKEVIEW_INITSTATE_NORMAL = 0;
    //点赞
    public static final int DXCBUFEEDSLOTTIELIKEVIEW_INITSTATE_LIKE = 1;
    public static final long DXCBUFEEDSLOTTIELIKEVIEW_LIKECOUPON = 2557343608952458275l;
    //点赞状态下的图片链接
    public static final long DXCBUFEEDSLOTTIELIKEVIEW_LIKEIMAGEURL = 2791520624231057095l;
    //初始化状态下的动画链接
    public static final long DXCBUFEEDSLOTTIELIKEVIEW_NORMALANIMATIONURL = 4359320253384747118l;
    //未点赞状态下的图片链接
    public static final long DXCBUFEEDSLOTTIELIKEVIEW_NORMALIMAGEURL = 6987078198976585133l;
    public static final long DXCBUFEEDSLOTTIELIKEVIEW_REPEATCOUNT = 2299602847062992021l;

    /**
     * 0 means not liked and 1 means liked; it is handed to the view as its starting state on every
     * render.
     */
    private int initState = DXCBUFEEDSLOTTIELIKEVIEW_INITSTATE_NORMAL;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBUFeedsLottieLikeViewWidgetNode();
    }

    public DXCBUFeedsLottieLikeViewWidgetNode() {

    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXCBUFeedsLottieLikeViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXCBUFeedsLottieLikeViewWidgetNode node = (DXCBUFeedsLottieLikeViewWidgetNode) dxWidgetNode;
        this.animationUrl = node.animationUrl;
        this.feedId = node.feedId;
        this.initState = node.initState;
        this.likeCoupon = node.likeCoupon;
        this.likeImageUrl = node.likeImageUrl;
        this.normalAnimationUrl = node.normalAnimationUrl;
        this.normalImageUrl = node.normalImageUrl;
        this.repeatCount = node.repeatCount;
    }

    /**
     * These fields are filled by the onSet*Attribute overrides and copied in onClone, so a cloned
     * node renders the same.
     */
    private int repeatCount = 0;
    private String animationUrl;
    private String feedId;
    private String likeImageUrl;
    private String normalAnimationUrl;
    private String normalImageUrl;
    private JSONObject likeCoupon;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        // The Cyber path is taken only when the runtime user context is a CyberDXUserContext;
        // every other FeedsLottieLikeView falls to the Dinamic path below.
        if (view instanceof FeedsLottieLikeView && getDXRuntimeContext().getUserContext() instanceof CyberDXUserContext) {
            final FeedsLottieLikeView lottieLikeView = (FeedsLottieLikeView) view;
            // The component data is read once at render time, and the listener reuses this same
            // object as originData.
            JSONObject component = ((CyberDXUserContext) getDXRuntimeContext().getUserContext()).getComponent().getData();
            lottieLikeView.setAttrs(this.feedId, animationUrl, initState, likeImageUrl, normalImageUrl, repeatCount, this.likeCoupon, component);
            lottieLikeView.setListener(state -> postFavorChange(this, component, state));
        } else if (view instanceof FeedsLottieLikeView) {
            final FeedsLottieLikeView lottieLikeView = (FeedsLottieLikeView) view;
            // The Dinamic path requires the user context to be a DinamicContext; the cast is
            // unchecked.
            RocUIComponent component = ((DinamicContext) getDXRuntimeContext().getDxUserContext()).getUiComponent();
            // An attached component, when present, takes the place of the one bound to this node,
            // both for reading data and for refreshing.
            if (component.getAttachedUIComponent() != null) {
                component = component.getAttachedUIComponent();
            }
            lottieLikeView.setAttrs(this.feedId, animationUrl, initState, likeImageUrl, normalImageUrl, repeatCount, this.likeCoupon, (DinamicComponentData) component.getData());
            lottieLikeView.setListener(new FeedsLottieLikeView.StateChangeListener() {
                @Override
                public void onStateChange(int state) {
                    Handler_.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The component is looked up again when the state changes rather
                                // than captured at render, so the update starts from its current
                                // data.
                                RocUIComponent component = ((DinamicContext) getDXRuntimeContext().getDxUserContext()).getUiComponent();
                                if (component.getAttachedUIComponent() != null) {
                                    component = component.getAttachedUIComponent();
                                }
                                // The counts are changed on a new DinamicComponentData filled from
                                // the component's data, and that new object is what setData
                                // receives.
                                JSONObject favorInfo = new DinamicComponentData();
                                favorInfo.putAll((DinamicComponentData) component.getData());
                                // A missing favorCnt counts as "0"; a value that is not numeric
                                // makes parseInt throw, which the catch below absorbs.
                                if (favorInfo.get("favorCnt") == null) {
                                    favorInfo.put("favorCnt", "0");
                                }
                                int favorCnt = Integer.parseInt(favorInfo.getString("favorCnt"));
                                // State 0 is an unlike: favorCnt 5 becomes 4, while 1 becomes 0
                                // and the key is removed instead of storing zero.
                                if (state == 0) {
                                    favorInfo.put("favor", "false");
                                    favorCnt--;
                                    if (favorCnt <= 0) {
                                        favorInfo.remove("favorCnt");
                                    } else {
                                        favorInfo.put("favorCnt", favorCnt);
                                    }
                                    // trackInfo must be present in the data; if it is missing, the
                                    // exception skips setData, so the component keeps its old
                                    // data.
                                    PrivateDomainBussiness.behaviorReport(feedId, "click_unthumb", favorInfo.getJSONObject("trackInfo").getString("spmd"));
                                } else {
                                    // A like stores favorCnt + 1 as an int, for example 4 becomes
                                    // 5, even when the count started as the default string "0".
                                    favorInfo.put("favor", "true");
                                    favorInfo.put("favorCnt", favorCnt + 1);
                                    ClickHelper.clickComponent("click_thumb", favorInfo);
                                    PrivateDomainBussiness.behaviorReport(feedId, "click_thumb", favorInfo.getJSONObject("trackInfo").getString("spmd"));
                                }
                                // The new data is set first and then notifyItemChange(true) is
                                // called, so the refresh shows the updated favor and favorCnt.
                                component.setData(favorInfo);
                                component.notifyItemChange(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        // Two int attributes are kept, initState and repeatCount, and both default to 0 in
        // getDefaultValueForIntAttr.
        if (key == DXCBUFEEDSLOTTIELIKEVIEW_INITSTATE) {
            this.initState = value;
        } else if (key == DXCBUFEEDSLOTTIELIKEVIEW_REPEATCOUNT) {
            this.repeatCount = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onSetMapAttribute(long key, JSONObject value) {
        // Only the likeCoupon map is kept; the view uses its presence to decide whether a like
        // opens the coupon popup.
        if (key == DXCBUFEEDSLOTTIELIKEVIEW_LIKECOUPON) {
            this.likeCoupon = value;
        } else {
            super.onSetMapAttribute(key, value);
        }
    }

    /**
     * Five string keys are kept; every other key goes to the superclass.
     */
    @Override
    public void onSetStringAttribute(long key, String value) {
        if (key == DXCBUFEEDSLOTTIELIKEVIEW_ANIMATIONURL) {
            this.animationUrl = value;
        } else if (key == DXCBUFEEDSLOTTIELIKEVIEW_FEEDID) {
            this.feedId = value;
        } else if (key == DXCBUFEEDSLOTTIELIKEVIEW_LIKEIMAGEURL) {
            this.likeImageUrl = value;
        } else if (key == DXCBUFEEDSLOTTIELIKEVIEW_NORMALANIMATIONURL) {
            this.normalAnimationUrl = value;
        } else if (key == DXCBUFEEDSLOTTIELIKEVIEW_NORMALIMAGEURL) {
            this.normalImageUrl = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * Static entry point used by the Cyber listener; it runs the update on the given node so that
     * node's feedId and runtime context are used.
     */
    public static void postFavorChange(final DXCBUFeedsLottieLikeViewWidgetNode node, final JSONObject originData, final int state) {
        node.postFavorChangeTask(originData, state);
    }

    private void postFavorChangeTask(final JSONObject originData, final int state) {
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // favorInfo starts from the render-time data; a missing favorCnt is seeded as
                    // "0" before parsing.
                    JSONObject favorInfo = new JSONObject(originData);
                    if (favorInfo.get("favorCnt") == null) {
                        favorInfo.put("favorCnt", "0");
                    }
                    int favorCnt = Integer.parseInt(favorInfo.getString("favorCnt"));
                    // The count rules match the Dinamic path: an unlike turns 1 into 0 and drops
                    // the key, and a like turns 4 into 5.
                    if (state == 0) {
                        favorInfo.put("favor", "false");
                        favorCnt--;
                        if (favorCnt <= 0) {
                            favorInfo.remove("favorCnt");
                        } else {
                            favorInfo.put("favorCnt", favorCnt);
                        }
                        PrivateDomainBussiness.behaviorReport(feedId, "click_unthumb", favorInfo.getJSONObject("trackInfo").getString("spmd"));
                    } else {
                        favorInfo.put("favor", "true");
                        favorCnt++;
                        favorInfo.put("favorCnt", favorCnt);
                        ClickHelper.clickComponent("click_thumb", favorInfo);
                        PrivateDomainBussiness.behaviorReport(feedId, "click_thumb", favorInfo.getJSONObject("trackInfo").getString("spmd"));
                    }
                    // Requires the user context to still be a CyberDXUserContext; any failure from
                    // here on lands in the catch and the container data stays unchanged.
                    CyberDXUserContext userContext = (CyberDXUserContext) getDXRuntimeContext().getUserContext();
                    CyberContext cyberContext = userContext.getCyberContext();
                    // the list container under root holds the feed items
                    String parentId = "root";
                    // The first child of the root structure node whose key starts with
                    // "CyberTList" wins; without a match the update targets "root" itself.
                    for (String key : cyberContext.getProtocol().getStructureNode("root").getChildren()) {
                        if (key.startsWith("CyberTList")) {
                            parentId = key;
                            break;
                        }
                    }
                    // The item's index field is shifted down by one for the renderer, so index 3
                    // updates position 2.
                    int index = originData.getIntValue("index");
                    cyberContext.getContainerRenderer().updateData(
                            ((CyberDXUserContext) getDXRuntimeContext().getUserContext()).getContext(),
                            parentId,
                            index - 1,
                            favorInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        // Both int attributes default to 0, which for initState means the not-liked state.
        if (key == DXCBUFEEDSLOTTIELIKEVIEW_INITSTATE) {
            return 0;
        } else if (key == DXCBUFEEDSLOTTIELIKEVIEW_REPEATCOUNT) {
            return 0;
        } else {
            return super.getDefaultValueForIntAttr(key);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long key) {
        super.onBindEvent(context, view, key);
    }

    @Override
    public View onCreateView(Context context) {
        // The created view has no data yet; onRenderView fills it through setAttrs and
        // setListener.
        FeedsLottieLikeView feedsLottieLikeView = new FeedsLottieLikeView(context);
        return feedsLottieLikeView;
    }

    /**
     * Factory the widget platform can register to create fresh nodes of this type.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new DXCBUFeedsLottieLikeViewWidgetNode();
        }
    }
}
