/*
 * Renders a horizontal scrolling strip of icons arranged two per column, fed from a list attribute
 * holding two row arrays. Attribute values arrive through the setter callbacks by numeric key and
 * are kept in fields, which onClone copies to another node of the same type. onCreateView supplies
 * an HScrollViewIcons, and onRenderView passes the stored rows to setParam, which reshapes them
 * into numbered column objects, binds them to that view and returns the column count. Track and
 * thumb colors are then applied when non-empty, and the scroll bar is hidden when there are five
 * columns or fewer. Every method first asks InstrumentAPI.support whether its index is handled by
 * $surgeonFlag, and if so forwards its arguments to surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.home.v10.widgetNode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.widget.HScrollViewIcons;
import com.alibaba.wireless.home.widget.HomeHorizontalScrollView;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * PelriTo widget that lays out two rows of icons column by column in a horizontal scroll view;
 * the scroll bar is hidden when there are five columns or fewer.
 */
public class DXHomeScrollViewIconsMroV2WidgetNode
    extends DXWidgetNode {
    /**
     * Hook read at the top of each method; each method uses its own string index ("1" to "9") when
     * asking InstrumentAPI.support and calling surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final long DXHOMESCROLLVIEWICONSMROV2_HOMESCROLLVIEWICONSMROV2 = -1115168923529148579L;
    /**
     * The setters compare against the literal values of these keys rather than the constants, so
     * changing a constant here does not change which attribute is matched.
     */
    public static final long DXHOMESCROLLVIEWICONSMROV2_INDICATORBGCOLOR = 5892249079926887797L;
    public static final long DXHOMESCROLLVIEWICONSMROV2_INDICATORHIGHLIGHTCOLOR = 2526966189449441131L;
    public static final long DXHOMESCROLLVIEWICONSMROV2_SOURCEDICT = -3274160046340716001L;
    private String indicatorBgColor;
    private String indicatorHighlightColor;
    /**
     * Expected to hold two inner arrays, the first and second icon rows; anything else makes
     * setParam bind nothing.
     */
    private JSONArray sourceDict;

    /**
     * Returns a new node with empty fields; attribute values reach it later through the setters or
     * onClone.
     */
    @Override
    public DXWidgetNode build(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (DXWidgetNode) surgeon.surgeon$dispatch("1",
            new Object[]{this, obj})
            : new DXHomeScrollViewIconsMroV2WidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, context, view, Long.valueOf(key)});
            return;
        }
        super.onBindEvent(context, view, key);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widgetNode, Boolean.valueOf(deepClone)});
            return;
        }
        // A node of another type is ignored entirely, including the super call. sourceDict is
        // copied by reference, so both nodes share one array, and setParam later edits its items
        // in place.
        if (widgetNode != null && (widgetNode instanceof DXHomeScrollViewIconsMroV2WidgetNode)) {
            super.onClone(widgetNode, deepClone);
            DXHomeScrollViewIconsMroV2WidgetNode source =
                (DXHomeScrollViewIconsMroV2WidgetNode) widgetNode;
            this.indicatorBgColor = source.indicatorBgColor;
            this.indicatorHighlightColor = source.indicatorHighlightColor;
            this.sourceDict = source.sourceDict;
        }
    }

    /**
     * onRenderView and setParam cast the view to HScrollViewIcons, so the view created here must
     * stay of that type.
     */
    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (View) surgeon.surgeon$dispatch("3",
            new Object[]{this, context})
            : new HScrollViewIcons(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        // Data is bound through setParam before the colors, and the column count it returns drives
        // the scroll bar decision.
        super.onRenderView(context, view);
        if (view != null) {
            JSONArray source = this.sourceDict;
            int param = source instanceof JSONArray ? setParam(view, source) : setParam(view,
                JSON.parseArray(JSON.toJSONString(source)));
            HomeHorizontalScrollView homeHorizontalScrollView = (HScrollViewIcons) view;
            if (!TextUtils.isEmpty(this.indicatorBgColor)) {
                homeHorizontalScrollView.setScrollBarTrackColor(this.indicatorBgColor);
            }
            if (!TextUtils.isEmpty(this.indicatorHighlightColor)) {
                homeHorizontalScrollView.setScrollBarThumbColor(this.indicatorHighlightColor);
            }
            // With 5 columns the bar is hidden and with 6 it stays; a rejected source also returns
            // 0 and hides it.
            if (param <= 5) {
                homeHorizontalScrollView.invisibleScrollBar();
            }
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
        } else if (key == 5892249079926887797L) {
            this.indicatorBgColor = value;
        } else if (key == 2526966189449441131L) {
            this.indicatorHighlightColor = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * Returns the number of columns bound, or 0 when the input is not two row arrays.
     */
    public int setParam(View view, JSONArray array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5",
                new Object[]{this, view, array})).intValue();
        }
        HScrollViewIcons hScrollViewIcons = (HScrollViewIcons) view;
        // expects two rows: icons of the first and of the second line
        if (array == null || array.size() < 2 || !(array.get(0) instanceof JSONArray) || !(array.get(1) instanceof JSONArray)) {
            // Returns before binddata is called, so no data is bound on this path.
            return 0;
        }
        JSONArray firstRow = array.getJSONArray(0);
        JSONArray secondRow = array.getJSONArray(1);
        // The first row decides the column count: with 4 first-row items and 3 second-row items,
        // columns "0" to "3" are built and column "3" holds only cell "0"; second-row items past
        // the first row's length are dropped.
        int size = firstRow.size();
        JSONObject columns = new JSONObject();
        for (int i = 0; i < size; i++) {
            // Every entry must be a JSONObject; any other type throws ClassCastException and a
            // null entry throws NullPointerException at put.
            JSONObject firstItem = (JSONObject) firstRow.get(i);
            JSONObject firstCell = new JSONObject();
            // Writes into the source item itself, copying imgUrl to img and url to targetUrl; a
            // missing key makes the copied value null.
            firstItem.put("img", firstItem.getString("imgUrl"));
            firstItem.put("targetUrl", firstItem.getString("url"));
            firstCell.put("content", firstItem);
            JSONObject column = new JSONObject();
            column.put("0", firstCell);
            if (i < secondRow.size()) {
                JSONObject secondItem = (JSONObject) secondRow.get(i);
                JSONObject secondCell = new JSONObject();
                secondItem.put("img", secondItem.getString("imgUrl"));
                secondItem.put("targetUrl", secondItem.getString("url"));
                secondCell.put("content", secondItem);
                column.put("1", secondCell);
            }
            // Columns are keyed by the decimal index, "0", "1" and so on, and each holds cell "0"
            // and optionally cell "1".
            columns.put("" + i, (Object) column);
        }
        hScrollViewIcons.binddata(columns, "true");
        return size;
    }

    /**
     * Factory that gives each instance a fresh node; it has its own $surgeonFlag, separate from
     * the outer class's.
     */
    public static class Builder
        implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "1") ? (DXWidgetNode) surgeon
                .surgeon$dispatch("1", new Object[]{this, obj})
                : new DXHomeScrollViewIconsMroV2WidgetNode();
        }
    }
}
