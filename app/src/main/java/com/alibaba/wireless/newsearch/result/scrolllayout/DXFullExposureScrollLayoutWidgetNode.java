/*
 * Provides a scroller widget whose native view is a DXNativeRecyclerView watched by an
 * ItemExposeManager, with this node registered as the listener. When an item becomes visible,
 * onItemViewVisible reads that item's "trackInfo" from getListData and parses it into a
 * TrackInfoModel. If the position lies beyond every position already reported, the node sends one
 * "shopCard" exposure through ExposureTracker. maxRecordedPosition is the state linking these
 * calls. Each method first checks a $surgeonFlag key; if the key is not handled, the layout,
 * measure, render and bind steps go straight to DXScrollerLayout.
 */
package com.alibaba.wireless.newsearch.result.scrolllayout;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import search.header.ItemExposeManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;
import com.taobao.android.dinamicx.widget.DXScrollerLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import app.klog.ExposureTracker;

import java.util.HashMap;

public class DXFullExposureScrollLayoutWidgetNode extends DXScrollerLayout implements OnItemExposeListener {
    private transient static ISurgeon $surgeonFlag;
    public static final long DXFULLEXPOSURESCROLLLAYOUT_FULLEXPOSURESCROLLLAYOUT = 5895868306600077555L;

    /**
     * Target of JSON.parseObject in getTrackInfoData. Built through this constructor, its fields
     * start as empty strings rather than null. exposeGroup reads expoData and spmd.
     */
    public static class TrackInfoModel {
        public String expoData;
        public String spmd;
        public String uiTrackInfo;

        private TrackInfoModel() {
            this.expoData = "";
            this.spmd = "";
            this.uiTrackInfo = "";
        }
    }

    /**
     * Highest position exposed so far; starting at Integer.MIN_VALUE lets position 0 pass the
     * first check. It is only ever raised, so after positions 0, 1 and 2 are exposed, scrolling
     * back to 1 sends nothing, while 3 is still sent.
     */
    private int maxRecordedPosition = Integer.MIN_VALUE;

    @Override
    public DXWidgetNode build(Object obj) {
        if (InstrumentAPI.support(this.$surgeonFlag, "1")) {
            return (DXWidgetNode) this.$surgeonFlag.surgeon$dispatch("1", new Object[]{this, obj});
        }
        // A fresh node is returned each time, so every built node tracks exposure from
        // Integer.MIN_VALUE again.
        return new DXFullExposureScrollLayoutWidgetNode();
    }

    public void exposeGroup(TrackInfoModel trackInfoModel) {
        if (InstrumentAPI.support(this.$surgeonFlag, "8")) {
            this.$surgeonFlag.surgeon$dispatch("8", new Object[]{this, trackInfoModel});
            return;
        }
        // expoData goes into the map under "expo_data", while spmd is passed as its own argument
        // alongside the fixed event name.
        HashMap hashMap = new HashMap();
        hashMap.put("expo_data", trackInfoModel.expoData);
        ExposureTracker.trackExposure("shopCard", trackInfoModel.spmd, hashMap);
    }

    public TrackInfoModel getTrackInfoData(int i) {
        if (InstrumentAPI.support(this.$surgeonFlag, "9")) {
            return (TrackInfoModel) this.$surgeonFlag.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(i)});
        } else if (getListData() == null) {
            return null;
        } else {
            if (getListData().get(i) instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) getListData().get(i);
                if (!jsonObject.containsKey("trackInfo")) {
                    return null;
                }
                // The value is fetched with getString and then parsed into a TrackInfoModel.
                return JSON.parseObject(jsonObject.getString("trackInfo"), TrackInfoModel.class);
            }
            return null;
        }
    }

    /**
     * Bind, render, measure and layout add nothing beyond the dispatch check; otherwise they hand
     * straight to DXScrollerLayout with the same arguments.
     */
    @Override
    public void onBindEvent(Context context, View view, long j) {
        if (InstrumentAPI.support(this.$surgeonFlag, "4")) {
            this.$surgeonFlag.surgeon$dispatch("4", new Object[]{this, context, view, j});
        } else {
            super.onBindEvent(context, view, j);
        }
    }

    @Override
    public View onCreateView(Context context) {
        if (InstrumentAPI.support(this.$surgeonFlag, "2")) {
            return (View) this.$surgeonFlag.surgeon$dispatch("2", new Object[]{this, context});
        }
        DXNativeRecyclerView recyclerView = new DXNativeRecyclerView(context);
        // No reference to the manager is kept here; its callbacks reach this node through
        // onItemViewVisible.
        new ItemExposeManager(recyclerView).setItemExposeListener(this);
        return recyclerView;
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean z, int i) {
        if (InstrumentAPI.support(this.$surgeonFlag, "7")) {
            this.$surgeonFlag.surgeon$dispatch("7", new Object[]{this, recyclerView, Boolean.valueOf(z), Integer.valueOf(i)});
        } else if (z) {
            // An item without track info returns before the position check and does not raise
            // maxRecordedPosition, so a later item at a higher position is still exposed.
            TrackInfoModel trackInfoData = getTrackInfoData(i);
            if (trackInfoData == null) {
                return;
            }
            // Each position is exposed only once, the first time scrolling reaches past it
            if (i <= this.maxRecordedPosition) {
                return;
            }
            exposeGroup(trackInfoData);
            // Recorded only after exposeGroup returns, so an exception thrown while tracking
            // leaves this position eligible for a later call.
            this.maxRecordedPosition = Math.max(this.maxRecordedPosition, i);
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        if (InstrumentAPI.support(this.$surgeonFlag, "6")) {
            this.$surgeonFlag.surgeon$dispatch("6", new Object[]{this, z, i, i2, i3, i4});
        } else {
            super.onLayout(z, i, i2, i3, i4);
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        if (InstrumentAPI.support(this.$surgeonFlag, "5")) {
            this.$surgeonFlag.surgeon$dispatch("5", new Object[]{this, i, i2});
        } else {
            super.onMeasure(i, i2);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (InstrumentAPI.support(this.$surgeonFlag, "3")) {
            this.$surgeonFlag.surgeon$dispatch("3", new Object[]{this, context, view});
        } else {
            super.onRenderView(context, view);
        }
    }

    /**
     * Creates a new node on each build call, and checks its own static $surgeonFlag, separate from
     * the outer class's.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private transient static ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object obj) {
            if (InstrumentAPI.support(this.$surgeonFlag, "1")) {
                return (DXWidgetNode) this.$surgeonFlag.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new DXFullExposureScrollLayoutWidgetNode();
        }
    }
}
