/*
 * Stores the engine's attribute values in fields, matching each incoming key against the long
 * constants declared here. onCreateView makes a NewDRotateImageView at the current measured size.
 * onRenderView rebuilds a RotateParam from the stored fields on every render and hands it to that
 * view. onClone copies the four fields by reference, so clones share the same JSONArray. Builder
 * and build both return a fresh, unset node.
 */
package com.alibaba.wireless.newdetailv3.component.rotate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;

/**
 * PelriTo widget that gathers image URLs and carousel settings and hands them to a
 * NewDRotateImageView at render time.
 */
public class DXAMNDSlideCarouselViewWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Attribute keys; the literals compared in the setters and in getDefaultValueForIntAttr equal
     * these constants.
     */
    public static final long DXAMNDSLIDECAROUSELVIEW_AMNDSLIDECAROUSELVIEW = 5246317631387109887L;
    public static final long DXAMNDSLIDECAROUSELVIEW_AUTOSCROLLINTERVAL = 1813392374531439487L;
    public static final long DXAMNDSLIDECAROUSELVIEW_IMAGELISTDATA = -1991425480106822362L;
    public static final long DXAMNDSLIDECAROUSELVIEW_ODURL = 18898400641131L;
    public static final long DXAMNDSLIDECAROUSELVIEW_SCALE = 19473712676781L;
    private JSONArray imageListData;
    private String odUrl;
    private String scale;
    /**
     * Holds 3000 until onSetIntAttribute receives the auto-scroll key; getDefaultValueForIntAttr
     * reports 3 for that key instead.
     */
    private int autoScrollInterval = 3000;

    /**
     * Keeps only entries that are JSON objects with a non-empty "imgUrl", in array order. For
     * example, [{imgUrl:"a"}, null, {imgUrl:""}] yields ["a"], and a null imageListData yields an
     * empty list rather than null.
     */
    private RotateParam getRotateParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (RotateParam) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        ArrayList imageUrls = new ArrayList();
        JSONArray images = this.imageListData;
        if (images != null) {
            for (int index = 0; index < images.size(); index++) {
                JSONObject item = images.getJSONObject(index);
                if (item != null) {
                    String imgUrl = item.getString("imgUrl");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        imageUrls.add(imgUrl);
                    }
                }
            }
        }
        return new RotateParam(this.scale, this.autoScrollInterval, this.odUrl, imageUrls);
    }

    @Override
    public DXWidgetNode build(Object object) {
        ISurgeon surgeon = $surgeonFlag;
        // Ignores its argument and returns a new node with default fields.
        return InstrumentAPI.support(surgeon, "1") ? (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, object}) : new DXAMNDSlideCarouselViewWidgetNode();
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this, key});
        }
        // Only the auto-scroll key gets a local default of 3; every other key uses the superclass
        // value.
        if (key == 1813392374531439487L) {
            return 3;
        }
        return super.getDefaultValueForIntAttr(key);
    }

    @Override
    public void onBindEvent(Context context, View view, long key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, context, view, key});
            return;
        }
        super.onBindEvent(context, view, key);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        ISurgeon surgeon = $surgeonFlag;
        // A null source or one of another type returns without calling super, so nothing at all is
        // copied; deepClone does not change how these fields are copied.
        if (!InstrumentAPI.support(surgeon, "2")) {
            if (widgetNode != null && (widgetNode instanceof DXAMNDSlideCarouselViewWidgetNode)) {
                super.onClone(widgetNode, deepClone);
                DXAMNDSlideCarouselViewWidgetNode source = (DXAMNDSlideCarouselViewWidgetNode) widgetNode;
                this.autoScrollInterval = source.autoScrollInterval;
                this.imageListData = source.imageListData;
                this.odUrl = source.odUrl;
                this.scale = source.scale;
                return;
            }
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this, widgetNode, deepClone});
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        NewDRotateImageView imageView = new NewDRotateImageView(context);
        // Uses the measured width and height current at creation; later measure passes do not
        // update these layout params here.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(getMeasuredWidth(), getMeasuredHeight()));
        return imageView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            // Any other view type is left unchanged.
            if (view instanceof NewDRotateImageView) {
                ((NewDRotateImageView) view).setRotateParam(getRotateParam());
            }
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, key, value});
        } else if (key == 1813392374531439487L) {
            this.autoScrollInterval = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onSetListAttribute(long key, JSONArray value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, key, value});
        } else if (key == -1991425480106822362L) {
            this.imageListData = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, key, value});
        } else if (key == 18898400641131L) {
            this.odUrl = value;
        } else if (key == 19473712676781L) {
            this.scale = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * Factory handed to the widget engine; every build call returns a new
     * DXAMNDSlideCarouselViewWidgetNode, unless the hook's id "1" takes over.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object object) {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "1") ? (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, object}) : new DXAMNDSlideCarouselViewWidgetNode();
        }
    }
}
