/*
 * Renders a single-row horizontal scrolling strip of icons, one per column, from a list attribute
 * of item objects. Attribute values arrive through the string, int and list setters by numeric
 * key, with isHighVersion defaulting to "false", and onClone copies all fields to another node of
 * the same type. onRenderView first binds data through setParam, which keeps only items with a
 * non-empty targetUrl and returns how many it bound. It then chooses between a three-color thumb
 * and a single-color thumb, based on whether isHighVersion is exactly "true". It hides the scroll
 * bar at five items or fewer. Every method can be diverted to surgeon$dispatch when
 * InstrumentAPI.support reports its index.
 */
package com.alibaba.wireless.home.v10.widgetNode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.widget.HScrollViewIcons;
import com.alibaba.wireless.home.widget.HomeHorizontalScrollView;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * PelriTo widget that shows one icon per column in a horizontal scroll view, with either a plain
 * or a three-color indicator chosen by isHighVersion.
 */
public class DXHomeScrollViewIconsV10WidgetNode
    extends DXWidgetNode {
    /**
     * Hook checked first in each method, using indices "1" to "11"; when supported, the method's
     * own body does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final long DXHOMESCROLLVIEWICONSV10_HIGHINDICATORBEGINCOLOR = 8167447961405868344L;
    public static final long DXHOMESCROLLVIEWICONSV10_HIGHINDICATORBGCOLOR = 7974085501160863737L;
    public static final long DXHOMESCROLLVIEWICONSV10_HIGHINDICATORENDCOLOR = -4759563545950848408L;
    public static final long DXHOMESCROLLVIEWICONSV10_HIGHINDICATORMIDDLECOLOR = -6666756996078149981L;
    public static final long DXHOMESCROLLVIEWICONSV10_HOMESCROLLVIEWICONSV10 = 5145302562652891996L;
    /**
     * The setters match this key, the highlight-color key and the sourceDict key by their literal
     * values rather than by these constants.
     */
    public static final long DXHOMESCROLLVIEWICONSV10_INDICATORBGCOLOR = 5892249079926887797L;
    public static final long DXHOMESCROLLVIEWICONSV10_INDICATORHIGHLIGHTCOLOR = 2526966189449441131L;
    public static final long DXHOMESCROLLVIEWICONSV10_ISHIGHVERSION = 1017024440064039759L;
    public static final long DXHOMESCROLLVIEWICONSV10_SOURCEDICT = -3274160046340716001L;
    public static final long DXHOMESCROLLVIEWICONSV10_VERSION = 5435381891761953165L;
    private String highIndicatorBeginColor;
    private String highIndicatorBgColor;
    private String highIndicatorEndColor;
    private String highIndicatorMiddleColor;
    private String indicatorBgColor;
    private String indicatorHighlightColor;
    /**
     * Starts as "false", matching the default reported by getDefaultValueForStringAttr, so a node
     * whose attribute is never set takes the plain indicator branch.
     */
    private String isHighVersion = "false";
    private JSONArray sourceDict;
    private int version;

    @Override
    public DXWidgetNode build(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj}) : new DXHomeScrollViewIconsV10WidgetNode();
    }

    @Override
    public String getDefaultValueForStringAttr(long key) {
        ISurgeon surgeon = $surgeonFlag;
        // Only isHighVersion has a default defined here; every other key is answered by the
        // superclass.
        return InstrumentAPI.support(surgeon, "11") ? (String) surgeon.surgeon$dispatch("11", new Object[]{this, Long.valueOf(key)}) : key == DXHOMESCROLLVIEWICONSV10_ISHIGHVERSION ? "false" : super.getDefaultValueForStringAttr(key);
    }

    @Override
    public void onBindEvent(Context context, View view, long key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, context, view, Long.valueOf(key)});
        } else {
            super.onBindEvent(context, view, key);
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widgetNode, Boolean.valueOf(deepClone)});
            return;
        }
        // Nodes of another type are ignored, including the super call. sourceDict is shared by
        // reference with the source node rather than copied.
        if (widgetNode != null && (widgetNode instanceof DXHomeScrollViewIconsV10WidgetNode)) {
            super.onClone(widgetNode, deepClone);
            DXHomeScrollViewIconsV10WidgetNode source = (DXHomeScrollViewIconsV10WidgetNode) widgetNode;
            this.highIndicatorBeginColor = source.highIndicatorBeginColor;
            this.highIndicatorBgColor = source.highIndicatorBgColor;
            this.highIndicatorEndColor = source.highIndicatorEndColor;
            this.highIndicatorMiddleColor = source.highIndicatorMiddleColor;
            this.indicatorBgColor = source.indicatorBgColor;
            this.indicatorHighlightColor = source.indicatorHighlightColor;
            this.isHighVersion = source.isHighVersion;
            this.sourceDict = source.sourceDict;
            this.version = source.version;
        }
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (View) surgeon.surgeon$dispatch("3", new Object[]{this, context}) : new HScrollViewIcons(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
        } else if (view != null) {
            // Binding happens before styling; the returned count of bound items decides the scroll
            // bar visibility below.
            int param = setParam(view, this.sourceDict);
            HomeHorizontalScrollView homeHorizontalScrollView = (HScrollViewIcons) view;
            // Only the exact string "true" selects this branch, so "TRUE", "1" or null fall to the
            // plain branch. The three thumb colors are passed even when empty, while the track
            // color is applied only when non-empty.
            if (!TextUtils.isEmpty(this.isHighVersion) && "true".equals(this.isHighVersion)) {
                homeHorizontalScrollView.setHighVersion(true);
                homeHorizontalScrollView.setScrollBarThumbBeginColor(this.highIndicatorBeginColor);
                homeHorizontalScrollView.setScrollBarThumbMiddleColor(this.highIndicatorMiddleColor);
                homeHorizontalScrollView.setScrollBarThumbEndColor(this.highIndicatorEndColor);
                if (!TextUtils.isEmpty(this.highIndicatorBgColor)) {
                    homeHorizontalScrollView.setScrollBarTrackColor(this.highIndicatorBgColor);
                }
            } else {
                // The plain branch passes indicatorHighlightColor even when it is empty or null,
                // and sets the track color only when non-empty.
                homeHorizontalScrollView.setHighVersion(false);
                homeHorizontalScrollView.setScrollBarThumbColor(this.indicatorHighlightColor);
                if (!TextUtils.isEmpty(this.indicatorBgColor)) {
                    homeHorizontalScrollView.setScrollBarTrackColor(this.indicatorBgColor);
                }
            }
            // The count covers only items with a targetUrl: with 7 items of which 2 lack one, the
            // count is 5 and the bar is hidden.
            if (param <= 5) {
                homeHorizontalScrollView.invisibleScrollBar();
            }
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Long.valueOf(key), Integer.valueOf(value)});
        } else if (key == DXHOMESCROLLVIEWICONSV10_VERSION) {
            this.version = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onSetListAttribute(long key, JSONArray value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Long.valueOf(key), value});
        } else if (key == -3274160046340716001L) {
            this.sourceDict = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Long.valueOf(key), value});
        } else if (key == DXHOMESCROLLVIEWICONSV10_HIGHINDICATORBEGINCOLOR) {
            this.highIndicatorBeginColor = value;
        } else if (key == DXHOMESCROLLVIEWICONSV10_HIGHINDICATORBGCOLOR) {
            this.highIndicatorBgColor = value;
        } else if (key == DXHOMESCROLLVIEWICONSV10_HIGHINDICATORENDCOLOR) {
            this.highIndicatorEndColor = value;
        } else if (key == DXHOMESCROLLVIEWICONSV10_HIGHINDICATORMIDDLECOLOR) {
            this.highIndicatorMiddleColor = value;
        } else if (key == 5892249079926887797L) {
            this.indicatorBgColor = value;
        } else if (key == 2526966189449441131L) {
            this.indicatorHighlightColor = value;
        } else if (key == DXHOMESCROLLVIEWICONSV10_ISHIGHVERSION) {
            this.isHighVersion = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    public int setParam(View view, JSONArray array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this, view, array})).intValue();
        }
        // The cast runs before the null check, so a view of another type throws even when the
        // array is null.
        HScrollViewIcons hScrollViewIcons = (HScrollViewIcons) view;
        JSONArray validItems = new JSONArray();
        // Returns 0 without calling binddata.
        if (array == null) {
            return 0;
        }
        // keep only items that have a target url
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (item != null) {
                if (!TextUtils.isEmpty(item.getString("targetUrl"))) {
                    validItems.add(item);
                }
            }
        }
        // Casting the item count to float and taking its ceiling gives back the same whole number,
        // so ceil equals the number of kept items.
        int ceil = (int) Math.ceil((float) validItems.size());
        JSONObject columns = new JSONObject();
        // Example: items [A with targetUrl, null, B without, C with] yield columns "0" holding A
        // and "1" holding C, each wrapped as cell "0" with key content, and the method returns 2.
        for (int i2 = 0; i2 < ceil; i2++) {
            JSONObject item = (JSONObject) validItems.get(i2);
            JSONObject cell = new JSONObject();
            JSONObject column = new JSONObject();
            // The item object itself goes into the cell, with no field renaming, so the source
            // items must already use the keys the view reads.
            cell.put("content", (Object) item);
            column.put("0", (Object) cell);
            columns.put("" + i2, (Object) column);
        }
        hScrollViewIcons.binddata(columns, "true");
        return ceil;
    }

    /**
     * Factory returning a fresh, empty node per call, with its own hook separate from the outer
     * class's.
     */
    public static class Builder
        implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "1") ? (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj}) : new DXHomeScrollViewIconsV10WidgetNode();
        }
    }
}
