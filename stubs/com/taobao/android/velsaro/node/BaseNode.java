// Stand-in for the outside class BaseNode (com.taobao.android.velsaro.node, not served): the Velsaro (BehaviX) on-device behaviour SDK: one recorded user action of the typed node tables (pv, tap, expose, scroll, request), saved and updated through the app's data collector.
package com.taobao.android.velsaro.node;

import android.content.ContentValues;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.UserActionUtils;
import com.taobao.android.velsaro.datacollector.adapter.DataCollectorAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseNode {
    private static final String TABLE_PREFIX = "dc_userBehavior_";

    public BaseNode() {
    }

    /** The row id; -1 until a save succeeds or the node is read back. */
    public long seqId = -1;

    /** The row id the mirror database gave, -1 when none. */
    public long seqIdBX = -1;

    public String sessionId = "";

    public String bizId = "";

    public String scene = "";

    public long createTime;

    public long updateTime;

    public String userId = "";

    public String actionType = "";

    public String actionName = "";

    public long actionDuration;

    public String actionArgs;

    public JSONObject actionArgsJSON;

    public String bizArgs;

    public boolean isFirstEnter;

    public String fromScene = "";

    public String toScene = "";

    public String reserve1;

    public String reserve2;

    public String periodSessionId;

    /** The bizArg1..bizArg10 columns. */
    public HashMap<String, Object> bizArgSqlFieldsMap = new HashMap<>();

    /** The business arguments as "k=v" pairs, also as one string in bizArgKVS. */
    public Map<String, String> bizArgKVMap = new HashMap<>();

    public Map<String, Object> bizArgMap = new HashMap<>();

    public String bizArgKVS;

    /** What the last save wrote. */
    public Map<String, Object> baseSaveMap;

    private final Map<String, Object> tempMap = Collections.synchronizedMap(new HashMap<String, Object>());

    public Map<String, Object> getSavedMap() {
        return baseSaveMap;
    }

    /** The columns only this node type has; none for the base node. */
    public HashMap<String, Object> getSpecialData() {
        return null;
    }

    /** Scratch values kept with the node; they are never written. */
    public void putTempMapKV(String key, Object value) {
        if (key != null && value != null) {
            tempMap.put(key, value);
        }
    }

    public Object getTempMapKV(String key) {
        return key == null ? null : tempMap.get(key);
    }

    public Map<String, Object> getTempMap() {
        return tempMap;
    }

    /** Takes the business arguments ("k=v" strings) into the map, the KV string and the bizArg columns. */
    public void updateBizArgMap(String[] bizArgs) {
        if (bizArgs == null) {
            return;
        }
        Map<String, String> kv = UserActionUtils.convertStringArrayToMap(bizArgs);
        if (kv != null) {
            bizArgKVMap.putAll(kv);
            bizArgMap.putAll(kv);
        }
        bizArgKVS = UserActionUtils.convertMapToKVSString(bizArgKVMap);
        for (int i = 0; i < bizArgs.length && i < 10; i++) {
            bizArgSqlFieldsMap.put("bizArg" + (i + 1), bizArgs[i]);
        }
    }

    /** The node table of this node's action type, e.g. dc_userBehavior_pv_node. */
    public String getTableName() {
        return NodeStoreHelper.getTableNameByActionType(actionType);
    }

    private Map<String, Object> makeRow() {
        Map<String, Object> row = new HashMap<>();
        row.put("sessionId", UserActionUtils.stringNotNull(sessionId));
        row.put("bizId", UserActionUtils.stringNotNull(bizId));
        row.put("scene", UserActionUtils.stringNotNull(scene));
        row.put("createTime", createTime);
        row.put("updateTime", updateTime);
        row.put("userId", UserActionUtils.stringNotNull(userId));
        row.put("actionType", UserActionUtils.stringNotNull(actionType));
        row.put("actionName", UserActionUtils.stringNotNull(actionName));
        row.put("actionDuration", actionDuration);
        row.put("actionArgs", UserActionUtils.stringNotNull(actionArgs));
        row.put("bizArgs", UserActionUtils.stringNotNull(bizArgs));
        row.put("isFirstEnter", isFirstEnter ? 1 : 0);
        row.put("fromScene", UserActionUtils.stringNotNull(fromScene));
        row.put("toScene", UserActionUtils.stringNotNull(toScene));
        row.put("reserve1", UserActionUtils.stringNotNull(reserve1));
        row.put("reserve2", UserActionUtils.stringNotNull(reserve2));
        row.put("periodSessionId", UserActionUtils.stringNotNull(periodSessionId));
        row.putAll(bizArgSqlFieldsMap);
        row.put("bizArgKVS", UserActionUtils.stringNotNull(bizArgKVS));
        HashMap<String, Object> special = getSpecialData();
        if (special != null) {
            row.putAll(special);
        }
        return row;
    }

    /** Inserts the node into its table; the new row id, or -1. */
    public long save() {
        String table = getTableName();
        if (table.isEmpty()) {
            return -1;
        }
        baseSaveMap = Collections.synchronizedMap(makeRow());
        Map<String, Object> result = DataCollectorAdapter.getInstance().commit("userBehavior",
                table.substring(TABLE_PREFIX.length()), String.valueOf(createTime), baseSaveMap);
        Object bx = result == null ? null : result.get(DataCollectorAdapter.BX_SEQ_ID);
        if (bx instanceof Long && (Long) bx > 0) {
            seqIdBX = (Long) bx;
        }
        Object id = result == null ? null : result.get("insertedId");
        if (id instanceof Long && (Long) id > 0) {
            seqId = (Long) id;
            baseSaveMap.put("seqId", seqId);
            return seqId;
        }
        return -1;
    }

    /** Writes the node's row again; the rows changed, or -1 for a node never saved. */
    public long update() {
        String table = getTableName();
        if (seqId < 0 || table.isEmpty()) {
            return -1;
        }
        if (bizArgKVMap != null && bizArgKVMap.size() > 0) {
            bizArgKVS = UserActionUtils.convertMapToKVSString(bizArgKVMap);
        }
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> e : makeRow().entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                cv.putNull(e.getKey());
            } else if (v instanceof Long) {
                cv.put(e.getKey(), (Long) v);
            } else if (v instanceof Integer) {
                cv.put(e.getKey(), (Integer) v);
            } else if (v instanceof Float) {
                cv.put(e.getKey(), (Float) v);
            } else {
                cv.put(e.getKey(), String.valueOf(v));
            }
        }
        int rows = DataCollectorAdapter.getInstance().updateWithOnConflict(table, cv, "seqId=" + seqId,
                "seqId=" + seqIdBX, null, 0);
        return rows > 0 ? rows : -1;
    }
}
