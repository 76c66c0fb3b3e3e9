/*
 * Tracks page-number paging for list responses held in a JSONObject. Each process call reads the
 * list under dataKey and the optional hasMore and prePageExtraInfo fields, then updates the next
 * page index and a running item count. getNextPageParam builds the following request from that
 * state, so process must run on each response first.
 */
package com.alibaba.wireless.cybertron.component.list.paging;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DefaultIndexJsonPaging implements Paging<JSONObject> {

    private boolean hasMore;

    private String dataKey;

    private int currPageIndex = 1;

    private int currentItemNum;

    private String prePageExtraInfo;

    private int beginPage = 1;

    public DefaultIndexJsonPaging(String dataKey) {
        this.dataKey = dataKey;
    }

    public DefaultIndexJsonPaging(String dataKey, int beginPage) {
        this.dataKey = dataKey;
        this.currPageIndex = beginPage;
        this.beginPage = beginPage;
    }

    @Override
    public void process(JSONObject object, int reSetPageIndex) {
        if (object == null) {
            return;
        }
        try {
            // The reset runs before parsing, so this response counts as the first page: with
            // beginPage 1, 20 items and hasMore true, the index ends at 2 and the count at 20.
            if (reSetPageIndex == 1) {
                currentItemNum = 0;
                currPageIndex = beginPage;
            }
            // The key is stripped in place, so "$list" becomes "list" for this call and every
            // later one.
            if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
                dataKey = dataKey.substring(1);
            }
            JSONArray jsonArray = object.getJSONArray(dataKey);
            if (object.containsKey("hasMore")) {
                hasMore = object.getBoolean("hasMore");

                if (hasMore) {
                    currPageIndex++;
                }
                if (jsonArray != null && jsonArray.size() > 0) {
                    currentItemNum += jsonArray.size();
                }
            } else if (jsonArray != null && jsonArray.size() > 0) {
                hasMore = true;
                currPageIndex++;
                currentItemNum += jsonArray.size();
            } else {
                hasMore = false;
            }
            // Overwritten on each pass, with null when the field is absent, so only the latest
            // response's value is sent.
            prePageExtraInfo = object.getString("prePageExtraInfo");
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            } else {
                Log.e("DefaultIndexJsonPaging", "process", e);
            }
        }
    }

    @Override
    public Map<String, Object> getNextPageParam() {
        Map<String, Object> param = new HashMap<>(1);
        param.put("pageIndex", currPageIndex);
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

    public int getCurrPageIndex() {
        return currPageIndex;
    }

    /**
     * 重置当前页码
     */
    public void resetCurrPageIndex() {
        currPageIndex = beginPage;
    }
}
