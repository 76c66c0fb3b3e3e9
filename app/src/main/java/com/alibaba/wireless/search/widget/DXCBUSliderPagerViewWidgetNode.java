/*
 * Backs a templated slider widget with an OfferSliderView. Attribute setters receive values keyed
 * by long ids and keep the slider's data object and autoplay string in fields. onRenderView turns
 * the stored data into an OfferPagerPOJO and binds it to the view. onClone copies both fields from
 * another node of the same class, so the copy renders the same data. Each override first asks
 * InstrumentAPI.support whether the surgeon hook handles its numeric id; if so, the call goes to
 * surgeon$dispatch with this and the arguments, and the local body is skipped.
 */
package com.alibaba.wireless.search.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.slider.OfferSliderView;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXCBUSliderPagerViewWidgetNode extends DXWidgetNode {
    /**
     * Shared hook read at the start of every override below; the ids "1" to "9" select which
     * method it may take over.
     */
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * Attribute keys that the setters and getDefaultValueForStringAttr compare with their key
     * argument; a key matching none of them falls through to the superclass.
     */
    public static final long DXCBUSLIDERPAGERVIEW_AUTOPLAY = 1174195036188518487L;
    public static final long DXCBUSLIDERPAGERVIEW_CBUSLIDERPAGERVIEW = 8267859359187965401L;
    public static final long DXCBUSLIDERPAGERVIEW_SLIDERDATA = -619298572566206201L;
    /**
     * Starts as "true", the same value getDefaultValueForStringAttr reports for the autoplay key.
     */
    private String autoPlay = "true";
    /**
     * Stays null until onSetMapAttribute receives the slider-data key; while it is null,
     * onRenderView binds nothing.
     */
    private JSONObject sliderData;

    /**
     * Factory for fresh nodes; its hook is a separate static field from the outer class's, though
     * it checks the same id "1".
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.pelrito.widget.IDXBuilderWidgetNode
        public DXWidgetNode build(Object tag) {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "1") ? (DXWidgetNode) iSurgeon.surgeon$dispatch("1", new Object[]{this, tag}) : new DXCBUSliderPagerViewWidgetNode();
        }
    }

    /**
     * Returns a new node with default field values; nothing from this node is carried over.
     */
    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public DXWidgetNode build(Object tag) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (DXWidgetNode) iSurgeon.surgeon$dispatch("1", new Object[]{this, tag}) : new DXCBUSliderPagerViewWidgetNode();
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onClone(DXWidgetNode widgetNode, boolean isClone) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, widgetNode, Boolean.valueOf(isClone)});
            return;
        }
        // A node of any other class is ignored entirely, so super.onClone also runs only for a
        // match. The fields are copied by reference, so both nodes then share the same JSONObject.
        if (widgetNode != null && (widgetNode instanceof DXCBUSliderPagerViewWidgetNode)) {
            super.onClone(widgetNode, isClone);
            DXCBUSliderPagerViewWidgetNode dXCBUSliderPagerViewWidgetNode = (DXCBUSliderPagerViewWidgetNode) widgetNode;
            this.autoPlay = dXCBUSliderPagerViewWidgetNode.autoPlay;
            this.sliderData = dXCBUSliderPagerViewWidgetNode.sliderData;
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public View onCreateView(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Creates the OfferSliderView type that onRenderView later checks for before binding.
        return InstrumentAPI.support(iSurgeon, "3") ? (View) iSurgeon.surgeon$dispatch("3", new Object[]{this, context}) : new OfferSliderView(context);
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onRenderView(Context context, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Binding happens only for an OfferSliderView with data present; super.onRenderView is not
        // called on this path. The data is serialized to JSON text and parsed back into a new
        // OfferPagerPOJO on every render, so the view never holds the node's JSONObject itself.
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, context, view});
        } else if ((view instanceof OfferSliderView) && this.sliderData != null) {
            ((OfferSliderView) view).bindData(JSON.parseObject(this.sliderData.toJSONString(), OfferPagerPOJO.class));
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, context, view, Long.valueOf(eventId)});
        } else {
            super.onBindEvent(context, view, eventId);
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Outside the hook, sizing is left entirely to the superclass.
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onSetMapAttribute(long key, JSONObject value) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Only the slider-data key is kept here; any other map key goes to the superclass. A null
        // value for that key clears the field, and the next render then binds nothing.
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Long.valueOf(key), value});
        } else if (key == DXCBUSLIDERPAGERVIEW_SLIDERDATA) {
            this.sliderData = value;
        } else {
            super.onSetMapAttribute(key, value);
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onSetStringAttribute(long key, String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The autoplay value is stored exactly as given, with no check of its content.
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Long.valueOf(key), value});
        } else if (key == DXCBUSLIDERPAGERVIEW_AUTOPLAY) {
            this.autoPlay = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public String getDefaultValueForStringAttr(long key) {
        ISurgeon iSurgeon = $surgeonFlag;
        // For the autoplay key this reports "true", matching the field's initial value; every
        // other key defers to the superclass.
        return InstrumentAPI.support(iSurgeon, "9") ? (String) iSurgeon.surgeon$dispatch("9", new Object[]{this, Long.valueOf(key)}) : key == DXCBUSLIDERPAGERVIEW_AUTOPLAY ? "true" : super.getDefaultValueForStringAttr(key);
    }
}
