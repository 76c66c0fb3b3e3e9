/*
 * A DXWidgetNode that takes a JSON list through onSetListAttribute under the SCROLLLIST key, keeps
 * it in scrollList, and shows it in a MarqueeTimerContainer. On render, each list entry is
 * converted through fastjson into an ItemModel. The list goes to a TitleMarqueeAdapter, reusing
 * the view's adapter if it has one, and the container is set to switch every 3000 ms. build and
 * Builder.build create empty nodes, and onClone copies the list reference from another node of
 * this type. Each method first asks InstrumentAPI.support whether the static $surgeonFlag handles
 * its key, and if so hands the call and arguments to it instead of running its body.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.marquee;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

public class DXAMOfferDetailCirculationViewWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Long attribute keys compared with the keys passed to the attribute setters; in this class
     * only SCROLLLIST is checked.
     */
    public static final long DXAMOFFERDETAILCIRCULATIONVIEW_AMOFFERDETAILCIRCULATIONVIEW = -701332810196236025L;
    public static final long DXAMOFFERDETAILCIRCULATIONVIEW_SCROLLLIST = 5099975892635880501L;
    /**
     * Raw list as received; null until the attribute is set, and shared by reference with clones.
     */
    private JSONArray scrollList;

    @Override
    public DXWidgetNode build(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, o});
        }
        return new DXAMOfferDetailCirculationViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isClone) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxWidgetNode, isClone});
            return;
        }
        // A null or foreign source is ignored entirely, so super.onClone is skipped for it as
        // well.
        if(dxWidgetNode==null||!(dxWidgetNode instanceof  DXAMOfferDetailCirculationViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, isClone);
        DXAMOfferDetailCirculationViewWidgetNode amOfferDetailTimelineViewWidgetNode = (DXAMOfferDetailCirculationViewWidgetNode)dxWidgetNode;

        // Copies the reference, not the items, so both nodes share the same JSONArray.
        this.scrollList = amOfferDetailTimelineViewWidgetNode.scrollList;
    }

    @Override
    protected View onCreateView(Context context) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        return new MarqueeTimerContainer(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        if(view instanceof MarqueeTimerContainer) {
            try {
                MarqueeTimerContainer amCirculationView = (MarqueeTimerContainer)view;
                MarqueeAdapter adapter = null;
                // Reusing the adapter from an earlier render means the same TitleMarqueeAdapter
                // simply receives new data; otherwise a fresh one is made.
                if(amCirculationView.getAadpter()==null) {
                    adapter = new TitleMarqueeAdapter();
                } else {
                    adapter = amCirculationView.getAadpter();
                }
                if(scrollList!=null) {
                    // A null or empty list leaves the view untouched, so a marquee from an earlier
                    // render keeps running with its old data.
                    if(scrollList.size()>0) {
                        List<ItemModel> list = new ArrayList<>();
                        for(Object item:scrollList) {
                            // Serializing and re-parsing turns each entry, whatever its JSON
                            // shape, into an ItemModel by matching keys to its field names.
                            list.add(JSON.parseObject(JSON.toJSONString(item),ItemModel.class));
                        }
                        ((TitleMarqueeAdapter)adapter).setData(list);
                        // setMarqueeAdapter runs initWithAdapter, which ticks once;
                        // setTimeInterval then discards that timer, resets the index to 0 and
                        // ticks again, so item 0 is what shows first on a 3000 ms timer.
                        amCirculationView.setMarqueeAdapter(adapter);
                        amCirculationView.setTimeInterval(3000);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long l) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, l});
            return;
        }
        super.onBindEvent(context, view, l);
    }

    @Override
    protected void onMeasure(int i, int i1) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, i, i1});
            return;
        }
        super.onMeasure(i, i1);
    }

    @Override
    protected void onSetListAttribute(long i, JSONArray jsonArray) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, i, jsonArray});
            return;
        }
        // Other keys go to the superclass so inherited list attributes still apply.
        if(DXAMOFFERDETAILCIRCULATIONVIEW_SCROLLLIST==i) {
            this.scrollList = jsonArray;
        } else {
            super.onSetListAttribute(i, jsonArray);
        }
    }

    /**
     * Factory implementing IDXBuilderWidgetNode; each build returns a new empty node whose list
     * arrives later from attributes or onClone.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object o) {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, o});
            }
            return new DXAMOfferDetailCirculationViewWidgetNode();
        }
    }

}
