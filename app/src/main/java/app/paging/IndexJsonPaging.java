/*
 * Tracks page-number paging for a list whose responses arrive as JSON objects. process reads each
 * response, moves pageIndex one step on when more data is expected, and adds the size of the
 * returned array to itemCount. getNextPageParam then puts pageIndex and any prePageExtraInfo into
 * the parameters for the next request. Call process before isHaveMore or getNextPageParam so they
 * reflect the latest response. Every method first offers the call to the hook in $surgeonFlag and
 * runs its own body only when that hook does not claim it.
 */
package app.paging;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.paging.Paging;

import java.util.HashMap;
import java.util.Map;

import logging.AppLog;
import logging.GlobalFlags;

public final class IndexJsonPaging implements Paging {
    // set by the Surgeon instrumentation to redirect calls
    private static transient ISurgeon $surgeonFlag;
    /**
     * Key of the item array in each response; process strips one leading $ and stores the result
     * back here, so later calls look up the stripped key.
     */
    public String paramKey;
    public String prePageExtraInfo;

    /**
     * Page number to request next; after a successful process it points one past the page just
     * loaded.
     */
    public int pageIndex;
    public int itemCount;
    public boolean hasMore;
//    default :1
    public int firstPageIndex = 1;

    /**
     * This is the only constructor, so the initializer value 1 is always replaced by the given
     * firstPageIndex.
     */
    public IndexJsonPaging(String key , int firstPageIndex) {
        this.paramKey = key;
        this.pageIndex = firstPageIndex;
        this.firstPageIndex = firstPageIndex;
    }
    @Override
    public void process(Object result, int originIndex) {
        JSONObject templateData = (JSONObject) result;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, templateData, originIndex});
            return;
        }
        if (templateData == null) {
            return;
        }
        try {
            // An originIndex of 1 starts over: the count is cleared and pageIndex returns to
            // firstPageIndex before this response is added.
            if (originIndex == 1) {
                itemCount = 0;
                pageIndex = firstPageIndex;
            }
            if (!TextUtils.isEmpty(paramKey) && paramKey.startsWith("$")) {
                paramKey = paramKey.substring(1);
            }
            JSONArray jsonArray = templateData.getJSONArray(paramKey);
            if (templateData.containsKey("hasMore")) { // 有hasMore，优先判断hasMore
                hasMore = templateData.getBoolean("hasMore");
                // With an explicit flag, pageIndex advances only when it is true, while itemCount
                // grows by the array size whatever the flag says.
                if (hasMore == true) {
                    pageIndex = pageIndex + 1;
                }
                if (jsonArray != null && jsonArray.size() > 0) {
                    itemCount = itemCount + jsonArray.size();
                }
            } else {        // 没有hasMore，使用数据列表判断hasMore
                // Example: firstPageIndex 1, originIndex 1 and an array of 20 give hasMore true,
                // pageIndex 2 and itemCount 20; a later empty or missing array sets hasMore false
                // and leaves pageIndex at 2.
                if (jsonArray != null && jsonArray.size() > 0) {
                    hasMore  = true;
                    pageIndex = pageIndex + 1;
                    itemCount = itemCount + jsonArray.size();
                } else {
                    hasMore = false;
                }
            }
            // This is read last, after the paging fields; a missing key gives null, which
            // getNextPageParam then leaves out.
            prePageExtraInfo = templateData.getString("prePageExtraInfo");
        } catch (Exception e) {
            // Failures are not rethrown: debuggable builds print the trace and others log it, and
            // fields already changed in this call keep their new values.
            if (GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            } else {
                AppLog.errorThrowable("DefaultIndexJsonPaging", "process", e);
            }
        }
    }
    @Override
    public boolean isHaveMore(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return hasMore;
    }
    @Override
    public Map<String, Object> getNextPageParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Map) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Because process has already advanced pageIndex, this map asks for the page after the
        // last one loaded; prePageExtraInfo is added only when it is non-empty.
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("pageIndex", pageIndex);
        if (!TextUtils.isEmpty(prePageExtraInfo)) {
            paramMap.put("prePageExtraInfo", prePageExtraInfo);
        }
        return paramMap;
    }
    @Override
    public int getCurrentItemNum(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return itemCount;
    }

    public int getPageIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return pageIndex;
    }

    /**
     * Only pageIndex goes back to firstPageIndex; itemCount, hasMore and prePageExtraInfo keep
     * their values until the next process call.
     */
    public void resetPageIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        pageIndex =firstPageIndex;
    }

}
