/*
 * Defines a widget node that renders icons in an HScrollViewIconsV11 view from a JSON array. The
 * array arrives through onSetListAttribute, is shared with clones in onClone, and is passed
 * unchanged to the view's bindData in onRenderView after the base rendering. Each method first
 * offers its call to $surgeonFlag dispatch when InstrumentAPI supports its key.
 */
package com.alibaba.wireless.home.v9.widgetNode;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.widget.hscrollviewiconv11.HScrollViewIconsV11;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXHomeScrollViewIconsV11WidgetNode extends DXWidgetNode {

    private static transient ISurgeon $surgeonFlag;

    public static final long DXHOMESCROLLVIEWICONSV11_HOMESCROLLVIEWICONSV11 = 5145302562657086301L;
    /**
     * Has the same numeric value as the source dict id of DXHomeScrollViewIconsMroWidgetNode, but
     * here it is delivered as a list attribute rather than a map.
     */
    public static final long DXHOMESCROLLVIEWICONSV11_SOURCEDICT = -3274160046340716001L;

    /**
     * 图标数据
     */
    private JSONArray sourceDict;

    @Override
    public DXWidgetNode build(Object object) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DXWidgetNode)$surgeonFlag.surgeon$dispatch("1", new Object[]{this, object});
        }
        return new DXHomeScrollViewIconsV11WidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, context, view, Long.valueOf(eventId)});
        } else {
            super.onBindEvent(context, view, eventId);
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isFull) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, widgetNode, Boolean.valueOf(isFull)});
        } else if (widgetNode != null && (widgetNode instanceof DXHomeScrollViewIconsV11WidgetNode)) {
            super.onClone(widgetNode, isFull);
            // Only a same-class source is copied, and otherwise even super.onClone is skipped; the
            // array reference is shared with the source.
            this.sourceDict = ((DXHomeScrollViewIconsV11WidgetNode)widgetNode).sourceDict;
        }
    }

    @Override
    public View onCreateView(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View)$surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
        }
        // Renders into this view type, which onRenderView checks for before binding.
        return new HScrollViewIconsV11(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        // bindData runs after the base rendering and receives sourceDict as is, which is null if
        // the attribute was never set; any other view type is left unbound.
        if (view != null && view instanceof HScrollViewIconsV11) {
            ((HScrollViewIconsV11)view).bindData(sourceDict);
        }
    }

    @Override
    public void onSetListAttribute(long attributeId, JSONArray listValue) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Long.valueOf(attributeId), listValue});
        } else if (attributeId == DXHOMESCROLLVIEWICONSV11_SOURCEDICT) {
            // Stores the list for onRenderView to read; other list ids go to the superclass.
            this.sourceDict = listValue;
        } else {
            super.onSetListAttribute(attributeId, listValue);
        }
    }

    /**
     * Factory that produces a new node per call and ignores its argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object object) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (DXWidgetNode)$surgeonFlag.surgeon$dispatch("1", new Object[]{this, object});
            }
            return new DXHomeScrollViewIconsV11WidgetNode();
        }
    }
}
