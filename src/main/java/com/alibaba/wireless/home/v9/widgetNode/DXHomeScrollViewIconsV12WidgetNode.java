/*
 * A DinamicX widget node that renders a horizontally scrolling row of titled icons in an
 * HScrollViewIconsV11, taking the icon list and a multi-line flag as template attributes. The
 * attribute setters fill the fields, and onClone copies them into the rendering instance and
 * builds the size config. onRenderView then passes the data to the view, and onMeasure fixes the
 * height from the config and the widest title. The height switches to the two-line text height
 * when any title, measured at the configured text size, is wider than one text column.
 */
package com.alibaba.wireless.home.v9.widgetNode;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.widget.hscrollviewiconv11.HScrollViewIconsV11;
import com.alibaba.wireless.home.widget.hscrollviewiconv11.ScrollViewIconsItemConfigV11;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXHomeScrollViewIconsV12WidgetNode extends DXWidgetNode {

    private JSONArray sourceDict;// 图标数据
    private ScrollViewIconsItemConfigV11 mConfig; // 整个hscrollview的标准，gifHeight/gifWidth/gap/gifMarginLeft/gifMarginTop/tvWidth/// tvSize/tvMarginTop/tvHeight/tvMarginBottom/tvTwoLineHeight/tvColor

    private boolean showMultipleLine= false;// 是否支持多行，默认不支持

    @Override
    public DXWidgetNode build(Object o) {
        return new DXHomeScrollViewIconsV12WidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if(dxWidgetNode == null || !(dxWidgetNode instanceof DXHomeScrollViewIconsV12WidgetNode)){
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXHomeScrollViewIconsV12WidgetNode n = (DXHomeScrollViewIconsV12WidgetNode)dxWidgetNode;
        // The config is rebuilt from the source node's context rather than copied. Only this
        // method assigns it and getIconHeight reads it, so measuring a node that was never cloned
        // would fail.
        mConfig = ScrollViewIconsItemConfigV11.build(dxWidgetNode.getDXRuntimeContext().getContext(),0);

        this.showMultipleLine = n.showMultipleLine;
        // The icon array is shared by reference with the source node, not copied.
        this.sourceDict = n.sourceDict;
    }

    @Override
    protected View onCreateView(Context context) {
        return new HScrollViewIconsV11(context);
    }

    @Override
    protected void onRenderView(Context context, View weakView) {
        super.onRenderView(context, weakView);
        if(weakView == null || !(weakView instanceof HScrollViewIconsV11)){
            return;
        }
        HScrollViewIconsV11 hScrollViewIconsV11 = (HScrollViewIconsV11)weakView;
        // 渲染数据--整个标签数据
        hScrollViewIconsV11.setShowMultipleLine(showMultipleLine);
        hScrollViewIconsV11.bindData(sourceDict);
    }

    @Override
    protected void onBindEvent(Context context, View weakView, long eventId) {
        super.onBindEvent(context, weakView, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width passes through unchanged, while height is forced exact to the computed icon
        // height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getIconHeight(), View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSetListAttribute(long key, JSONArray attr) {
        if(key == DXHOMESCROLLVIEWICONSV12_SOURCEDICT){
            this.sourceDict = attr;
        }else{
            super.onSetListAttribute(key, attr);
        }
    }
    @Override
    protected void onSetIntAttribute(long key, int attr) {
        if(key == DXHOMESCROLLVIEWICONSV12_SHOWMULTIPLELINE){
            // Any non-zero value turns multi-line on, and the default of 0 below leaves it off.
            showMultipleLine = (attr != 0);
        }else{
            super.onSetIntAttribute(key, attr);
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        if(key == DXHOMESCROLLVIEWICONSV12_SHOWMULTIPLELINE){
            return 0;
        }else{
            return super.getDefaultValueForIntAttr(key);
        }
    }

    private int getIconHeight(){
        int height = mConfig.gifHeight + mConfig.tvHeight + mConfig.tvMarginBottom;
        // For example, with gifHeight 40, tvHeight 14 and tvMarginBottom 6 the height is 60. If
        // any title is wider than tvWidth and tvTwoLineHeight is 28, it becomes 74.
        if(getMaxTitleWidth() > mConfig.tvWidth) {
            height = mConfig.gifHeight + mConfig.tvTwoLineHeight + mConfig.tvMarginBottom;;
        }
        return height;
    }

    private int getMaxTitleWidth() {
        int maxWidth = 0;
        // An unset sourceDict gives 0; otherwise it must hold objects. Entries with empty titles add nothing.
        for(int i=0;sourceDict!=null && i<sourceDict.size();i++){
            JSONObject item = sourceDict.getJSONObject(i);
            String title = item.getString("title");
            if(!TextUtils.isEmpty(title)){
                // Each title is measured twice, and the width is truncated to int when stored.
                if(measureTextWidth(title) > maxWidth){
                    maxWidth = (int) measureTextWidth(title);
                }
            }
        }
        return maxWidth;
    }
    //计算一行文本的长度
    private float measureTextWidth(String text){
        // A fresh Paint is made on every call and given only the config text size, so all other
        // font settings keep their Paint defaults.
        Paint paint = new Paint();
        paint.setTextSize(mConfig.tvSize);
        return paint.measureText(text);
    }



    //CyberResID: DXHOMESCROLLVIEWICONSV12_HOMESCROLLVIEWICONSV12 = 5145302562661280606L
    public static final long DXHOMESCROLLVIEWICONSV12_HOMESCROLLVIEWICONSV12 = 5145302562661280606L;
    //CyberResID: DXHOMESCROLLVIEWICONSV12_SHOWMULTIPLELINE = 9201295317717699237L
    public static final long DXHOMESCROLLVIEWICONSV12_SHOWMULTIPLELINE = 9201295317717699237L;
    //CyberResID: DXHOMESCROLLVIEWICONSV12_SOURCEDICT = -3274160046340716001L
    public static final long DXHOMESCROLLVIEWICONSV12_SOURCEDICT = -3274160046340716001L;
    /**
     * Builder that creates empty nodes of this type for the DinamicX engine.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXHomeScrollViewIconsV12WidgetNode();
        }
    }
}
