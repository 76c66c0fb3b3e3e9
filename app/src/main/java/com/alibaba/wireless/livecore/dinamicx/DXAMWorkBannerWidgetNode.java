/*
 * Shows a looping image banner in a DinamicX template. The image list set through
 * onSetListAttribute is turned into LoopBannerBean objects, each holding an image URL and a link,
 * and passed to a WorkLoopBannerView. The view receives the data both when it is created and on
 * each render. onClone carries the list over so that a cloned node shows the same banner.
 */
package com.alibaba.wireless.livecore.dinamicx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.dinamicx.assist.LoopBannerBean;
import com.alibaba.wireless.livecore.view.WorkLoopBannerView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

public class DXAMWorkBannerWidgetNode extends DXWidgetNode {

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object oParams) {

            return new DXAMWorkBannerWidgetNode();
        }

    }

    @Override
    public DXWidgetNode build(Object oParams) {

        return new DXAMWorkBannerWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isLazyClone) {

        // A null or foreign source returns early, before super.onClone, so the clone keeps its own
        // base fields and list.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXAMWorkBannerWidgetNode)) {
            return;
        }

        super.onClone(dxWidgetNode, isLazyClone);

        DXAMWorkBannerWidgetNode realNode = (DXAMWorkBannerWidgetNode) dxWidgetNode;
        // Only the reference is copied, so both nodes share one JSONArray.
        this.imageList = realNode.imageList;
    }

    @Override
    protected View onCreateView(Context context) {
        WorkLoopBannerView workLoopBannerView =  new WorkLoopBannerView(context);
        // Data is bound when the view is created and again in onRenderView, so a later
        // imageList change also reaches a view that already exists.
        workLoopBannerView.setData(getData(imageList));
        return workLoopBannerView;
    }

    /**
     * An empty array would pass this check, but getData rejects empty arrays before calling it.
     */
    private boolean isValidItem(JSONArray data) {
        for (Object obj : data) {
            if (!(obj instanceof JSONObject)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for a null or empty array, or when any entry is not a JSONObject. Otherwise it
     * builds one bean per entry, reading the image from key "image" and the link from "linkUrl",
     * each null when absent. For example, two object entries give two beans in the same order.
     */
    private List<LoopBannerBean> getData(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() <= 0) {
            return null;
        }
        boolean isValid = isValidItem(jsonArray);
        if (!isValid) {
            return null;
        }
        List<LoopBannerBean> loopBannerBeans = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            LoopBannerBean bannerBean = new LoopBannerBean();
            bannerBean.imageUrl = ((JSONObject)jsonArray.get(i)).getString("image");
            bannerBean.linkUrl = ((JSONObject)jsonArray.get(i)).getString("linkUrl");
            loopBannerBeans.add(bannerBean);
        }
        return loopBannerBeans;
    }

    @Override
    protected void onRenderView(Context context, View view) {

        // The base render runs before the banner data is bound. A null result from getData is
        // still passed to the view.
        super.onRenderView(context, view);
        if (view instanceof WorkLoopBannerView) {
            ((WorkLoopBannerView) view).setData(getData(imageList));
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

    private JSONArray imageList;
    public static final long DXAMWORKBANNER_IMAGELIST = 8842287391283277224L;
    @Override
    protected void onSetListAttribute(long dxAttrName, JSONArray arrayValue) {
        // Only the image-list attribute is stored; other list attributes go to the base class.
        if (DXAMWORKBANNER_IMAGELIST == dxAttrName) {
            this.imageList = arrayValue;
            return;
        }
        super.onSetListAttribute(dxAttrName, arrayValue);
    }
    public static final long DXAMWORKBANNER_AMWORKBANNER = -434490041593884269L;

}
