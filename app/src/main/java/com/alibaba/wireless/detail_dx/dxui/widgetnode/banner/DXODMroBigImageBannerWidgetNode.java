/*
 * Backs a template widget node that shows an OfferBannerViewV2 banner. The image payload arrives
 * through onSetObjAttribute and is carried to node copies by onClone. onRenderView converts it to
 * a MainImagerVM through a JSON round trip, hands it to the view and then posts an
 * ImageRenderSuccessEvent on the default EventBus. onMeasure sizes the node from the runtime
 * context's "data" entry: the width, narrowed in menu mode, and a height that equals the width or
 * is four thirds of it, plus room when SKU images are listed.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2.OfferBannerViewV2;
import com.alibaba.wireless.detail_nested.Event.ImageRenderSuccessEvent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import de.greenrobot.event.EventBus;

public class DXODMroBigImageBannerWidgetNode extends DXWidgetNode {
    public final static long DXODMROBIGIMAGEBANNER_ODMROBIGIMAGEBANNER = -6543677766425836513L;
    public final static long DXODMROBIGIMAGEBANNER_IMAGEDATA = 8842287321348604550L;
    private Object imageData;
    @Override
    public DXWidgetNode build(Object o) {
        return new DXODMroBigImageBannerWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean z) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXODMroBigImageBannerWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, z);
        // Only the reference is copied, so both nodes share one payload object.
        imageData = ((DXODMroBigImageBannerWidgetNode) dxWidgetNode).imageData;

    }

    @Override
    protected View onCreateView(Context context) {
        // Gets the Activity behind the context, or null when there is none.
        return new OfferBannerViewV2(getActivityContext(context));
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof OfferBannerViewV2) {
            // The converted model is set as it is; no menu-mode flag or track info is added here,
            // unlike the other banner nodes.
            MainImagerVM dataObj = JSON.parseObject(JSON.toJSONString(imageData), MainImagerVM.class);
            OfferBannerViewV2 panelView = (OfferBannerViewV2) view;
            panelView.setData(dataObj);
            // Posted after setData, and only when the view has the expected type.
            EventBus.getDefault().post(
                    new ImageRenderSuccessEvent()
            );
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        JSONObject data = this.getDXRuntimeContext().getData();
        JSONObject dataObj = (JSONObject) data.get("data");
        boolean isMenuModel = false;
        // Menu mode affects only the measured width in this node, since rendering does not pass it
        // to the model.
        if (data.containsKey("isMenuModel")){
            isMenuModel = data.getBoolean("isMenuModel");
        }
        if (dataObj != null) {
            int suggestedMinimumWidth = getSuggestedMinimumWidth();
            // Width and height are worked out only when a "data" entry exists; otherwise the
            // default measurement below is used.
            int widthSize = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec);
            if (isMenuModel) {
                // At 1080 px wide, menu mode gives 840 after truncation.
                widthSize = (int) (widthSize * 0.778);
            }
            int heightSize = widthSize;
            boolean isVideo = dataObj.getBooleanValue("iswlImage");
            if (isVideo) {
                // iswlImage makes the height four thirds of the width: 840 becomes 1120.
                heightSize = widthSize * 4 / 3;
            }
            if (dataObj.containsKey("skuImages")) {
                JSONArray skuImages = dataObj.getJSONArray("skuImages");
                if (skuImages.size() > 0) {
                    // 62 dp more for a non-empty skuImages array, 186 px at density 3, giving
                    // 1306; an empty array adds nothing.
                    heightSize = heightSize + this.dpToPx(62);
                }
            }
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int dpToPx(int dpVal) {
        // Converts dp to pixels with the runtime context's display density, rounded to the nearest
        // pixel.
        return Math.round(getDXRuntimeContext().getContext().getResources().getDisplayMetrics().density * dpVal);
    }

    @Override
    protected void onSetObjAttribute(long attrId, Object value) {
        // This id value matches the image attribute of the other banner nodes; any other id goes
        // to the base class.
        if (attrId == DXODMROBIGIMAGEBANNER_IMAGEDATA) {
            imageData = value;
        } else {
            super.onSetObjAttribute(attrId, value);
        }
    }

    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof PageContext) {
            Context baseContext = ((PageContext) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    /**
     * Factory that returns a new, empty node on each call.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXODMroBigImageBannerWidgetNode();
        }
    }

}
