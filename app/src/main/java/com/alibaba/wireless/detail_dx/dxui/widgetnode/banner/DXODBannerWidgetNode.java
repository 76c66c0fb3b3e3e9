/*
 * Shows an OfferBannerView filled from the object set through the imageData attribute. Each render
 * first posts an ImageRenderSuccessEvent on the default EventBus, whether or not the view is an
 * OfferBannerView. It then converts imageData into a MainImagerVM by a JSON round trip and hands
 * it to the view. The view is created with the Activity found behind the given context, which may
 * be null, and measuring is left to the base class.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2.OfferBannerView;
import com.alibaba.wireless.detail_nested.Event.ImageRenderSuccessEvent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import de.greenrobot.event.EventBus;

public class DXODBannerWidgetNode extends DXWidgetNode {

    private Object imageData;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXODBannerWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode != null && dxWidgetNode instanceof DXODBannerWidgetNode) {
            super.onClone(dxWidgetNode, b);
            DXODBannerWidgetNode banner = (DXODBannerWidgetNode) dxWidgetNode;
            this.imageData = banner.imageData;
        }
    }

    @Override
    protected View onCreateView(Context context) {

        return new OfferBannerView(getActivityContext(context));
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        // The event is posted on every render, before the data reaches the view, so it is not tied
        // to any image having finished loading.
        EventBus.getDefault().post(new ImageRenderSuccessEvent());
        if (view instanceof OfferBannerView) {
            OfferBannerView viewV2 = (OfferBannerView)view;

            String jsonString = JSON.toJSONString(imageData);
            MainImagerVM mainImagerVM = JSON.parseObject(jsonString, MainImagerVM.class);
            viewV2.setData(mainImagerVM);
        }


    }


    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);


    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {



        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    @Override
    protected void onSetObjAttribute(long key, Object value) {
        if (key == DXODBANNER_IMAGEDATA) {
            this.imageData = value;
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    /**
     * Attribute keys; onSetObjAttribute compares incoming keys only against DXODBANNER_IMAGEDATA.
     */
    public static final long DXODBANNER_ODBANNER = -4182819406041100815L;
    public static final long DXODBANNER_IMAGEDATA = 8842287321348604550L;


    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXODBannerWidgetNode();
        }
    }

    /**
     * 从 context 或 PageContext 的 baseContext 中取出 Activity，取不到时返回 null
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof PageContext) {
            // A PageContext is unwrapped one level only: just its direct base context is checked
            // for an Activity.
            Context baseContext = ((PageContext) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

}
