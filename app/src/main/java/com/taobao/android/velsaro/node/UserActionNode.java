/*
 * Models one recorded user action as a row of the dc_userBehavior_node table and moves it between
 * its fields, the data collector and the database. save builds a map of the fields, commits it
 * through DataCollectorAdapter and keeps the returned insertedId as seqId, which update then needs
 * to find the row, so a node must be saved before it is updated. The query helpers build SQL text
 * from equality maps and turn each cursor row into a node by column position. uploadSave and
 * uploadUpdate send the saved map or a fresh snapshot as a statistics event when the upload switch
 * is on.
 */
package com.taobao.android.velsaro.node;

import android.content.ContentValues;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.UserActionUtils;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.datacollector.adapter.DataCollectorAdapter;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.android.velsaro.status.GlobalVelsaRo;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class UserActionNode {

    /**
     * Row id from the insert; it stays -1 until save succeeds, and update refuses to run while it
     * is negative.
     */
    public long seqId = -1;

    /**
     * Second id, read from the commit result's bx_seq_id; it stays -1 unless that value is a
     * positive Long, and update passes it as the second where clause.
     */
    public long seqIdBX = -1;

    public String sessionId = "";

    public String bizId = "";

    public String scene = "";

    public long createTime = 0;

    public long updateTime = 0;

    public String userId = "";

    public String actionType = "";

    public String actionName = "";

    public long actionDuration = 0;

    public String actionArgs;

    /**
     * Neither save nor update reads this object; only the actionArgs string is persisted.
     */
    public JSONObject actionArgsJSON;

    public String bizArgs;

    public String fromScene = "";

    public String toScene = "";

    /**
     * Per-node scratch values in a synchronized map, so the put and get helpers can be called from
     * several threads; they are never persisted or uploaded.
     */
    private Map<String, Object> tempMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * When non-empty, update writes this map, converted by convertMapToKVSString, as bizArgs in
     * place of the bizArgs string; save and the upload snapshots ignore it.
     */
    public Map<String, String> bizArgKVMap = new HashMap<>();

    public boolean isFirstEnter = false;

    /**
     * Snapshot from the last save call; it is null until save runs, and while it is null
     * uploadSave sends nothing.
     */
    private Map<String, Object> saveMap;

    /**
     * saveMap is built before the SDK check, so getSaveMap and uploadSave see the fields even when
     * save returns -1 below Lollipop. userId comes from GlobalVelsaRo.userId, not from this node's
     * field, while update writes the field.
     */
    public long save() {
        saveMap = Collections.synchronizedMap(new HashMap<>());
        saveMap.put("sessionId", UserActionUtils.stringNotNull(sessionId));
        saveMap.put("bizId", UserActionUtils.stringNotNull(bizId));
        saveMap.put("scene", UserActionUtils.stringNotNull(scene));
        saveMap.put("createTime", createTime);
        saveMap.put("updateTime", updateTime);
        saveMap.put("userId", UserActionUtils.stringNotNull(GlobalVelsaRo.userId));
        saveMap.put("actionType", UserActionUtils.stringNotNull(actionType));
        saveMap.put("actionName", UserActionUtils.stringNotNull(actionName));
        saveMap.put("actionDuration", actionDuration);
        saveMap.put("actionArgs", UserActionUtils.stringNotNull(actionArgs));
        saveMap.put("bizArgs", UserActionUtils.stringNotNull(bizArgs));
        saveMap.put("isFirstEnter", isFirstEnter ? 1 : 0);
        saveMap.put("fromScene", UserActionUtils.stringNotNull(fromScene));
        saveMap.put("toScene", UserActionUtils.stringNotNull(toScene));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return -1;
        }

        // The commit key is createTime as a decimal string, for example 42 becomes "42".
        Map<String, Object> saveResult = DataCollectorAdapter.getInstance().commit("userBehavior", "node", createTime + "", saveMap);

        // Both ids must arrive boxed as Long; a value of another type, or a missing key, is
        // skipped, and a missing insertedId counts as a failed save.
        Object obj = saveResult.get("insertedId");
        Object obj2 = saveResult.get("bx_seq_id");
        if (obj2 instanceof Long) {
            long seqIdBX = (Long) obj2;
            if (seqIdBX > 0) {
                this.seqIdBX = seqIdBX;
            }
        }
        // seqId is added to saveMap only on success, so uploadSave after a failed save sends the
        // map without it.
        if (obj instanceof Long) {
            long result = (Long) obj;
            if (result > 0) {
                this.seqId = result;
                saveMap.put("seqId", seqId);
                return result;
            }
        }
        VelsaRoMonitor.recordSaveError("node_save", scene, actionType, actionName, saveResult, saveMap);
        TLog.loge("velsaro_track", "UserActionNode", "save fail");
        return -1;
    }

    public Map<String, Object> getSaveMap() {
        return saveMap;
    }

    /**
     * Rewrites the saved row from the current fields and returns the affected-row count. It
     * returns -1 when the node was never saved, when the SDK is below Lollipop, or when no row
     * changed.
     */
    public int update() {
        if (seqId < 0) {
            TLog.loge("velsaro_track", "UserActionNode", "no save so update fail");
            return -1;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return -1;
        }

        ContentValues cv = new ContentValues();
        cv.put("sessionId", UserActionUtils.stringNotNull(sessionId));
        cv.put("bizId", UserActionUtils.stringNotNull(bizId));
        cv.put("scene", UserActionUtils.stringNotNull(scene));
        cv.put("createTime", createTime);
        cv.put("updateTime", updateTime);
        cv.put("userId", UserActionUtils.stringNotNull(userId));
        cv.put("actionType", UserActionUtils.stringNotNull(actionType));
        cv.put("actionName", UserActionUtils.stringNotNull(actionName));
        cv.put("actionDuration", actionDuration);
        cv.put("actionArgs", UserActionUtils.stringNotNull(actionArgs));
        // A map such as {a=1} replaces whatever the bizArgs string holds; a null or empty map
        // falls back to the string.
        if (bizArgKVMap != null && bizArgKVMap.size() > 0) {
            cv.put("bizArgs", UserActionUtils.stringNotNull(UserActionUtils.convertMapToKVSString(bizArgKVMap)));
        } else {
            cv.put("bizArgs", UserActionUtils.stringNotNull(bizArgs));
        }
        cv.put("isFirstEnter", isFirstEnter ? 1 : 0);
        cv.put("fromScene", UserActionUtils.stringNotNull(fromScene));
        cv.put("toScene", UserActionUtils.stringNotNull(toScene));

        // The row is matched by both ids; with seqId 7 and seqIdBX -1 the two clauses are
        // "seqId=7" and "seqId=-1".
        String wherePrivate = "seqId=" + seqId;
        String whereBizID = "seqId=" + seqIdBX;
        int affectedRow = DataCollectorAdapter.getInstance().updateWithOnConflict("dc_userBehavior_node", cv, wherePrivate, whereBizID, null, 0);
        if (affectedRow > 0) {
            cv.put("seqId", seqId);
            return affectedRow;
        }

        VelsaRoMonitor.recordSaveError("node_save", scene, actionType, actionName, null, "write_database_error", "update node error");
        TLog.loge("velsaro_track", "UserActionNode", "update fail");
        return -1;

    }

    /**
     * Builds the upload snapshot from the current fields; unlike update it always uses the bizArgs
     * string, and it includes seqId, which is -1 if the node was never saved.
     */
    private HashMap<String, Object> makeUpdateCurrentMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", UserActionUtils.stringNotNull(sessionId));
        map.put("bizId", UserActionUtils.stringNotNull(bizId));
        map.put("scene", UserActionUtils.stringNotNull(scene));
        map.put("createTime", createTime);
        map.put("updateTime", updateTime);
        map.put("userId", UserActionUtils.stringNotNull(userId));
        map.put("actionType", UserActionUtils.stringNotNull(actionType));
        map.put("actionName", UserActionUtils.stringNotNull(actionName));
        map.put("actionDuration", actionDuration);
        map.put("actionArgs", UserActionUtils.stringNotNull(actionArgs));
        map.put("bizArgs", UserActionUtils.stringNotNull(bizArgs));
        map.put("isFirstEnter", isFirstEnter ? 1 : 0);
        map.put("fromScene", UserActionUtils.stringNotNull(fromScene));
        map.put("toScene", UserActionUtils.stringNotNull(toScene));
        map.put("seqId", seqId);
        return map;
    }

    public static void outPutLog(String sceneLog, UserActionNode node, long seqId) {

    }

    /**
     * Sends a freshly built snapshot, so it shows edits made after save.
     */
    public void uploadUpdate() {

        HashMap<String, Object> nodeMap = makeUpdateCurrentMap();
        if (VelsaRoSwitch.isEnableUserActionUpload() && nodeMap != null) {
            TBS.Ext.commitEvent("User_Action", 19999, "upload_node_update", null, null, "user_action_args=" + JSON.toJSONString(nodeMap));
        }
    }

    /**
     * Sends the map captured by the last save, not the current fields, so later changes appear
     * only through uploadUpdate.
     */
    public void uploadSave() {

        if (VelsaRoSwitch.isEnableUserActionUpload() && saveMap != null) {
            TBS.Ext.commitEvent("User_Action", 19999, "upload_node_save", null, null, "user_action_args=" + JSON.toJSONString(saveMap));
        }
    }

    /**
     * Returns the newest matching node, because a limit of 1 makes getLatestNodes order by seqId
     * descending; returns null when nothing matches or the query fails.
     */
    public static UserActionNode getLatestNode(Map<String, String> equalMaps) {
        ArrayList<UserActionNode> latestNodes = getLatestNodes(equalMaps, 1);
        if (latestNodes != null && latestNodes.size() >= 1) {
            return latestNodes.get(0);
        }
        return null;
    }

    /**
     * An empty scene or sessionId is left out of the filter rather than matched as empty, so
     * getLatestPVNode(null, null) returns the newest pv node of any scene and session.
     */
    public static UserActionNode getLatestPVNode(String scene, String sessionId) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(scene)) {
            map.put("scene", scene);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        map.put("actionType", "pv");
        ArrayList<UserActionNode> latestNodes = getLatestNodes(map, 1);
        if (latestNodes != null && latestNodes.size() >= 1) {
            return latestNodes.get(0);
        }
        return null;
    }

    /**
     * seqId is bound as a query argument. Only the first row is read, and null is returned when
     * the database is unavailable or no row matches.
     */
    public static UserActionNode getNodeBySeqId(String seqId) {
        String[] args = {seqId};
        String sql = "select * from dc_userBehavior_node where seqId=?";
        SQLiteDatabase sqLiteDatabase = NodeStoreHelper.getSqLiteDatabase();
        if (sqLiteDatabase == null) {
            TLog.loge("velsaro_track", "UserActionNode", "getNodeBySeqId sqLiteDatabase null");
            return null;
        }
        Cursor c = sqLiteDatabase.rawQuery(sql, args);
        if (c.getCount() != 0) {
            c.moveToNext();
            UserActionNode node = getUserActionNodeWithCursor(c);
            c.close();
            return node;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * With limit -1 and no time bound the query has no order by clause, so rows come in whatever
     * order the database returns them.
     */
    public static ArrayList<UserActionNode> getLatestNodes(Map<String, String> equalMaps) {
        return getLatestNodes(equalMaps, -1);
    }

    public static ArrayList<UserActionNode> getLatestNodes(Map<String, String> equalMaps, int limitCount) {
        return getLatestNodes(equalMaps, limitCount, -1);
    }

    /**
     * Builds the SQL text from equalMaps through getWhereAndString. It then appends a createTime
     * lower bound when minCreateTime is 0 or more, and an order and limit only when limitCount is
     * positive. It returns null, not an empty list, for no rows, a missing database or any
     * exception. For example, limitCount 3 with minCreateTime 100 appends "createTime>=100" and
     * "order by seqId DESC limit 0,3".
     */
    public static ArrayList<UserActionNode> getLatestNodes(Map<String, String> equalMaps, int limitCount, long minCreateTime) {
        Cursor c = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("select * from dc_userBehavior_node ");
            String whereString = UserActionUtils.getWhereAndString(equalMaps, true);
            builder.append(whereString);

            if (minCreateTime >= 0) {
                // Decides whether the bound starts the where clause or is joined to the equality
                // filters with and.
                if (TextUtils.isEmpty(whereString)) {
                    builder.append(" where ");
                } else {
                    builder.append(" and ");
                }
                builder.append(" createTime>=");
                builder.append(minCreateTime);
                builder.append(" ");
            }

            if (limitCount > 0) {
                builder.append(" order by seqId DESC ");
                builder.append(" limit 0,");
                builder.append(limitCount);
            }
            String sql = builder.toString();

            SQLiteDatabase sqLiteDatabase = NodeStoreHelper.getSqLiteDatabase();
            if (sqLiteDatabase == null) {
                TLog.loge("velsaro_track", "UserActionNode", "getLatestNodes sqLiteDatabase null");
                return null;
            }

            c = sqLiteDatabase.rawQuery(sql, null);
            if (c.getCount() <= 0) {
                c.close();
                return null;
            }
            ArrayList<UserActionNode> result = new ArrayList<>();
            while (c.moveToNext()) {
                UserActionNode userActionNode = getUserActionNodeWithCursor(c);
                result.add(userActionNode);
            }

            c.close();
            return result;
        } catch (Exception e) {
            TLog.loge("velsaro_track", "UserActionNode", "getLatestNodes Exception" + e.getMessage());
            if (c != null) {
                c.close();
            }
            VelsaRoMonitor.recordThrowable("getLatestNodesException", null, null, e);
        }
        return null;
    }

    /**
     * Reads columns by position, so it relies on the table's column order, from seqId at 0 to
     * toScene at 14. The cursor must already be on a row, and it is neither moved nor closed here.
     */
    public static UserActionNode getUserActionNodeWithCursor(Cursor cursor) {
        UserActionNode node = new UserActionNode();
        node.seqId = cursor.getLong(0);
        node.sessionId = cursor.getString(1);
        node.bizId = cursor.getString(2);
        node.scene = cursor.getString(3);
        // The times are read as strings and parsed. A non-numeric value is recorded and leaves
        // that time at 0; if createTime fails to parse, updateTime is not parsed and also stays 0.
        try {
            String createTime = cursor.getString(4);
            String updateTime = cursor.getString(5);
            if (!TextUtils.isEmpty(createTime)) {
                node.createTime = Long.parseLong(createTime);
            }
            if (!TextUtils.isEmpty(updateTime)) {
                node.updateTime = Long.parseLong(updateTime);
            }

        } catch (Exception e) {
            VelsaRoMonitor.recordThrowable("getUserActionNodeWithCursor", null, null, e);
        }
        node.userId = cursor.getString(6);
        node.actionType = cursor.getString(7);
        node.actionName = cursor.getString(8);
        node.actionDuration = cursor.getLong(9);
        node.actionArgs = cursor.getString(10);
        node.bizArgs = cursor.getString(11);
        // Only a stored 1 maps to true, matching save and update, which write 1 or 0.
        node.isFirstEnter = cursor.getInt(12) == 1;
        node.fromScene = cursor.getString(13);
        node.toScene = cursor.getString(14);
        return node;
    }

    public Map<String, Object> getTempMap() {
        return tempMap;
    }

    /**
     * The tempMap null checks keep both helpers from throwing; put replaces any earlier value
     * under the same key.
     */
    public void putTempMapKV(String key, Object value) {
        if (tempMap != null) {
            tempMap.put(key, value);
        }
    }

    public Object getTempMapKV(String key) {
        if (tempMap != null) {
            return tempMap.get(key);
        }
        return null;
    }

}
