/*
 * Backs a template widget node that shows a main-image selector view (SelectorPageView) and
 * announces each render on the default EventBus. The template sets the image payload through
 * onSetObjAttribute, and onClone copies it to node copies. onRenderView posts an
 * ImageRenderSuccessEvent, converts the payload to a MainImagerVM through a JSON round trip, adds
 * the menu-mode flag and passes the model to the view together with the runtime context. onMeasure
 * instead reads the runtime context's "data" entry, sizing the image area and adding extra height
 * when that entry lists SKU images.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.dxui.imagepage.SelectorPageView;
import com.alibaba.wireless.detail_nested.Event.ImageRenderSuccessEvent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import de.greenrobot.event.EventBus;

public class DXODBigImageBannerWidgetNode extends DXWidgetNode {

    public final static long DXODBIGIMAGEBANNER_ODBIGIMAGEBANNER = 7275548723481891054L;
    public final static long DXODBIGIMAGEBANNER_IMAGEDATA = 8842287321348604550L;

    /**
     * Raw image payload as set by the template; it is only read through JSON conversion when
     * rendering.
     */
    private Object imageData;

    private boolean mViewRendered = false;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXODBigImageBannerWidgetNode();
    }


    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean z) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXODBigImageBannerWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, z);
        // Only the reference is copied, so both nodes share the payload object.
        imageData = ((DXODBigImageBannerWidgetNode) dxWidgetNode).imageData;

    }

    @Override
    protected View onCreateView(Context context) {
        // Receives null when neither the context nor a wrapping PageContext's base context is an
        // Activity.
        return new SelectorPageView(getActivityContext(context));
    }


    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // The event is posted before the view type and the payload are checked, so it goes out on
        // every render call, even when nothing is set on the view.
        EventBus.getDefault().post(
                new ImageRenderSuccessEvent()
        );
        if (view instanceof SelectorPageView) {
            SelectorPageView selectorPageView = (SelectorPageView) view;

            // The JSON round trip maps any map-like payload onto MainImagerVM; a null result stops
            // here and leaves the view unchanged.
            MainImagerVM dataObj = JSON.parseObject(JSON.toJSONString(imageData), MainImagerVM.class);
            if (dataObj == null) {
                return;
            }

            JSONObject dxRuntimeContextData = this.getDXRuntimeContext().getData();
            boolean isMenuModel = false;
            if (dxRuntimeContextData.containsKey("isMenuModel")) {
                isMenuModel = dxRuntimeContextData.getBoolean("isMenuModel");
            }

            // Only the menu-mode flag is added; unlike the V2 node, no track info is copied onto
            // the model.
            dataObj.setMenuModel(isMenuModel);

            // The runtime context is set first, so it is on the view before setData runs.
            selectorPageView.setRuntimeContext(getDXRuntimeContext());
            selectorPageView.setData(dataObj);
        }

    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        JSONObject data = this.getDXRuntimeContext().getData();
        boolean isMenuModel = false;
        if (data.containsKey("isMenuModel")){
            isMenuModel = data.getBoolean("isMenuModel");
        }
        JSONObject dataObj = (JSONObject) data.get("data");

        int suggestedMinimumWidth = getSuggestedMinimumWidth();
        int widthSize = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec);
        if (isMenuModel) {
            // Menu mode keeps 77.8 percent of the width, truncated: 1080 px gives 840.
            widthSize = (int) (widthSize * 0.778);
        }
        int heightSize = -1;
        if (dataObj != null) {
            heightSize = widthSize;

            // The iswlImage flag makes the height four thirds of the width instead of equal to it:
            // 840 wide gives 1120.
            boolean isVideo = dataObj.getBooleanValue("iswlImage");
            if (isVideo) {
                heightSize = widthSize * 4 / 3;
            }

            if (dataObj.containsKey("skuImages")) {
                JSONArray skuImages = dataObj.getJSONArray("skuImages");
                // A non-empty skuImages array adds 62 dp of height, 186 px at density 3, so 1120
                // becomes 1306; an empty array adds nothing.
                if (skuImages.size() > 0) {
                    heightSize += dpToPx(62);
                }
            }
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // Without a "data" entry the framework's default measurement applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


    /**
     * Converts dp to pixels with the runtime context's display density, rounded to the nearest
     * pixel.
     */
    private int dpToPx(int dpVal) {
        return Math.round(getDXRuntimeContext().getContext().getResources().getDisplayMetrics().density * dpVal);
    }

    @Override
    protected void onSetObjAttribute(long attrId, Object value) {
        // Shares its id value with the other banner nodes' image attribute; other ids are passed
        // to the base class.
        if (attrId == DXODBIGIMAGEBANNER_IMAGEDATA) {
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
     * Factory that creates a new, empty node for each build call.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXODBigImageBannerWidgetNode();
        }
    }

}
