/*
 * A DinamicX widget node that shows a FloatingBarrageView and feeds it a message list taken from
 * its data attribute. onSetObjAttribute stores the data, onClone carries it into copies, and
 * onRenderView reads content.middleQuestionList and passes that array to setData. Each method
 * first hands the call to the surgeon dispatcher and skips its own body when InstrumentAPI.support
 * accepts the id.
 */
package com.alibaba.wireless.melvitro.view.dxview;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.view.barrage.FloatingBarrageView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXAIBarrageViewWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    public static final long DXAIBARRAGEVIEW_DATA = 33556442494L;
    public static final long DXAIBARRAGEVIEW_AIBARRAGEVIEW = 3625104485598977510L;

    /**
     * onRenderView casts this to a fastjson JSONObject without checking, so the data attribute
     * must hold one.
     */
    private Object data;

    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object userContext) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, userContext});
            }
            return new DXAIBarrageViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, userContext});
        }
        return new DXAIBarrageViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxWidgetNode, b});
            return;
        }
        // A null node or one of another type is ignored, so neither the base fields nor data are
        // copied.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXAIBarrageViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXAIBarrageViewWidgetNode widgetNode = (DXAIBarrageViewWidgetNode) dxWidgetNode;
        // Only the reference is copied, so the clone and its source share one JSON object.
        this.data = widgetNode.data;
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        // The new view holds no messages; they reach it only in onRenderView.
        return new FloatingBarrageView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }

        // On each early return below setData is not called, so a render with no data, no content
        // or an empty list leaves the view as it was.
        if (!(view instanceof FloatingBarrageView)) return;
        
        if (this.data == null) return;
        JSONObject dataObj = (JSONObject) this.data;
        
        // The expected shape is {"content": {"middleQuestionList": [...]}}; a missing key, a null
        // content or a missing or empty list all end the render.
        if (dataObj.containsKey("content")) {
            JSONObject content = dataObj.getJSONObject("content");
            if (content == null) {
                return;
            }
            JSONArray messages = content.getJSONArray("middleQuestionList");

            if (messages == null || messages.size() <= 0) {
                return;
            }

            FloatingBarrageView floatingBarrageView = ((FloatingBarrageView) view);
            floatingBarrageView.setData(messages);
        }
    }

    /**
     * Measuring and event binding add nothing but the dispatch check to the base behavior.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, eventId});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onSetObjAttribute(long key, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, key, value});
            return;
        }
        // Only the data key is handled here; every other object attribute goes to the base node.
        if(key == DXAIBARRAGEVIEW_DATA) {
            this.data = value;
            return;
        }
        
        super.onSetObjAttribute(key, value);
    }
}
