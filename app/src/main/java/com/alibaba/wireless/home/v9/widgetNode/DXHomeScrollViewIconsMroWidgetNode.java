/*
 * Defines a widget node that shows a horizontally scrolling row of icons in an HScrollViewIcons
 * view and styles its scroll bar. Color strings and an icon map arrive through
 * onSetStringAttribute and onSetMapAttribute, are copied between nodes by onClone, and are read in
 * onRenderView. Rendering first passes the icon map to setParam, which filters it, reshapes it and
 * binds it to the view and returns the icon count. It then applies the thumb gradient and track
 * colors, and hides the bar when five or fewer icons remain. Each method can be redirected to
 * $surgeonFlag dispatch when InstrumentAPI supports its key.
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
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXHomeScrollViewIconsMroWidgetNode extends DXWidgetNode {

    private static transient ISurgeon $surgeonFlag;

    /**
     * The setter methods match these attribute ids; the source dict id has the same value as the
     * one in DXHomeScrollViewIconsV11WidgetNode.
     */
    public static final long DXHOMESCROLLVIEWICONSMRO_HIGHINDICATORBEGINCOLOR = 8167447961405868344L;
    public static final long DXHOMESCROLLVIEWICONSMRO_HIGHINDICATORBGCOLOR = 7974085501160863737L;
    public static final long DXHOMESCROLLVIEWICONSMRO_HIGHINDICATORENDCOLOR = -4759563545950848408L;
    public static final long DXHOMESCROLLVIEWICONSMRO_HIGHINDICATORMIDDLECOLOR = -6666756996078149981L;
    public static final long DXHOMESCROLLVIEWICONSMRO_HOMESCROLLVIEWICONSMRO = 5145300139716139731L;
    public static final long DXHOMESCROLLVIEWICONSMRO_INDICATORBGCOLOR = 5892249079926887797L;
    public static final long DXHOMESCROLLVIEWICONSMRO_INDICATORHIGHLIGHTCOLOR = 2526966189449441131L;
    public static final long DXHOMESCROLLVIEWICONSMRO_SOURCEDICT = -3274160046340716001L;

    /**
     * 脉动进度条最亮起始色.
     */
    private String highIndicatorBeginColor;

    /**
     * 脉动进度条背景色.
     */
    private String highIndicatorBgColor;

    /**
     * 脉动进度条最亮结束色.
     */
    private String highIndicatorEndColor;

    /**
     * 脉动进度条中间色.
     */
    private String highIndicatorMiddleColor;

    /**
     * 进度条背景色
     */
    private String indicatorBgColor;

    /**
     * 进度条高亮色
     */
    private String indicatorHighlightColor;

    /**
     * 图标数据
     */
    private JSONObject sourceDict;

    @Override
    public DXWidgetNode build(Object object) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DXWidgetNode)$surgeonFlag.surgeon$dispatch("1", new Object[]{this, object});
        }
        return new DXHomeScrollViewIconsMroWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, context, view, Long.valueOf(eventId)});
        } else {
            super.onBindEvent(context, view, eventId);
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isFull) {
        // Only a source of this same class is copied; field references, including the JSONObject,
        // are shared with it.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, widgetNode, Boolean.valueOf(isFull)});
        } else if (widgetNode != null && (widgetNode instanceof DXHomeScrollViewIconsMroWidgetNode)) {
            super.onClone(widgetNode, isFull);
            DXHomeScrollViewIconsMroWidgetNode node = (DXHomeScrollViewIconsMroWidgetNode)widgetNode;
            this.highIndicatorBeginColor = node.highIndicatorBeginColor;
            this.highIndicatorBgColor = node.highIndicatorBgColor;
            this.highIndicatorEndColor = node.highIndicatorEndColor;
            this.highIndicatorMiddleColor = node.highIndicatorMiddleColor;
            this.indicatorBgColor = node.indicatorBgColor;
            this.indicatorHighlightColor = node.indicatorHighlightColor;
            this.sourceDict = node.sourceDict;
        }
    }

    @Override
    public View onCreateView(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View)$surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
        }
        return new HScrollViewIcons(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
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
        if (view != null) {
            // sourceDict is declared as JSONObject, so the instanceof check fails only when it is
            // null; that case is serialized to text and parsed back before reaching setParam. size
            // is the number of icons left after filtering.
            int size = sourceDict instanceof JSONObject ? setParam(view, sourceDict) : setParam(view, JSON.parseObject(JSON.toJSONString(sourceDict)));

            // The cast throws ClassCastException if the view is not an HScrollViewIcons; the
            // setters below are called through its HomeHorizontalScrollView type.
            HomeHorizontalScrollView scrollView = (HScrollViewIcons)view;

            scrollView.setHighVersion(true);
            // The three thumb colors are passed even when null or empty, while the track color
            // below is applied only when non-empty.
            scrollView.setScrollBarThumbBeginColor(highIndicatorBeginColor);
            scrollView.setScrollBarThumbMiddleColor(highIndicatorMiddleColor);
            scrollView.setScrollBarThumbEndColor(highIndicatorEndColor);

            if (!TextUtils.isEmpty(highIndicatorBgColor)) {
                scrollView.setScrollBarTrackColor(highIndicatorBgColor);
            }

            // Five or fewer bound icons hide the scroll bar; for example, six entries with one
            // empty targetUrl leave five and hide it.
            if (size <= 5) {
                scrollView.invisibleScrollBar();
            }
        }
    }

    @Override
    public void onSetMapAttribute(long attributeId, JSONObject mapValue) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Long.valueOf(attributeId), mapValue});
        } else if (attributeId == DXHOMESCROLLVIEWICONSMRO_SOURCEDICT) {
            // Stored as given and read only at render time.
            this.sourceDict = mapValue;
        } else {
            super.onSetMapAttribute(attributeId, mapValue);
        }
    }

    @Override
    public void onSetStringAttribute(long attributeId, String stringValue) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, Long.valueOf(attributeId), stringValue});
        } else if (attributeId == DXHOMESCROLLVIEWICONSMRO_HIGHINDICATORBEGINCOLOR) {
            this.highIndicatorBeginColor = stringValue;
        } else if (attributeId == DXHOMESCROLLVIEWICONSMRO_HIGHINDICATORBGCOLOR) {
            this.highIndicatorBgColor = stringValue;
        } else if (attributeId == DXHOMESCROLLVIEWICONSMRO_HIGHINDICATORENDCOLOR) {
            this.highIndicatorEndColor = stringValue;
        } else if (attributeId == DXHOMESCROLLVIEWICONSMRO_HIGHINDICATORMIDDLECOLOR) {
            this.highIndicatorMiddleColor = stringValue;
        } else if (attributeId == DXHOMESCROLLVIEWICONSMRO_INDICATORBGCOLOR) {
            this.indicatorBgColor = stringValue;
        } else if (attributeId == DXHOMESCROLLVIEWICONSMRO_INDICATORHIGHLIGHTCOLOR) {
            this.indicatorHighlightColor = stringValue;
        } else {
            super.onSetStringAttribute(attributeId, stringValue);
        }
    }

    /**
     * Reads icons from keys tenIcons_1 up to tenIcons_N, where N is the number of entries in
     * sourceDicts, so a key with another name raises N without being read itself. Returns how many
     * icons were bound, or 0 for a null map without binding anything.
     */
    public int setParam(View view, JSONObject sourceDicts) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("5", new Object[]{this, view, sourceDicts})).intValue();
        }
        HScrollViewIcons scrollViewIcons = (HScrollViewIcons)view;

        JSONArray dictArray = new JSONArray();
        if (sourceDicts != null) {
            //  获取数据
            for (int cnt = 1; cnt <= sourceDicts.size(); cnt++) {
                // 依次获取每个item
                JSONObject itemDict = sourceDicts.getJSONObject("tenIcons_" + cnt);
                // Missing entries and entries whose targetUrl is null or empty are dropped, so the
                // kept icons keep their key order with the gaps closed.
                if (itemDict != null && !TextUtils.isEmpty(itemDict.getString("targetUrl"))) {
                    // 如果URL为空，则图标不显示，重新计算出需要显示的图标个数。
                    dictArray.add(itemDict);
                }
            }

            // Equals dictArray.size(), since ceil of an int leaves it unchanged.
            int newCount = (int)Math.ceil(dictArray.size());

            //  转成View可用的数据
            JSONObject muArray = new JSONObject();
            JSONObject muObj;
            // Each kept icon is wrapped as content under key "0" and stored under its new 0-based
            // position: kept icons A and C become
            // {"0":{"0":{"content":A}},"1":{"0":{"content":C}}}.
            for (int i = 0; i < newCount; i++) {
                muObj = new JSONObject();
                JSONObject model = (JSONObject)dictArray.get(i);
                JSONObject itemObj = new JSONObject();
                itemObj.put("content", model);
                muObj.put("0", itemObj);
                muArray.put("" + i, muObj);
            }

            //  数据组装完成，可以进行图标数据绑定了
            scrollViewIcons.binddata(muArray, "true");
            return newCount;
        } else {
            return 0;
        }
    }

    /**
     * Factory that returns a fresh node per call and ignores its argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object object) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (DXWidgetNode)$surgeonFlag.surgeon$dispatch("1", new Object[]{this, object});
            }
            return new DXHomeScrollViewIconsMroWidgetNode();
        }
    }
}
