/*
 * Drives a CBUTwinkleBanner view from a DinamicX template node. The setters store two string
 * attributes, animeDuration and intervalDuration, and one list attribute, and onClone copies them.
 * onRenderView hands them to the view after converting the JSON list into ImageBeans objects. The
 * durations stay strings all the way to bindData, with defaults "500" and "2000".
 */
package com.alibaba.wireless.newsearch.result.dxview;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.newsearch.result.dxview.twink.CBUTwinkleBanner;
import com.alibaba.wireless.newsearch.result.dxview.twink.ImageBeans;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.List;

public class DXCBUTwinkleBannerWidgetNode extends DXWidgetNode {
    public static final long DXCBUTWINKLEBANNER_CBUTWINKLEBANNER = -5709996265017448418L;
    public static final long DXCBUTWINKLEBANNER_ANIMEDURATION = 6930302938154311773L;
    public static final long DXCBUTWINKLEBANNER_INTERVALDURATION = 8596946755484455355L;
    /**
     * Attribute keys matched in the setters and in getDefaultValueForStringAttr.
     */
    public static final long DXCBUTWINKLEBANNER_LIST = 35873965760L;
    private String animeDuration = "500";
    private String intervalDuration = "2000";
    /**
     * Raw list attribute. It stays null until onSetListAttribute runs, and while it is null
     * onRenderView binds nothing.
     */
    private JSONArray list;

    @Override
    public DXWidgetNode build(Object obj) {
        DXCBUTwinkleBannerWidgetNode dxcbmScrollBannerWidgetNode = new DXCBUTwinkleBannerWidgetNode();
        return dxcbmScrollBannerWidgetNode;
    }

    @Override
    public String getDefaultValueForStringAttr(long key) {
        // Returns the same values the fields start with, so unset attributes and freshly built
        // nodes agree.
        if (DXCBUTWINKLEBANNER_ANIMEDURATION == key) {
            return "500";
        } else if (DXCBUTWINKLEBANNER_INTERVALDURATION == key) {
            return "2000";
        }

        return super.getDefaultValueForStringAttr(key);
    }



    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // Null or foreign nodes are ignored entirely, including the superclass copy.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXCBUTwinkleBannerWidgetNode)) {
            return;
        }

        super.onClone(dxWidgetNode, b);
        DXCBUTwinkleBannerWidgetNode rhs = (DXCBUTwinkleBannerWidgetNode) dxWidgetNode;

        this.animeDuration = rhs.animeDuration;
        this.intervalDuration = rhs.intervalDuration;
        // This assigns the reference, so the clone and the source share one JSONArray.
        this.list = rhs.list;

    }

    @Override
    public View onCreateView(Context context) {
        return new CBUTwinkleBanner(context);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Each render re-parses the list: it is serialized to a JSON string and parsed back as
        // ImageBeans, so every element must map onto ImageBeans fields. An empty array binds an
        // empty list.
        if (view instanceof CBUTwinkleBanner && list != null) {
            CBUTwinkleBanner twinkleBanner = (CBUTwinkleBanner) view;
            List<ImageBeans> lists = JSON.parseArray(list.toJSONString(), ImageBeans.class);
            twinkleBanner.bindData(lists, animeDuration, intervalDuration);
        }
    }


    @Override
    public void onSetListAttribute(long key, JSONArray list) {
        // Other list keys are passed to the superclass.
        if (key == DXCBUTWINKLEBANNER_LIST) {
            this.list = list;
        } else {
            super.onSetListAttribute(key, list);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        if (DXCBUTWINKLEBANNER_ANIMEDURATION == key) {
            this.animeDuration = value;
        } else if (DXCBUTWINKLEBANNER_INTERVALDURATION == key) {
            this.intervalDuration = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * Factory that returns a fresh node for each build call and ignores its argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object obj) {
            DXCBUTwinkleBannerWidgetNode dxcbmTwinkleBannerWidgetNode = new DXCBUTwinkleBannerWidgetNode();
            return dxcbmTwinkleBannerWidgetNode;
        }
    }
}
