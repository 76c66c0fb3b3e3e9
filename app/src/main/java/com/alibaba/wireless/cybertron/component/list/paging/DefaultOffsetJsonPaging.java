/*
 * Tracks offset-based paging for list responses held in a JSONObject. process adds the size of the
 * list under dataKey to a running count, then takes the next offset either alongside an explicit
 * hasMore field or from the offset field alone. In the second case -1 or an unreadable value ends
 * paging. getNextPageParam sends that offset and any stored prePageExtraInfo.
 */
package com.alibaba.wireless.cybertron.component.list.paging;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DefaultOffsetJsonPaging implements Paging<JSONObject> {

    private String dataKey;

    private boolean hasMore;

    private long offset;

    private int currentItemNum;

    private String prePageExtraInfo;

    public DefaultOffsetJsonPaging(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    public void process(JSONObject object, int reSetPageIndex) {
        // The reset only zeroes the count, and it happens even for a null response; offset and
        // hasMore keep their last values.
        if (reSetPageIndex == 1) {
            currentItemNum = 0;
        }
        if (object == null) {
            return;
        }
        try {
            // A leading "$" is removed once, and the field keeps the stripped key afterwards.
            if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
                dataKey = dataKey.substring(1);
            }
            JSONArray jsonArray = object.getJSONArray(dataKey);
            if (jsonArray != null) {
                currentItemNum += jsonArray.size();
            }
            if (object.containsKey("hasMore")) {
                hasMore = object.getBoolean("hasMore");
                // With an explicit hasMore, the offset is taken from the response when present;
                // prePageExtraInfo keeps its earlier value for the next request.
                if (object.containsKey("offset")) {
                    offset = object.getLong("offset");
                }
                return;
            }
            // Without hasMore, the offset alone decides. If reading it throws, as when an absent
            // value cannot unbox into a long, offset becomes -1 and paging ends. An offset of 40
            // gives hasMore true and a next request carrying offset 40.
            try {
                offset = object.getLong("offset");
            } catch (Exception e) {
                offset = -1;
            }
            if (offset == -1) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            prePageExtraInfo = object.getString("prePageExtraInfo");
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            } else {
                Log.e("DefaultOffsetJsonPaging", "process", e);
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
