/*
 * Binds a template node's attributes to a vertical marquee view. The attribute setters store a
 * JSON list and an int color on the node, and onClone carries both to copies. onCreateView
 * supplies a MarqueeTimerContainer. onRenderView turns the list into strings, hands them to a
 * MarqueeTextAdapter on that container, and posts a DelayedIntervalSetter 500 ms later. Each
 * overridden method first asks InstrumentAPI whether a hook is registered for its string id; if
 * so, the call is dispatched to $surgeonFlag and the normal body is skipped.
 */
package com.alibaba.wireless.workbench.widget.marquee;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;

/**
 * PelriTo widget node that drives a vertical text marquee: it holds the scrollList and textColor
 * attributes and pushes them into a MarqueeTimerContainer when rendered.
 */
public class DXAMWorkbenchCirculationViewWidgetNode extends DXWidgetNode {

    private static transient /* synthetic */ ISurgeon $surgeonFlag = null;
    public static final long DXAMWORKBENCHCIRCULATIONVIEW_AMWORKBENCHCIRCULATIONVIEW = -3162156647562149277L;
    /**
     * Key compared in onSetListAttribute; a match stores the list in scrollList instead of passing
     * it to the superclass.
     */
    public static final long DXAMWORKBENCHCIRCULATIONVIEW_SCROLLLIST = 5099975892635880501L;
    /**
     * Key compared in onSetIntAttribute; a match stores the value in textColor.
     */
    public static final long DXAMWORKBENCHCIRCULATIONVIEW_TEXTCOLOR = 5737767606580872653L;

    /**
     * Raw list attribute; each element's toString() becomes one marquee row, so non-string
     * elements still render as text.
     */
    private JSONArray scrollList;
    private int textColor;

    @Override
    public DXWidgetNode build(Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, obj});
        }
        // Creates a new node whose scrollList is null and textColor 0 until set.
        return new DXAMWorkbenchCirculationViewWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long j2) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, context, view, Long.valueOf(j2)});
            return;
        }
        super.onBindEvent(context, view, j2);
    }

    @Override
    public void onClone(DXWidgetNode dXWidgetNode, boolean z) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dXWidgetNode, Boolean.valueOf(z)});
            return;
        }
        // A null source, or one of another type, returns before super.onClone, so nothing at all
        // is copied.
        if (dXWidgetNode == null || !(dXWidgetNode instanceof DXAMWorkbenchCirculationViewWidgetNode)) {
            return;
        }
        super.onClone(dXWidgetNode, z);
        DXAMWorkbenchCirculationViewWidgetNode dXAMWorkbenchCirculationViewWidgetNode = (DXAMWorkbenchCirculationViewWidgetNode) dXWidgetNode;
        // The JSONArray reference is shared with the source node, not duplicated.
        this.scrollList = dXAMWorkbenchCirculationViewWidgetNode.scrollList;
        this.textColor = dXAMWorkbenchCirculationViewWidgetNode.textColor;
    }

    @Override
    public View onCreateView(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
        }
        return new MarqueeTimerContainer(context);
    }

    @Override
    public void onMeasure(int i, int i2) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
        } else {
            super.onMeasure(i, i2);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        if (view instanceof MarqueeTimerContainer) {
            try {
                MarqueeTimerContainer marqueeTimerContainer = (MarqueeTimerContainer) view;
                // Reuses the adapter already on the container across renders, and creates a
                // MarqueeTextAdapter only the first time.
                MarqueeAdapter marqueeTextAdapter = marqueeTimerContainer.getAadpter() == null ? new MarqueeTextAdapter() : marqueeTimerContainer.getAadpter();
                // A null or empty list leaves the view as it was: no data, no adapter change and
                // no delayed interval reset.
                if (this.scrollList != null && this.scrollList.size() > 0) {
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < this.scrollList.size(); i++) {
                        arrayList.add(this.scrollList.get(i).toString());
                    }
                    ((MarqueeTextAdapter) marqueeTextAdapter).setData(arrayList, this.textColor);
                    // setMarqueeAdapter reinitializes even when the same adapter is passed, so
                    // each render stops the timer, rebuilds the switcher's rows and ticks once.
                    marqueeTimerContainer.setMarqueeAdapter(marqueeTextAdapter);
                    // After 500 ms the interval becomes 3000 ms and the row index restarts at 0;
                    // for example, a list of three strings starts again from its first entry after
                    // every render.
                    Handler_.getHandler().postDelayed(new DelayedIntervalSetter(marqueeTimerContainer), 500L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSetIntAttribute(long j2, int i) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Long.valueOf(j2), Integer.valueOf(i)});
        } else if (j2 == DXAMWORKBENCHCIRCULATIONVIEW_TEXTCOLOR) {
            this.textColor = i;
        } else {
            super.onSetIntAttribute(j2, i);
        }
    }

    @Override
    public void onSetListAttribute(long j2, JSONArray jSONArray) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Long.valueOf(j2), jSONArray});
        } else if (j2 == DXAMWORKBENCHCIRCULATIONVIEW_SCROLLLIST) {
            this.scrollList = jSONArray;
        } else {
            super.onSetListAttribute(j2, jSONArray);
        }
    }

    public static class Builder implements IDXBuilderWidgetNode {

        private static transient /* synthetic */ ISurgeon $surgeonFlag = null;

        @Override
        public DXWidgetNode build(Object obj) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, obj});
            }
            // Returns a new node, the same as DXAMWorkbenchCirculationViewWidgetNode.build does.
            return new DXAMWorkbenchCirculationViewWidgetNode();
        }
    }
}
