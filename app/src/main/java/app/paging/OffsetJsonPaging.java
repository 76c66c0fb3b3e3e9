/*
 * Tracks offset-based paging for a list whose responses arrive as JSON objects. process counts the
 * returned items and takes the server's offset and hasMore values. getNextPageParam sends that
 * offset, plus any prePageExtraInfo, back as the next request's parameters. The item count never
 * decides hasMore; without an explicit flag, an offset of -1 marks the end. Each method first lets
 * the hook in $surgeonFlag claim the call.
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

public final class OffsetJsonPaging implements Paging {
    // set by the Surgeon instrumentation to redirect calls
    private static transient ISurgeon $surgeonFlag;
    /**
     * Key of the item array; process removes a leading $ and keeps the shortened key.
     */
    public String paramKey;
    public String prePageExtraInfo;

    /**
     * Offset last given by the server and sent back unchanged; it is 0 until a response sets it,
     * and -1 means no more pages when no flag was sent.
     */
    public long offset;
    public int itemCount;
    public boolean hasMore;
    public OffsetJsonPaging(String key) {
        this.paramKey = key;
    }

    @Override
    public void process(Object result, int originIndex) {
        JSONObject templateData = (JSONObject) result;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, templateData, originIndex});
            return;
        }
        // The count is cleared before the null check, so a null first response still leaves
        // itemCount at 0.
        if (originIndex == 1) {
            itemCount = 0;
        }
        if (templateData == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(paramKey) && paramKey.startsWith("$")) {
                paramKey = paramKey.substring(1);
            }
            JSONArray jsonArray = templateData.getJSONArray(paramKey);
            // Any non-null array is counted, so an empty one adds 0 without affecting hasMore.
            if (jsonArray != null) {
                itemCount = itemCount + jsonArray.size();
            }
            // When hasMore is present, the offset is read when given; prePageExtraInfo is not
            // read and keeps its previous value.
            if (templateData.containsKey("hasMore")) { // 有hasMore，优先判断hasMore
                hasMore = templateData.getBoolean("hasMore");
                // A present offset replaces the stored one; when it is absent, the previous offset
                // stays and is sent again.
                if (templateData.getLong("offset") != null) {
                    offset = templateData.getLong("offset");
                }
            } else {        // 没有hasMore，使用offset判断hasMore
                // A missing offset makes getLong return null, and unboxing that throws
                // NullPointerException; a value that cannot be read as a long also throws. Both
                // cases set -1 and so end paging. For example, {"offset": 40} gives offset 40 and
                // hasMore true.
                try {
                    offset = templateData.getLong("offset");
                } catch (Exception e) {
                    offset = -1;
                }
                if (offset == -1) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                prePageExtraInfo = templateData.getString("prePageExtraInfo");
            }
        } catch (Exception e) {
            // The error ends processing of this response only; earlier assignments stand, and the
            // trace is printed in debuggable builds or logged otherwise.
            if (GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            } else {
                AppLog.errorThrowable("DefaultOffsetJsonPaging", "process", e);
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
        // The offset is stored as a Long under "offset"; prePageExtraInfo is added only when it is
        // non-empty.
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("offset", offset);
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

}
