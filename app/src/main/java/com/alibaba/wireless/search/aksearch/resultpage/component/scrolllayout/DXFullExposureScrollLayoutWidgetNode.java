/*
 * Extends the DinamicX scroller layout so that items in its list are logged as exposures when they
 * scroll into view. onCreateView builds the RecyclerView and hooks an expose manager to this node.
 * Visibility changes then arrive at onItemViewVisible. That method reads the item's trackInfo JSON
 * from the bound list data through getTrackInfoData, and exposeGroup logs it under the shopCard
 * event. A per-instance high-water mark of positions stops an item from being logged twice, and
 * also skips any earlier position.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.scrolllayout;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbukmmcommon.log.UTLog;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;
import com.taobao.android.dinamicx.widget.DXScrollerLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.HashMap;
import java.util.Map;

/**
 * 全曝光 DXScrollerLayout Widget
 */
public class DXFullExposureScrollLayoutWidgetNode extends DXScrollerLayout implements OnItemExposeListener {
    /**
     * Highest position already logged. It starts at Integer.MIN_VALUE so position 0 passes the
     * first time. After positions 0 to 4 are logged, a later visit to 2 is ignored.
     */
    private int maxRecordedPosition = Integer.MIN_VALUE;

    public static final long DXFULLEXPOSURESCROLLLAYOUT_FULLEXPOSURESCROLLLAYOUT = 5895868306600077555L;

    /**
     * Each build returns a fresh node, so every instance starts with its own unset high-water
     * mark.
     */
    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXFullExposureScrollLayoutWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        DXNativeRecyclerView recyclerView = new DXNativeRecyclerView(context);

        // The expose manager is held only in this local. Registering this node as its listener
        // routes visibility changes to onItemViewVisible.
        RecyclerViewItemExposeManager recyclerViewItemExposeManager = new RecyclerViewItemExposeManager(recyclerView);
        recyclerViewItemExposeManager.setRecyclerItemExposeListener(this);

        return recyclerView;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean toVisible, int scrolledPosition) {
        // Only changes to visible count. An item without usable trackInfo returns before the mark
        // is updated, so it never raises the mark.
        if (toVisible) {
            TrackInfoModel trackInfoModel = getTrackInfoData(scrolledPosition);
            if (null == trackInfoModel) {
                return;
            }
            if (scrolledPosition <= maxRecordedPosition) {
                return;
            }
            exposeGroup(trackInfoModel);

            maxRecordedPosition = Math.max(maxRecordedPosition, scrolledPosition);
        }
    }
    public void exposeGroup(TrackInfoModel trackInfoModel) {
        Map<String, String> params = new HashMap<>();
        // The model fields default to empty strings. A trackInfo that lacks these keys therefore
        // logs empty values.
        params.put("expo_data", trackInfoModel.expoData);
        UTLog.INSTANCE.expose("shopCard", trackInfoModel.spmd, params);
    }


    /**
     * Returns null when there is no list data, when the item is not a JSON object, or when it has
     * no trackInfo key. Otherwise trackInfo is read as a string and parsed into the model. The
     * position must lie inside the list.
     */
    public TrackInfoModel getTrackInfoData(int position) {
        if (this.getListData() == null) {
            return null;
        }

        if (getListData().get(position) instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) getListData().get(position);
            if (!jsonObject.containsKey("trackInfo")) {
                return null;
            }
            String trackInfoString = jsonObject.getString("trackInfo");
            return JSONObject.parseObject(trackInfoString, TrackInfoModel.class);
        }

        return null;
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new DXFullExposureScrollLayoutWidgetNode();
        }
    }

    /**
     * Target of the trackInfo parse. expoData and spmd feed the exposure log.
     */
    private static class TrackInfoModel {
        public String expoData = "";
        public String spmd = "";
        public String uiTrackInfo = "";
    }
}
