/*
 * Tracks page-number paging for list data arriving as ListComponentData, following the same rules
 * as the JSONObject variant. process reads the list under dataKey and the optional hasMore and
 * prePageExtraInfo entries, moving the next page index forward and adding to the item count.
 * getNextPageParam turns that state into pageIndex and prePageExtraInfo request parameters, so it
 * reflects only data already processed.
 */
package com.alibaba.wireless.cybertron.component.list.paging;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;

import java.util.HashMap;
import java.util.Map;

public class DefaultIndexPaging implements Paging<ListComponentData> {

    private boolean hasMore;

    private String dataKey;

    private int currPageIndex = 1;

    private int currentItemNum;

    private String prePageExtraInfo;

    private int beginPage = 1;

    public DefaultIndexPaging(String dataKey) {
        this.dataKey = dataKey;
    }

    public DefaultIndexPaging(String dataKey, int beginPage) {
        this.dataKey = dataKey;
        this.currPageIndex = beginPage;
        this.beginPage = beginPage;
    }

    @Override
    public void process(ListComponentData data, int reSetPageIndex) {
        if (data == null) {
            return;
        }
        try {
            // The reset comes before parsing so the current data is treated as page one; a hasMore
            // of true then sets the index to beginPage + 1.
            if (reSetPageIndex == 1) {
                currentItemNum = 0;
                currPageIndex = beginPage;
            }
            if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
                dataKey = dataKey.substring(1);
            }
            JSONArray jsonArray = data.getJSONArray(dataKey);
            if (data.containsKey("hasMore")) {
                hasMore = data.getBoolean("hasMore");

                // The index moves only when more data is signalled, so after a last page it still
                // names that page, while the count grows by the list size either way.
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
            prePageExtraInfo = data.getString("prePageExtraInfo");
        } catch (Exception e) {
            // Fields set before the exception keep their new values.
            if (Global.isDebug()) {
                e.printStackTrace();
            } else {
                Log.e("DefaultIndexPaging", "process", e);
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
        // Leaves the item count, hasMore and extra info untouched, unlike a process call with
        // reSetPageIndex 1.
        currPageIndex = beginPage;
    }
}
