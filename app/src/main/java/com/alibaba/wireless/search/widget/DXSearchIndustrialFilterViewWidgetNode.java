/*
 * Backs a templated filter widget with an IndustrialFilterView. A list attribute supplies the
 * filter items and a map attribute supplies tracking data; both are held in fields until
 * rendering. onRenderView runs the superclass render, then converts the items into IndustrialBean
 * objects and the tracking map into a TrackInfoDo, and passes both to the view. onClone copies
 * both fields from another node of this class. Each override lets the surgeon hook take over when
 * InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.search.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.search.widget.industrial.IndustrialBean;
import com.alibaba.wireless.search.widget.industrial.IndustrialFilterView;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXSearchIndustrialFilterViewWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * Attribute keys compared in onSetListAttribute and onSetMapAttribute; unmatched keys are
     * passed to the superclass.
     */
    public static final long DXSEARCHINDUSTRIALFILTERVIEW_ITEMS = 18043628918535L;
    public static final long DXSEARCHINDUSTRIALFILTERVIEW_SEARCHINDUSTRIALFILTERVIEW = -8057169486830849904L;
    public static final long DXSEARCHINDUSTRIALFILTERVIEW_TRACKINFO = -5120052719082117974L;
    /**
     * Set through onSetListAttribute; the view is bound only once this is non-null.
     */
    private JSONArray items;
    /**
     * Optional: when it is null, the view still receives its items, together with a null
     * TrackInfoDo.
     */
    private JSONObject trackInfo;

    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.pelrito.widget.IDXBuilderWidgetNode
        public DXWidgetNode build(Object tag) {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "1") ? (DXWidgetNode) iSurgeon.surgeon$dispatch("1", new Object[]{this, tag}) : new DXSearchIndustrialFilterViewWidgetNode();
        }
    }

    /**
     * Returns a new node with empty fields; this node's data is not carried over.
     */
    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public DXWidgetNode build(Object tag) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (DXWidgetNode) iSurgeon.surgeon$dispatch("1", new Object[]{this, tag}) : new DXSearchIndustrialFilterViewWidgetNode();
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onClone(DXWidgetNode widgetNode, boolean isClone) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, widgetNode, Boolean.valueOf(isClone)});
            return;
        }
        // Only a node of this class is copied from, and super.onClone runs only in that case. Both
        // fields are shared by reference with the source node.
        if (widgetNode != null && (widgetNode instanceof DXSearchIndustrialFilterViewWidgetNode)) {
            super.onClone(widgetNode, isClone);
            DXSearchIndustrialFilterViewWidgetNode dXSearchIndustrialFilterViewWidgetNode = (DXSearchIndustrialFilterViewWidgetNode) widgetNode;
            this.items = dXSearchIndustrialFilterViewWidgetNode.items;
            this.trackInfo = dXSearchIndustrialFilterViewWidgetNode.trackInfo;
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public View onCreateView(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Creates the IndustrialFilterView type that onRenderView checks for before binding.
        return InstrumentAPI.support(iSurgeon, "3") ? (View) iSurgeon.surgeon$dispatch("3", new Object[]{this, context}) : new IndustrialFilterView(context);
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onRenderView(Context context, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        // The superclass render runs before the type and null checks, so base rendering still
        // happens when items is null or the view is of another type.
        super.onRenderView(context, view);
        // Each render round-trips items and trackInfo through JSON text into new typed objects;
        // for example, items holding two objects yields a two-element IndustrialBean list.
        if ((view instanceof IndustrialFilterView) && this.items != null) {
            ((IndustrialFilterView) view).bindData(JSON.parseArray(this.items.toJSONString(), IndustrialBean.class), this.trackInfo != null ? (TrackInfoDo) JSON.parseObject(this.trackInfo.toJSONString(), TrackInfoDo.class) : null);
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
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onSetListAttribute(long key, JSONArray attribute) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Only the items key is stored here; a null attribute for that key clears items, and the
        // next render then skips binding.
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Long.valueOf(key), attribute});
        } else if (key == DXSEARCHINDUSTRIALFILTERVIEW_ITEMS) {
            this.items = attribute;
        } else {
            super.onSetListAttribute(key, attribute);
        }
    }

    @Override // com.taobao.android.pelrito.widget.DXWidgetNode
    public void onSetMapAttribute(long key, JSONObject attribute) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Only the tracking key is stored here; every other map key goes to the superclass.
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Long.valueOf(key), attribute});
        } else if (key == DXSEARCHINDUSTRIALFILTERVIEW_TRACKINFO) {
            this.trackInfo = attribute;
        } else {
            super.onSetMapAttribute(key, attribute);
        }
    }
}
