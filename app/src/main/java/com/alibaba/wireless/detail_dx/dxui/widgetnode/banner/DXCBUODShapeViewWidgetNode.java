/*
 * Shows a SelectorViewV2 whose content comes from the object set through the data attribute and
 * whose size comes from the runtime context's JSON. Rendering converts that object into a
 * MainImagerVM by a JSON round trip and marks it with the optional isMenuModel flag. Measuring
 * reads the "data" object of the runtime JSON. With a non-empty skuImages array the node is 58 dp
 * tall, otherwise it takes no height, and in menu mode its width is cut to 77.8 percent.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.dxui.imagepage.mainimagev2.SelectorViewV2;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXCBUODShapeViewWidgetNode extends DXWidgetNode {

    private Object data;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBUODShapeViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode != null && dxWidgetNode instanceof DXCBUODShapeViewWidgetNode) {
            super.onClone(dxWidgetNode, b);
            DXCBUODShapeViewWidgetNode banner = (DXCBUODShapeViewWidgetNode) dxWidgetNode;
            this.data = banner.data;
        }
    }

    @Override
    protected View onCreateView(Context context) {

        return new SelectorViewV2(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        if (view instanceof SelectorViewV2) {
            SelectorViewV2 viewV2 = (SelectorViewV2) view;

            // Serializing and then parsing turns whatever object was set into a typed
            // MainImagerVM; the flag below is read from the runtime JSON and defaults to false
            // when its key is absent.
            String jsonString = JSON.toJSONString(data);
            MainImagerVM mainImagerVM = JSON.parseObject(jsonString, MainImagerVM.class);
            DXRuntimeContext dxRuntimeContext = getDXRuntimeContext();


            // This local hides the data field; from here on, data means the runtime JSON, not the
            // attribute value.
            JSONObject data = dxRuntimeContext.getData();

            boolean isMenuModel = false;
            if (data.containsKey("isMenuModel")) {
                isMenuModel = data.getBoolean("isMenuModel");
            }

            mainImagerVM.setMenuModel(isMenuModel);
            viewV2.setData(mainImagerVM);
        }
    }


    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * True only when the sku image list is non-null and non-empty.
     */
    private boolean hasSku(MainImagerVM mainImagerVM) {
        return !(mainImagerVM.getSkuImages() == null || mainImagerVM.getSkuImages().isEmpty());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        DXRuntimeContext runtimeContext = this.getDXRuntimeContext();
        JSONObject data = runtimeContext.getData();
        boolean isMenuModel = false;
        if (data.containsKey("isMenuModel")) {
            isMenuModel = data.getBoolean("isMenuModel");
        }
        // Height depends on this runtime object, not on the data field; when it is missing, the
        // base class measures instead.
        JSONObject bannerDara = (JSONObject) data.get("data");

        if (bannerDara != null) {
            int width = DXWidgetNode.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            if (isMenuModel) {
                // For example, a width of 1080 px becomes (int) 840.24, which is 840 px.
                width = (int) (0.778 * width);
            }

            if (bannerDara.containsKey("skuImages")) {


                if (bannerDara.getJSONArray("skuImages").size() > 0) {
                    // size>0的时候，展示，高度 58dp
                    setMeasuredDimension(width, dpToPx(58));
                } else {
                    // 无数据的时候，不展示，占位高度 0
                    setMeasuredDimension(width, 0);
                }
            } else {
                setMeasuredDimension(width, 0);
            }


        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }


    @Override
    protected void onSetObjAttribute(long key, Object value) {
        if (key == DXCBUODSHAPEVIEW_DATA) {
            this.data = value;
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    public static final long DXCBUODSHAPEVIEW_DATA = 33556442494L;
    public static final long DXCBUODSHAPEVIEW_CBUODSHAPEVIEW = 1990971514969775111L;

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBUODShapeViewWidgetNode();
        }
    }


    /**
     * Converts dp to pixels with the context's density and rounds to the nearest pixel: 58 dp at
     * density 2.75 is 159.5, which rounds to 160.
     */
    private int dpToPx(int paramInt) {
        float density = getDXRuntimeContext().getContext().getResources().getDisplayMetrics().density;
        return Math.round(paramInt * density);
    }
}
