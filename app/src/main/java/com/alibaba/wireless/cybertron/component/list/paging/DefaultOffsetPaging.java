/*
 * Tracks offset-based paging for list data arriving as ListComponentData. Each process call adds
 * the size of the list under dataKey to a running count, then decides hasMore and the next offset
 * either from an explicit hasMore entry or from the offset entry alone. getNextPageParam later
 * sends that offset together with any stored prePageExtraInfo.
 */
package com.alibaba.wireless.cybertron.component.list.paging;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;

import java.util.HashMap;
import java.util.Map;

public class DefaultOffsetPaging implements Paging<ListComponentData> {

    private String dataKey;

    private boolean hasMore;

    private long offset;

    private int currentItemNum;

    private String prePageExtraInfo;

    public DefaultOffsetPaging(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    public void process(ListComponentData data, int reSetPageIndex) {
        // This runs before the null check, so a reset with no data still clears the count; the
        // offset is not reset here.
        if (reSetPageIndex == 1) {
            currentItemNum = 0;
        }
        if (data == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
                dataKey = dataKey.substring(1);
            }
            JSONArray jsonArray = data.getJSONArray(dataKey);
            if (jsonArray != null) {
                currentItemNum += jsonArray.size();
            }
            if (data.containsKey("hasMore")) {
                hasMore = data.getBoolean("hasMore");
                // With an explicit hasMore, the offset is taken from the data when present;
                // prePageExtraInfo keeps its earlier value for the next request.
                Long newOffset = data.getLong("offset");
                if (newOffset != null) {
                    offset = newOffset;
                }
                return;
            }
            // Here a failed read, including unboxing a null, yields -1. An offset of 60 keeps
            // hasMore true and the next request carries offset 60, while -1 ends paging.
            try {
                offset = data.getLong("offset");
            } catch (Exception e) {
                offset = -1;
            }
            if (offset == -1) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            prePageExtraInfo = data.getString("prePageExtraInfo");
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            } else {
                Log.e("DefaultOffsetPaging", "process", e);
            }
        }
    }

    @Override
    public Map<String, Object> getNextPageParam() {
        Map<String, Object> param = new HashMap<>(1);
        param.put("offset", offset);
        if (!TextUtils.isEmpty(prePageExtraInfo)) {
            param.put("prePageExtraInfo", prePageExtraInfo);
        }
        return param;
    }

    @Override
    public boolean isHaveMore() {
        return hasMore;
    }

    @Override
    public int getCurrentItemNum() {
        return currentItemNum;
    }
}
