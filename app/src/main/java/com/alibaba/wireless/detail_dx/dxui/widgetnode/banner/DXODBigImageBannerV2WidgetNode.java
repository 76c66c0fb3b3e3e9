/*
 * Backs a template widget node that shows a main-image selector view (SelectorPageViewV2). The
 * template hands the image payload in through onSetObjAttribute, and the node keeps it in
 * imageData; onClone carries it over to node copies. onRenderView turns the payload into a
 * MainImagerVM through a JSON round trip, adds the menu-mode flag and track info from the runtime
 * context's data, and gives it to the view. onMeasure sizes the node from the runtime context's
 * "data" entry rather than from imageData, so the two must describe the same content for the size
 * to match what is drawn.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.dxui.imagepage.mainimagev2.SelectorPageViewV2;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXODBigImageBannerV2WidgetNode extends DXWidgetNode {

    public static final long DXODBIGIMAGEBANNERV2_ODBIGIMAGEBANNERV2 = -2852886561003690120L;
    public static final long DXODBIGIMAGEBANNERV2_IMAGEDATA = 8842287321348604550L;

    /**
     * Raw image payload as set by the template; it only has to serialize to JSON whose fields map
     * onto MainImagerVM.
     */
    private Object imageData;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXODBigImageBannerV2WidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean z) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXODBigImageBannerV2WidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, z);
        // Copies the reference only, so the source node and the copy share one payload object.
        imageData = ((DXODBigImageBannerV2WidgetNode) dxWidgetNode).imageData;

    }

    @Override
    protected View onCreateView(Context context) {
        // The view is built with the hosting Activity, unwrapped from a PageContext when needed;
        // getActivityContext yields null when neither the context nor its base context is an
        // Activity.
        return new SelectorPageViewV2(getActivityContext(context));
    }


    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        if (view instanceof SelectorPageViewV2) {
            SelectorPageViewV2 selectorPageViewV2 = (SelectorPageViewV2) view;

            // Serializing and re-parsing turns whatever map or object was set into a typed
            // MainImagerVM; a null result ends rendering and leaves the view as it was.
            MainImagerVM dataObj = JSON.parseObject(JSON.toJSONString(imageData), MainImagerVM.class);
            if (dataObj == null) {
                return;
            }

            JSONObject dxRuntimeContextData = this.getDXRuntimeContext().getData();
            boolean isMenuModel = false;
            if (dxRuntimeContextData.containsKey("isMenuModel")) {
                isMenuModel = dxRuntimeContextData.getBoolean("isMenuModel");
            }

            if (dxRuntimeContextData.containsKey("trackInfo")) {
                // Track info goes through the same JSON round trip, so any map whose keys match
                // TrackInfoDo's fields converts.
                TrackInfoDo trackInfoDo = JSON.parseObject(JSON.toJSONString(dxRuntimeContextData.get("trackInfo")), TrackInfoDo.class);
                dataObj.setTrackInfo(trackInfoDo);
            }

            dataObj.setMenuModel(isMenuModel);

            // The runtime context is set before the data, so it is already on the view when
            // setData runs.
            selectorPageViewV2.setRuntimeContext(getDXRuntimeContext());
            selectorPageViewV2.setData(dataObj);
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
        if (data.containsKey("isMenuModel")) {
            isMenuModel = data.getBoolean("isMenuModel");
        }
        JSONObject dataObj = (JSONObject) data.get("data");

        int suggestedMinimumWidth = getSuggestedMinimumWidth();
        int widthSize = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec);
        if (isMenuModel) {
            // Menu mode narrows the width to 77.8 percent, truncated: 1080 px becomes 840.
            widthSize = (int) (widthSize * 0.778);
        }
        int modeH = -1;

        if (dataObj != null) {
            // Height starts equal to the width; with iswlImage it becomes four thirds of it, so
            // 840 gives 1120, and 18 dp is then added (54 px at density 3, 1174 in all).
            int heightSize = widthSize;
            boolean iswlImage = dataObj.getBooleanValue("iswlImage");
            if (iswlImage) {
                heightSize = widthSize * 4 / 3;
            }
            modeH = heightSize + dpToPx(18);

            setMeasuredDimension(widthSize, modeH);
        } else {
            // Without a "data" entry the framework's default measurement is used.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Converts dp to pixels with the display density of the runtime context, rounded to the
     * nearest pixel.
     */
    private int dpToPx(int dpVal) {
        return Math.round(getDXRuntimeContext().getContext().getResources().getDisplayMetrics().density * dpVal);
    }

    @Override
    protected void onSetObjAttribute(long attrId, Object value) {
        // This id has the same value the other banner nodes use for their image payload; any other
        // attribute is handled by the base class.
        if (attrId == DXODBIGIMAGEBANNERV2_IMAGEDATA) {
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
     * Factory that returns a new, empty node on each call and holds no state of its own.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object tag) {
            return new DXODBigImageBannerV2WidgetNode();
        }
    }
}
