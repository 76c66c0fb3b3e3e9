/*
 * Renders a horizontally scrolling icon strip as a DinamicX widget node. The framework stores
 * attributes through onSetStringAttribute and onSetMapAttribute, keyed by the long constants
 * below, copies them between nodes in onClone, and gets an HScrollViewIcons from onCreateView.
 * onRenderView applies the two indicator colors and passes the stored sourceDict to setParam,
 * which filters and pairs the icons into columns, binds them, and returns the column count that
 * decides whether the indicator stays visible. Every method except the constructor first asks
 * InstrumentAPI whether $surgeonFlag handles its key string; if it does, the call goes to
 * surgeon$dispatch and the method's own body is skipped.
 */
package com.alibaba.wireless.home.v9.widgetNode;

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
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXHomeScrollViewIconsWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Attribute keys for this widget. The onSet*Attribute methods compare against literals equal
     * to these values rather than the constants, so any change here must be repeated there.
     */
    public static final long DXHOMESCROLLVIEWICONS_HOMESCROLLVIEWICONS = 3802695441750042018L;
    public static final long DXHOMESCROLLVIEWICONS_INDICATORBGCOLOR = 5892249079926887797L;
    public static final long DXHOMESCROLLVIEWICONS_INDICATORHIGHLIGHTCOLOR = 2526966189449441131L;
    public static final long DXHOMESCROLLVIEWICONS_SOURCEDICT = -3274160046340716001L;
    /**
     * Stays null until its string attribute is set; a null or empty value leaves the view's track
     * or thumb color as it was.
     */
    private String indicatorBgColor;
    private String indicatorHighlightColor;
    private JSONObject sourceDict;

    public DXHomeScrollViewIconsWidgetNode() {
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public DXWidgetNode build(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
        }
        // Returns a fresh node with no attributes set; obj is not used.
        return new DXHomeScrollViewIconsWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, context, view, eventId});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widgetNode, deepClone});
            return;
        }
        // A null source or one of another type is ignored entirely, including the super call. The
        // copies are reference copies, so the clone shares the same sourceDict JSONObject whether
        // deepClone is true or not.
        if (widgetNode != null && (widgetNode instanceof DXHomeScrollViewIconsWidgetNode)) {
            super.onClone(widgetNode, deepClone);
            DXHomeScrollViewIconsWidgetNode source = (DXHomeScrollViewIconsWidgetNode) widgetNode;
            this.indicatorBgColor = source.indicatorBgColor;
            this.indicatorHighlightColor = source.indicatorHighlightColor;
            this.sourceDict = source.sourceDict;
        }
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        // onRenderView and setParam cast the view back to HScrollViewIcons, so the view created
        // here must remain that type.
        return new HScrollViewIcons(context);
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
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        if (view != null) {
            // sourceDict is declared as JSONObject, so the instanceof test fails only when it is
            // null, and only then is the JSON text round-trip taken.
            int param = this.sourceDict instanceof JSONObject ? setParam(view, this.sourceDict) : setParam(view, JSON.parseObject(JSON.toJSONString(this.sourceDict)));
            HomeHorizontalScrollView scrollView = (HScrollViewIcons) view;
            if (!TextUtils.isEmpty(this.indicatorBgColor)) {
                scrollView.setScrollBarTrackColor(this.indicatorBgColor);
            }
            if (!TextUtils.isEmpty(this.indicatorHighlightColor)) {
                scrollView.setScrollBarThumbColor(this.indicatorHighlightColor);
            }
            // param is the column count from setParam, and five or fewer columns hide the scroll
            // bar. For example, 10 icons give 5 columns and the bar is hidden, while 11 icons give
            // 6 columns and the bar is kept.
            if (param <= 5) {
                scrollView.invisibleScrollBar();
            }
        }
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetMapAttribute(long key, JSONObject value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, key, value});
            return;
        }
        // Only the source-dictionary key is stored here; every other key is handled by the base
        // class.
        if (-3274160046340716001L == key) {
            this.sourceDict = value;
        } else {
            super.onSetMapAttribute(key, value);
        }
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetStringAttribute(long key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, key, value});
            return;
        }
        if (5892249079926887797L == key) {
            this.indicatorBgColor = value;
        } else if (2526966189449441131L == key) {
            this.indicatorHighlightColor = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * Collects the icons that have a target URL, groups them into columns of two
     * and binds them to the view. Returns the number of columns.
     */
    public int setParam(View view, JSONObject source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this, view, source})).intValue();
        }
        int i = 0;
        HScrollViewIcons iconsView = (HScrollViewIcons) view;
        JSONArray icons = new JSONArray();
        // A null source returns 0 before anything is bound, so onRenderView will hide the scroll
        // bar.
        if (source == null) {
            return 0;
        }
        // Looks up "tenIcons_1" up to "tenIcons_N", where N is the number of entries in the map,
        // not the number of icon keys it contains.
        for (int index = 1; index <= source.size(); index++) {
            JSONObject icon = source.getJSONObject("tenIcons_" + index);
            // Icons whose targetUrl is null or empty are dropped and later ones move up to fill
            // the gap. If tenIcons_2 has no URL, tenIcons_1 and tenIcons_3 end up in the first
            // column.
            if (icon != null && !TextUtils.isEmpty(icon.getString("targetUrl"))) {
                icons.add(icon);
            }
        }
        // Two icons per column, rounded up. For example, 7 icons give ceil(3.5) = 4 columns, and
        // the last column holds only cell "0".
        int ceil = (int) Math.ceil((double) (((float) icons.size()) / 2.0f));
        JSONObject columns = new JSONObject();
        while (i < ceil) {
            int first = i * 2;
            JSONObject column = new JSONObject();
            // first = i*2 is always below icons.size() because i < ceil, so only the second cell
            // needs a bounds check.
            JSONObject firstIcon = (JSONObject) icons.get(first);
            JSONObject firstCell = new JSONObject();
            firstCell.put("content", (Object) firstIcon);
            column.put("0", (Object) firstCell);
            int second = first + 1;
            if (second < icons.size()) {
                JSONObject secondIcon = (JSONObject) icons.get(second);
                JSONObject secondCell = new JSONObject();
                secondCell.put("content", (Object) secondIcon);
                column.put("1", (Object) secondCell);
            }
            // Columns are keyed "0", "1", … in order; each holds cell "0" and, if present, cell
            // "1", and each cell wraps its icon under "content".
            columns.put(i + "", (Object) column);
            i++;
        }
        iconsView.binddata(columns, "true");
        return ceil;
    }

    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
        public DXWidgetNode build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new DXHomeScrollViewIconsWidgetNode();
        }
    }
}
