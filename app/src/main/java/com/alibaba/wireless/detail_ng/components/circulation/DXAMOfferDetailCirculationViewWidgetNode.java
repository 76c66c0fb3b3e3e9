/*
 * Connects a DX widget node to MarqueeTimerContainer. onSetListAttribute stores the scrollList
 * array and onCreateView makes the container. onRenderView then turns each array entry into an
 * ItemModel, hands the list to a CirculationAdapter and sets a 3000 ms interval. The stored array
 * is the only state; onClone passes it on, while onBindEvent and onMeasure just call the
 * superclass.
 */
package com.alibaba.wireless.detail_ng.components.circulation;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;

public class DXAMOfferDetailCirculationViewWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Attribute keys; onSetListAttribute compares only against the scrollList value.
     */
    public static final long DXAMOFFERDETAILCIRCULATIONVIEW_AMOFFERDETAILCIRCULATIONVIEW = -701332810196236025L;
    public static final long DXAMOFFERDETAILCIRCULATIONVIEW_SCROLLLIST = 5099975892635880501L;

    /**
     * Set by onSetListAttribute and read in onRenderView; it stays null until that attribute
     * arrives.
     */
    private JSONArray scrollList;

    /**
     * Its build ignores the argument and returns a new, empty node, as does the node's own build
     * below.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object object){
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "1")) {
                return (DXWidgetNode) incrementalChange.surgeon$dispatch("1", new Object[]{this, object});
            }
            return new DXAMOfferDetailCirculationViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object object) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1")) {
            return (DXWidgetNode) incrementalChange.surgeon$dispatch("1", new Object[]{this, object});
        }
        return new DXAMOfferDetailCirculationViewWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "5")) {
            incrementalChange.surgeon$dispatch("5", new Object[]{this, context, view, eventId});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean deep) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "2")) {
            incrementalChange.surgeon$dispatch("2", new Object[]{this, dxWidgetNode, deep});
            return;
        }
        // A source of any other type is ignored entirely, including the superclass clone step; the
        // array reference is shared with the source rather than copied.
        if (dxWidgetNode != null && (dxWidgetNode instanceof DXAMOfferDetailCirculationViewWidgetNode)) {
            super.onClone(dxWidgetNode, deep);
            this.scrollList = ((DXAMOfferDetailCirculationViewWidgetNode) dxWidgetNode).scrollList;
        }
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "3")) {
            return (View) incrementalChange.surgeon$dispatch("3", new Object[]{this, context});
        }
        return new MarqueeTimerContainer(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "6")) {
            incrementalChange.surgeon$dispatch("6", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "4")) {
            incrementalChange.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        if ((view instanceof MarqueeTimerContainer)) {
            try {
                MarqueeTimerContainer marqueeTimerContainer = (MarqueeTimerContainer) view;
                // The container keeps its adapter between renders, so a later render replaces the
                // items on that same adapter instead of building a new one.
                MarqueeAdapter aadpter = marqueeTimerContainer.getAadpter();
                if (aadpter == null) {
                    aadpter = new CirculationAdapter();
                }
                // With a null or empty list nothing changes, and the container keeps any items and
                // timer from an earlier render.
                if (this.scrollList != null && this.scrollList.size() > 0) {
                    ArrayList arrayList = new ArrayList();
                    for (Object obj: this.scrollList)
                    {
                        // Each entry is written to a fastjson string and parsed back, which maps
                        // JSON keys onto ItemModel fields by name whatever object type the array
                        // holds.
                        ItemModel itemModel = JSON.parseObject(JSON.toJSONString(obj), ItemModel.class);
                        arrayList.add(itemModel);
                    }

                    ((CirculationAdapter) aadpter).setItems(arrayList);
                    // Items are set before setMarqueeAdapter, whose initWithAdapter shows item 0
                    // at once; setTimeInterval then resets the index to 0 and shows item 0 again
                    // on the other child, with a tick every 3000 ms after that.
                    marqueeTimerContainer.setMarqueeAdapter(aadpter);
                    marqueeTimerContainer.setTimeInterval(3000);
                }
            } catch (Exception exc) {
                // Any exception from conversion or setup is printed and not rethrown.
                exc.printStackTrace();
            }
        }
    }

    @Override
    public void onSetListAttribute(long j, JSONArray jSONArray) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "7")) {
            incrementalChange.surgeon$dispatch("7", new Object[]{this, j, jSONArray});
        } else if (j == 5099975892635880501L) {
            this.scrollList = jSONArray;
        } else {
            super.onSetListAttribute(j, jSONArray);
        }
    }


}
