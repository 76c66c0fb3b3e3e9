/*
 * Builds a horizontal tab strip from component data whose JSON body holds a "result" array, and
 * keeps a single selected tab in step with taps. createView inflates the layout and wires up the
 * adapter and the exposure manager, so it has to run before bindData. bindData parses the array,
 * marks the first object selected and passes the list to the adapter, which holds the same
 * objects. onItemClick moves the "isSelect" flag between those objects, posts a
 * ScrollBackForComponent and then a MroNewFilterEvent on the default EventBus, and logs a click.
 * onItemViewVisible logs an exposure once per item, remembered through an "isExposed" flag written
 * into the item.
 */
package com.alibaba.wireless.home.v10.morsearchfilter.filterv2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.utils.DxMeasureUtils;
import com.alibaba.wireless.home.v9.widgetNode.DXNoScrollerRecyclerView;
import com.alibaba.wireless.home.widget.CenterLayoutManager;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class MroFilterComponentV2 extends RocUIComponent implements OnMroFilterItemClick, OnItemExposeListener {

    private MroFilterAdapter adapter;
    /**
     * Component-side list of parsed tab objects. The adapter gets its own list holding the same
     * instances, so flags written here appear on the next bind.
     */
    private ArrayList<JSONObject> mList = new ArrayList<>();
    private View mRoot;
    private DXNoScrollerRecyclerView mRecyclerView;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;
    /**
     * Last object passed to bindData, compared by reference so that the same data is not rebound.
     */
    private Object cpData;
    /**
     * Class.toString gives "class " followed by the full class name, and this string is set as the
     * root view's tag.
     */
    private final String scrollEventTag = MroFilterComponentV2.class.toString();

    public MroFilterComponentV2(Context context) {
        super(context);
    }

    private void init(Context context) {
        // Inflated without a parent, so the root's layout params come from whatever container adds
        // the returned view.
        mRoot = LayoutInflater.from(context).inflate(R.layout.mro_filter_v2, null);
        mRecyclerView = mRoot.findViewById(R.id.mro_filter_rv);
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        layoutParams.height = DxMeasureUtils.dipToPixel(43);
        mRecyclerView.setLayoutParams(layoutParams);
        mRecyclerView.setLayoutManager(new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // The exposure manager watches this RecyclerView and reports visible positions to
        // onItemViewVisible.
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRecyclerView);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);

        adapter = new MroFilterAdapter();
        adapter.setOnMroFilterItemClick(this);
        mRecyclerView.setAdapter(adapter);

        mRoot.setTag(scrollEventTag);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        // Identity check only: an equal but distinct object is parsed again, and the selection
        // resets to the first tab.
        if (cpData == data) {
            return;
        } else {
            cpData = data;
        }

        if (data instanceof StringComponentData) {
            JSONObject body = JSON.parseObject(((StringComponentData)data).getData());

            // A null body, a missing "result" key or a non-array value there leaves the current
            // tabs unchanged.
            if (body != null && body.containsKey("result") && (body.get("result") instanceof JSONArray)) {
                JSONArray result = body.getJSONArray("result");
                mList.clear();

                for (int j = 0; j < result.size(); j++) {
                    // Null and non-object entries are skipped. The first object entry that is
                    // kept is marked selected.
                    if (result.get(j) != null && result.get(j) instanceof JSONObject) {
                        JSONObject json = (JSONObject)result.get(j);

                        if (mList.isEmpty()) {
                            // "isSelect" is written into the parsed objects themselves as a
                            // string, overwriting any value they carried.
                            json.put("isSelect", "true");
                        } else {
                            json.put("isSelect", "false");
                        }
                        mList.add(json);
                    }
                }
                // Relies on init, run from createView, having already created the adapter.
                adapter.setData(mList);
                if (null != mRecyclerView) {
                    // Each new data set scrolls the strip back to its first tab, which is the one
                    // just marked selected.
                    mRecyclerView.smoothScrollToPosition(0);
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public View createView() {
        super.createView();

        init(mContext);
        return mRoot;
    }

    @Override
    public void onItemClick(int position, JSONObject data) {
        // Finds the currently selected tab. Tapping that same tab again returns at once, with no
        // scroll, no events and no tracking.
        for (int i = 0 ; i < mList.size(); i++) {
            JSONObject jsonObject = mList.get(i);
            String isSelect = jsonObject.getString("isSelect");
            if ("true".equals(isSelect)) {
                if (i == position) {
                    return;
                }

                // data is the tapped item from the adapter's list, the same object as
                // mList.get(position), so the flag change shows up on the redraw.
                data.put("isSelect", "true");
                jsonObject.put("isSelect", "false");
                adapter.notifyDataSetChanged();

                String tabCode = data.getString("tabCode");
                // Without a tabCode the selection still moves, but no event is posted and no click
                // is logged.
                if (!TextUtils.isEmpty(tabCode)) {
                    // Posted before the filter event, carrying the root view's id.
                    ScrollBackForComponent event = new ScrollBackForComponent(mRoot.getId());
                    EventBus.getDefault().post(event);

                    // Carries the tapped tab's tabCode as the tab tag id.
                    EventBus.getDefault().post(new MroNewFilterEvent(tabCode));

                    JSONObject trackInfoModel = data.getJSONObject("trackInfoModel");
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("tabCode", tabCode);
                    if (null != trackInfoModel) {
                        JSONObject uiTrackInfo = trackInfoModel.getJSONObject("uiTrackInfo");
                        String spmd = trackInfoModel.getString("spmd");
                        if (!TextUtils.isEmpty(spmd)) {
                            properties.put("spm-cnt", spmd);
                        }
                        if (null != uiTrackInfo) {
                            JSONObject clickRecommend = uiTrackInfo.getJSONObject("clickRecommend");
                            if (null != clickRecommend) {
                                // clickRecommend is sent as a serialized JSON string.
                                properties.put("clickRecommend", JSON.toJSONString(clickRecommend));
                            }
                        }
                    }
                    DataTrack.getInstance().viewClick("", "homePage_findMroFilter_v2_click", properties);
                }
                // Only one tab is selected at a time, so the search stops at the first match.
                break;
            }
        }

        // Reached after a selection change, or when no tab was marked selected; scrolls the tapped
        // tab into view.
        if (null != mRecyclerView) {
            mRecyclerView.smoothScrollToPosition(position);
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean isFullyVisible, int position) {
        if (null != mList && null != mList.get(position)) {
            JSONObject data = mList.get(position);

            String isExposed = data.getString("isExposed");
            // Each item object is logged only once. The flag lives on the object itself, so fresh
            // objects parsed from new data are logged again.
            if ("true".equals(isExposed)) {
                return;
            } else {
                data.put("isExposed", "true");

                // 曝光打点
                JSONObject trackInfoModel = data.getJSONObject("trackInfoModel");
                HashMap<String, String> map = new HashMap<>();
                if (null != trackInfoModel) {
                    // Only non-empty spmd and expoData values go into the exposure parameters, and
                    // the event is logged even when the map is empty.
                    String expoData = trackInfoModel.getString("expoData");
                    String spmd = trackInfoModel.getString("spmd");
                    if (!TextUtils.isEmpty(spmd)) {
                        map.put("spm-cnt", spmd);
                    }
                    if (!TextUtils.isEmpty(expoData)) {
                        map.put("expo_data", expoData);
                    }
                }
                UTLog.viewExpose("homePage_findMroFilter_v2_expo", map);
            }
        }
    }
}
