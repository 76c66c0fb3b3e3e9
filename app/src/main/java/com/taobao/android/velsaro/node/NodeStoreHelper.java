/*
 * Keeps in-memory caches of user action nodes and reads nodes back from SQLite tables chosen by
 * action type, turning each row into a typed node object. The latest pv nodes live in two
 * insertion-ordered maps, each keyed by scene plus session and also by scene alone; once a map
 * holds 100 entries, it is replaced by a copy holding only the newest 50 before the next put.
 * Every database read goes through one private query builder that adds an optional where clause,
 * an optional createTime lower bound and a newest-first seqId limit, then maps each row by column
 * position. It also sends node data as statistics events when switches allow, and adds sensor
 * readings to action arguments. All maps are plain static fields shared by every caller.
 */
package com.taobao.android.velsaro.node;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.sensor.VelsaRoSensorManager;
import com.taobao.android.velsaro.UserActionUtils;
import com.taobao.android.velsaro.datacollector.adapter.DataCollectorAdapter;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.testutils.JsBridgeBehaviXConfig;
import com.taobao.android.testutils.TestConfigUtils;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class NodeStoreHelper {

    public static final String LAST_ENTER_NODE = "last_enter_node";
    public static final String LAST_TAP_NODE = "last_tap_node";
    public static final String LAST_APP_OUT_NODE = "last_app_out_node";
    public static final String CURRENT_SCROLL_NODE = "current_scroll_node";
    public static final String CURRENT_APP_IN_NODE = "current_app_in_node";

    private static final int NODE_INTERIM_MAX_CAPACITY = 200;

    /**
     * Holds new-table nodes under caller-chosen keys with no size limit; a put with an existing
     * key replaces the node, and an entry stays until removeBaseInterimNode drops it.
     */
    private static Map<String, BaseNode> baseNodeInterimMap = new HashMap<>();
    public static final String TAG = "NodeStoreHelper";

    public static BaseNode getBaseInterimNode(String key) {
        return baseNodeInterimMap.get(key);
    }

    public static void putBaseInterimNode(String key, BaseNode node) {
        baseNodeInterimMap.put(key, node);
    }

    public static void removeBaseInterimNode(String key) {
        baseNodeInterimMap.remove(key);
    }

    /** The same, for the nodes of the old single node table. */
    private static Map<String, UserActionNode> nodeInterimMap = new HashMap<>();

    public static UserActionNode getInterimNode(String key) {
        return nodeInterimMap.get(key);
    }

    public static void putInterimNode(String key, UserActionNode node) {
        nodeInterimMap.put(key, node);
    }

    public static void removeInterimNode(String key) {
        nodeInterimMap.remove(key);
    }

    /** The latest pv nodes of the old node table, kept as latestNewPVNodes keeps the new ones. */
    private static LinkedHashMap<String, UserActionNode> latestPVNodes = new LinkedHashMap<>();

    /**
     * Null scene and session become empty strings, and the key is their concatenation. With a null
     * session the key is the scene alone, which finds the entry addLatestPVNodes writes for any
     * session of that scene; for example, scene "home" with a null session looks up "home". When
     * both are empty, the key is empty and null is returned without a lookup.
     */
    public static UserActionNode getTheLatestPVNodeFromMemory(String scene, String sessionId) {
        if(scene == null) scene = "";
        if(sessionId == null) sessionId = "";
        String key = scene + sessionId;
        if (!TextUtils.isEmpty(key)) {
            return latestPVNodes.get(key);
        }
        return null;
    }

    /** The scene's latest pv node of the old node table, as addLatestPVNodes keeps it in memory. */
    public static UserActionNode getTheLatestPVNode(String scene, String sessionId) {
        return getTheLatestPVNodeFromMemory(scene, sessionId);
    }

    /**
     * Stores the node under scene+session and, when the scene is non-empty, also under the scene
     * alone, so a later scene-only lookup gets the newest pv of that scene in whatever session. A
     * null node or an empty key stores nothing.
     */
    public static void addLatestPVNodes(String scene, String sessionId, UserActionNode node) {
        if(sessionId == null) sessionId = "";
        if(scene == null) scene = "";
        String key = scene + sessionId;
        if (!TextUtils.isEmpty(key) && node != null) {
            // The trim runs before the puts and may hand back a different map object, so the field
            // must be reassigned. One call can add two entries, so the map can briefly hold 101
            // entries before the next call trims it.
            latestPVNodes = getClearLinkedHashMapForHalf(latestPVNodes, 100);
            latestPVNodes.put(key, node);
            if(!TextUtils.isEmpty(scene)){
                latestPVNodes.put(scene, node);
            }
        }
    }

    /**
     * Both the scene+session entry and the scene-only entry are removed. The scene-only entry goes
     * even when a different session wrote it last.
     */
    public static void removeTheLatestVNodeFromMemory(String scene, String sessionId) {
        if(sessionId == null) sessionId = "";
        if(scene == null) scene = "";
        latestPVNodes.remove(scene + sessionId);
        latestPVNodes.remove(scene);
    }

    /** The session of the scene's latest pv in memory (old table), "" when there is none. */
    public static String getLatestPVSessionId(String scene) {
        // A null session makes the lookup key the scene alone, i.e. the entry kept for the scene's
        // most recent pv in any session.
        UserActionNode node = getTheLatestPVNodeFromMemory(scene, null);
        return node == null ? "" : UserActionUtils.stringNotNull(node.sessionId);
    }

    /** The session of the scene's latest pv in memory (new tables), "" when there is none. */
    public static String getLatestNewPVSessionId(String scene) {
        BaseNode node = getTheLatestNewPVNodeFromMemory(scene, null);
        return node == null ? "" : UserActionUtils.stringNotNull(node.sessionId);
    }

    /** Adds the latest location and acceleration to the node's action arguments. */
    public static void addSensorToActionArgs(UserActionNode node) {
        if (node == null) {
            return;
        }
        // Creates the arguments object when absent, so the sensor readings always have an object
        // to go into.
        if (node.actionArgsJSON == null) {
            node.actionArgsJSON = new JSONObject();
        }
        putSensorData(node.actionArgsJSON);
    }

    /**
     * Same as the UserActionNode overload, for nodes of the new tables.
     */
    public static void addSensorToActionArgs(BaseNode node) {
        if (node == null) {
            return;
        }
        if (node.actionArgsJSON == null) {
            node.actionArgsJSON = new JSONObject();
        }
        putSensorData(node.actionArgsJSON);
    }

    /**
     * Each reading is put only when the sensor manager returns one. A null reading leaves any
     * earlier value under that key in place, and a non-null one overwrites it.
     */
    private static void putSensorData(JSONObject actionArgs) {
        JSONObject location = VelsaRoSensorManager.getInstance().getLocation();
        if (location != null) {
            actionArgs.put("location", location);
        }
        JSONObject acce = VelsaRoSensorManager.getInstance().getAcce();
        if (acce != null) {
            actionArgs.put("acce", acce);
        }
    }

    /** The action arguments string as JSON; null when empty or not JSON. */
    public static JSONObject getActionArgs(String actionArgs) {
        if (TextUtils.isEmpty(actionArgs)) {
            return null;
        }
        try {
            return JSON.parseObject(actionArgs);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Midnight at the start of the current day in the device's default time zone, in epoch
     * milliseconds. Callers use it as the createTime lower bound for today's queries.
     */
    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Today's latest node of this scene and action type in the new tables, or null. */
    public static BaseNode getCurrentDayLastBaseNode(String scene, String actionType) {
        HashMap<String, String> whereCondition = new HashMap<>();
        whereCondition.put("scene", scene);
        whereCondition.put("actionType", actionType);
        // The table comes from the action type. With limit 1 the query sorts by seqId descending,
        // so the single row is the one with the highest seqId created since midnight. An unknown
        // action type gives an empty table name.
        ArrayList<BaseNode> nodes = getLatestNodes(getTableNameByActionType(actionType), whereCondition, 1, startOfToday());
        return nodes != null && nodes.size() >= 1 ? nodes.get(0) : null;
    }

    /** Today's latest node of this scene and action type in the old node table, or null. */
    public static UserActionNode getCurrentDayLastUserActionNode(String scene, String actionType) {
        HashMap<String, String> whereCondition = new HashMap<>();
        whereCondition.put("scene", scene);
        whereCondition.put("actionType", actionType);
        // Uses UserActionNode's own query with the same two conditions, limit 1 and the midnight
        // bound.
        ArrayList<UserActionNode> nodes = UserActionNode.getLatestNodes(whereCondition, 1, startOfToday());
        return nodes != null && nodes.size() >= 1 ? nodes.get(0) : null;
    }

    /**
     * Logs the caller's label, the given seqId and the node's scene, type and name; a null node
     * logs nothing.
     */
    public static void outPutLog(String sceneLog, BaseNode node, long seqId) {
        if (node != null) {
            TLog.logd("velsaro_track", TAG, sceneLog + " seqId=" + seqId + " scene=" + node.scene
                    + " actionType=" + node.actionType + " actionName=" + node.actionName);
        }
    }

    /** Sends what the node's save wrote, when the upload switch is on. */
    public static void uploadSave(BaseNode node) {
        // Requires a non-null node, the upload switch and a non-null saved map. The map is
        // serialized to JSON and sent as one event argument prefixed with user_action_args=.
        if (node != null && VelsaRoSwitch.isEnableUserActionUpload() && node.getSavedMap() != null) {
            TBS.Ext.commitEvent("User_Action", 19999, "upload_node_save", null, null, "user_action_args=" + JSON.toJSONString(node.getSavedMap()));
        }
    }

    /** Sends the node's updated values, when the upload switch is on. */
    public static void uploadUpdate(BaseNode node) {
        if (node != null && VelsaRoSwitch.isEnableUserActionUpload()) {
            // Collects the node's identity, timing and argument fields into one map and sends it
            // as JSON in a single upload_node_update event.
            HashMap<String, Object> map = new HashMap<>();
            map.put("seqId", node.seqId);
            map.put("sessionId", UserActionUtils.stringNotNull(node.sessionId));
            map.put("scene", UserActionUtils.stringNotNull(node.scene));
            map.put("actionType", UserActionUtils.stringNotNull(node.actionType));
            map.put("actionName", UserActionUtils.stringNotNull(node.actionName));
            map.put("createTime", node.createTime);
            map.put("updateTime", node.updateTime);
            map.put("actionDuration", node.actionDuration);
            map.put("actionArgs", UserActionUtils.stringNotNull(node.actionArgs));
            TBS.Ext.commitEvent("User_Action", 19999, "upload_node_update", null, null, "user_action_args=" + JSON.toJSONString(map));
        }
    }

    /** Sends one app visit (its arguments and start time), when the upload switch is on. */
    public static void uploadVisit(JSONObject actionArgs, long startTime) {
        if (VelsaRoSwitch.isEnableUserActionUpload()) {
            // startTime goes in first and the arguments' keys are copied over it, so an argument
            // that is itself named startTime replaces the given value.
            HashMap<String, Object> map = new HashMap<>();
            map.put("startTime", startTime);
            if (actionArgs != null) {
                map.putAll(actionArgs);
            }
            TBS.Ext.commitEvent("User_Action", 19999, "upload_visit", null, null, "user_action_args=" + JSON.toJSONString(map));
        }
    }

    /**
     * Latest pv nodes of the new tables, kept in insertion order so the trim can drop the oldest
     * half. Keys are scene+session and scene alone, as addLatestNewPVNodes writes them.
     */
    private static LinkedHashMap<String, BaseNode> latestNewPVNodes = new LinkedHashMap<>();

    /**
     * Same key rule as the old-table lookup: nulls become empty strings, and an empty key gives
     * null.
     */
    public static BaseNode getTheLatestNewPVNodeFromMemory(String scene, String sessionId) {
        if(scene == null) scene = "";
        if(sessionId == null) sessionId = "";
        String key = scene + sessionId;
        if (!TextUtils.isEmpty(key)) {
            BaseNode theLatestNewPVNode = latestNewPVNodes.get(key);
            if (theLatestNewPVNode != null) {
                return theLatestNewPVNode;
            }
        }
        return null;
    }

    /**
     * Looks in memory first, then queries the pv table. A node found in the database is returned
     * as is and is not put back into memory.
     */
    public static BaseNode getTheLatestNewPVNode(String scene, String sessionId) {
        BaseNode node = getTheLatestNewPVNodeFromMemory(scene, sessionId);
        if (node != null) {
            return node;
        }
        //get from db cache
        node = getLatestPVNodeFromDB(scene, sessionId);
        if (node != null) {
            return node;
        }
        return null;
    }

    /**
     * Mirrors addLatestPVNodes for new-table nodes: the trim runs first, then the puts under
     * scene+session and, for a non-empty scene, under the scene alone.
     */
    public static void addLatestNewPVNodes(String scene, String sessionId, BaseNode node) {
        if(sessionId == null) sessionId = "";
        if(scene == null) scene = "";
        String key = scene + sessionId;
        if (!TextUtils.isEmpty(key) && node != null) {
            // Must be reassigned, since a map at 100 or more entries comes back as a new trimmed
            // copy.
            latestNewPVNodes = getClearLinkedHashMapForHalf(latestNewPVNodes, 100);
            latestNewPVNodes.put(key, node);
            if(!TextUtils.isEmpty(scene)){
                //同时以单独的scene为key保存
                latestNewPVNodes.put(scene, node);
            }
        }
    }

    /**
     * Below maxSize, or for a null map, the same map comes back untouched. At maxSize or more, the
     * map is copied and entries are removed from the front of the insertion order until half of
     * maxSize remain. For example, with maxSize 100 and 101 entries, the first 51 inserted go and
     * the last 50 stay. Re-putting an existing key keeps its old place in the order, so such an
     * entry can be dropped even if it was written recently.
     */
    private static <K, V> LinkedHashMap<K, V> getClearLinkedHashMapForHalf(LinkedHashMap<K, V> rawLinkedHashMap, int maxSize) {
        if (rawLinkedHashMap != null && rawLinkedHashMap.size() >= maxSize) { // 只有当Map里面的entry达到指定的数量后才开始做截取。
            // Removing from a copy leaves the caller's map unchanged, so only an assigned result
            // takes effect.
            LinkedHashMap<K, V> newLinkedHashMap = new LinkedHashMap<>(rawLinkedHashMap);
            Iterator<Map.Entry<K, V>> iterator = newLinkedHashMap.entrySet().iterator();
            int size = newLinkedHashMap.size();
            int halfMaxSize = maxSize / 2;
            //只保留linkedHashMap的后面的一半
            while (iterator.hasNext() && size > halfMaxSize) {
                iterator.next();
                iterator.remove();
                size--;
            }
            return newLinkedHashMap;
        }
        return rawLinkedHashMap;
    }

    /**
     * Removes both the scene+session entry and the scene-only entry, as the old-table remover
     * does.
     */
    public static void removeTheLatestNewPVNodeFromMemory(String scene, String sessionId) {
        if(sessionId == null) sessionId = "";
        if(scene == null) scene = "";
        String key = scene + sessionId;
        latestNewPVNodes.remove(key);
        //同时移除以单独的scene为key的记录
        latestNewPVNodes.remove(scene);
    }

    /**
     * An empty scene or session is left out of the condition, so a null session matches any
     * session of the scene and a null scene matches any scene. actionType is always pv, and
     * getLatestNode asks for the single row with the highest seqId.
     */
    private static BaseNode getLatestPVNodeFromDB(String scene, String sessionId) {
        HashMap<String, String> whereCondition = new HashMap<>();
        if (!TextUtils.isEmpty(scene)) {
            whereCondition.put("scene", scene);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            whereCondition.put("sessionId", sessionId);
        }
        whereCondition.put("actionType", "pv");
        return getLatestNode(getTableNameByActionType("pv"), whereCondition);
    }

    //根据不同场景查询数据库
    public static ArrayList<BaseNode> getLatestNodes(String tableName, Map<String, String> whereCondition, int limitCount) {
        // A time bound of -1 means no createTime filter.
        return getLatestNodes(tableName, whereCondition, limitCount, -1);
    }

    public static ArrayList<BaseNode> getLatestNodes(String tableName, String whereString, int limitCount) {
        return getLatestNodes(tableName, whereString, limitCount, -1);
    }

    public static ArrayList<BaseNode> getLatestNodes(String tableName, Map<String, String> whereCondition, int limitCount, long latestCreateTime) {
        // The map form passes a null where string; the private builder turns a non-empty map into
        // the where clause.
        return NodeStoreHelper.getLatestNodes(tableName, whereCondition, null, limitCount, latestCreateTime);
    }

    public static ArrayList<BaseNode> getLatestNodes(String tableName, String whereString, int limitCount, long latestCreateTime) {
        return NodeStoreHelper.getLatestNodes(tableName, null, whereString, limitCount, latestCreateTime);
    }

    /**
     * Builds "select * from <table> ", then the optional where clause, createTime bound and limit.
     * Returns null when the database is missing, the result is empty or any exception is thrown,
     * so callers see either null or a list with at least one element.
     */
    private static ArrayList<BaseNode> getLatestNodes(String tableName, Map<String, String> whereCondition, String whereString, int limitCount, long latestCreateTime) {
        Cursor c = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ");
            sql.append(tableName);
            sql.append(" ");
            if (whereCondition != null && whereCondition.size() > 0) {
                // A non-empty map replaces any where string given alongside it. The where text is
                // appended as is, and the bound below is joined to it with " and ", so a
                // caller-supplied string must carry its own where keyword.
                whereString = UserActionUtils.getWhereAndString(whereCondition, true);
            } else if (TextUtils.isEmpty(whereString)) {
                whereString = null;
            }

            if (!TextUtils.isEmpty(whereString)) {
                sql.append(whereString);
            }

            // A negative value, such as the -1 of the shorter overloads, adds no bound; zero or
            // more adds createTime>= that value. Passing startOfToday() keeps only rows created
            // since midnight.
            if (latestCreateTime >= 0) {
                if (TextUtils.isEmpty(whereString)) {
                    sql.append(" where ");
                } else {
                    sql.append(" and ");
                }
                sql.append(" createTime>=");
                sql.append(latestCreateTime);
                sql.append(" ");
            }

            // Only a positive limit adds the seqId DESC order; without one, no order by is added,
            // and rows come in whatever order the query yields.
            if (limitCount > 0) {
                sql.append(" order by seqId DESC");
                sql.append(" limit 0,");
                sql.append(limitCount);
            }

            String mSql = sql.toString();

            // The database is fetched on every call; when it is null, the read is logged and
            // skipped.
            SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
            if (sqLiteDatabase == null) {
                TLog.loge("velsaro_track", TAG, "getLatestNodes sqLiteDatabase null");
                return null;
            }
            c = sqLiteDatabase.rawQuery(mSql, null);

            // An empty result closes the cursor and gives null rather than an empty list.
            if (c.getCount() <= 0) {
                c.close();

                return null;
            }

            ArrayList<BaseNode> nodesList = new ArrayList<>();
            while (c.moveToNext()) {
                // Rows are mapped by table name; a table with no node type puts null elements in
                // the list.
                nodesList.add(NodeStoreHelper.getUserActionNodeWithCursor(tableName, c));
            }
            c.close();
            return nodesList;
        } catch (Exception ex) {
            // Any failure closes the cursor if it was opened, logs the failure and records it with
            // the monitor, then falls through to return null.
            TLog.loge("velsaro_track", TAG, "getLatestNodes Exception" + ex.getMessage());
            if (c != null) {
                c.close();
            }
            VelsaRoMonitor.recordThrowable("getLatestNodesException", null, null, ex);
        }
        return null;
    }

    /**
     * No limit and no time bound: every matching row, in no set order.
     */
    public static ArrayList<BaseNode> getLatestNodes(String tableName, Map<String, String> whereCondition) {
        return getLatestNodes(tableName, whereCondition, -1);
    }

    public static ArrayList<BaseNode> getLatestNodes(String tableName, String whereCondition) {
        return getLatestNodes(tableName, whereCondition, -1);
    }

    /**
     * Limit 1 with seqId descending gives the row with the highest seqId, or null when none match
     * or the query fails.
     */
    public static BaseNode getLatestNode(String tableName, Map<String, String> whereCondition) {
        ArrayList<BaseNode> nodes = getLatestNodes(tableName, whereCondition, 1);
        if (nodes != null && nodes.size() >= 1) {
            return nodes.get(0);
        } else {
            return null;
        }
    }

    /**
     * The seqId is passed as a bound query argument, and only the first matching row is mapped.
     * This method has no exception handling of its own, so a query failure reaches the caller.
     */
    public static BaseNode getNodeBySeqId(String tableName, String seqId) {
        String[] whereArgs = new String[1];
        whereArgs[0] = seqId;

        SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
        if (sqLiteDatabase == null) {
            TLog.loge("velsaro_track", TAG, "getNodeBySeqId sqLiteDatabase null");
            return null;
        }
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + tableName + " where seqId=?", whereArgs);
        // moveToNext places the cursor on the first row before its columns are read.
        if (cursor.getCount() != 0) {
            cursor.moveToNext();
            BaseNode node = getUserActionNodeWithCursor(tableName, cursor);
            cursor.close();
            return node;
        } else {
            cursor.close();
            return null;
        }
    }

    //cursor对象转bean，初始化
    public static BaseNode getUserActionNodeWithCursor(String tableName, Cursor cursor) {
        // Columns are read by fixed position: 0 to 17 are the common fields, 18 to 27 the ten
        // bizArg values, 28 bizArgKVS, and 29 onward the expose- or scroll-only fields. Each
        // table's column order must match these positions. A table name with no node type, the ipv
        // table among them, gives null.
        BaseNode baseNode = getNewNodeByTableName(tableName);
        if (baseNode == null) {
            return null;
        }

        baseNode.seqId = cursor.getLong(0);
        baseNode.sessionId = cursor.getString(1);
        baseNode.bizId = cursor.getString(2);
        baseNode.scene = cursor.getString(3);
        // Times are stored as strings, and an empty one leaves the field at its default. A
        // non-numeric value is swallowed so the rest of the row is still read, but a bad
        // createTime also skips updateTime.
        try {
            String createTimeStr = cursor.getString(4);
            String udpateTimeStr = cursor.getString(5);
            if (!TextUtils.isEmpty(createTimeStr)) {
                baseNode.createTime = Long.parseLong(createTimeStr);
            }

            if (!TextUtils.isEmpty(udpateTimeStr)) {
                baseNode.updateTime = Long.parseLong(udpateTimeStr);
            }
        } catch (Exception ex) {

        }
        baseNode.userId = cursor.getString(6);
        baseNode.actionType = cursor.getString(7);
        baseNode.actionName = cursor.getString(8);
        baseNode.actionDuration = cursor.getLong(9);
        baseNode.actionArgs = cursor.getString(10);
        baseNode.bizArgs = cursor.getString(11);
        // Stored as an integer, and only 1 counts as true.
        baseNode.isFirstEnter = (cursor.getInt(12) == 1);
        baseNode.fromScene = cursor.getString(13);
        baseNode.toScene = cursor.getString(14);
        baseNode.reserve1 = cursor.getString(15);
        baseNode.reserve2 = cursor.getString(16);
        baseNode.periodSessionId = cursor.getString(17);
        baseNode.bizArgSqlFieldsMap = getBizArgMapByCursor(cursor);
        baseNode.bizArgKVS = cursor.getString(28);

        // Adds the type-specific columns for expose and scroll nodes; other node types come back
        // unchanged.
        return getSpecialDataByCursor(cursor, baseNode);
    }

    //cursor转为动态bizMap
    private static HashMap<String, Object> getBizArgMapByCursor(Cursor cursor) {
        // bizArg1 to bizArg10 take columns 18 to 27 in order, and values may be null.
        HashMap<String, Object> bizArgSqlFieldsMap = new HashMap<>();
        bizArgSqlFieldsMap.put("bizArg1", cursor.getString(18));
        bizArgSqlFieldsMap.put("bizArg2", cursor.getString(19));
        bizArgSqlFieldsMap.put("bizArg3", cursor.getString(20));
        bizArgSqlFieldsMap.put("bizArg4", cursor.getString(21));
        bizArgSqlFieldsMap.put("bizArg5", cursor.getString(22));
        bizArgSqlFieldsMap.put("bizArg6", cursor.getString(23));
        bizArgSqlFieldsMap.put("bizArg7", cursor.getString(24));
        bizArgSqlFieldsMap.put("bizArg8", cursor.getString(25));
        bizArgSqlFieldsMap.put("bizArg9", cursor.getString(26));
        bizArgSqlFieldsMap.put("bizArg10", cursor.getString(27));
        return bizArgSqlFieldsMap;
    }

    //cursor转为动态具体对象,sqlite->beantype
    private static BaseNode getSpecialDataByCursor(Cursor cursor, BaseNode baseNode) {
        // Expose rows carry seven extra columns, 29 to 35, and scroll rows carry six, 29 to 34.
        if (baseNode instanceof ExposeNode) {
            ((ExposeNode) baseNode).exposeSeries = cursor.getString(29);
            // An empty end time leaves exposeEndTime at its default.
            String expouseEndTimeStr = cursor.getString(30);
            if (!TextUtils.isEmpty(expouseEndTimeStr)) {
                ((ExposeNode) baseNode).exposeEndTime = Long.parseLong(expouseEndTimeStr);
            }
            ((ExposeNode) baseNode).stayMaxArea = cursor.getFloat(31);
            ((ExposeNode) baseNode).halfAreaDuration = cursor.getInt(32);
            ((ExposeNode) baseNode).actionArg1 = cursor.getString(33);
            ((ExposeNode) baseNode).actionArg2 = cursor.getString(34);
            ((ExposeNode) baseNode).actionArg3 = cursor.getString(35);
        } else if (baseNode instanceof ScrollNode) {
            // An empty end time leaves scrollEndTime at its default.
            String scrollEndTimeStr = cursor.getString(29);
            if (!TextUtils.isEmpty(scrollEndTimeStr)) {
                ((ScrollNode) baseNode).scrollEndTime = Long.parseLong(scrollEndTimeStr);
            }
            ((ScrollNode) baseNode).scrollSpeedX = cursor.getFloat(30);
            ((ScrollNode) baseNode).scrollSpeedY = cursor.getFloat(31);
            ((ScrollNode) baseNode).actionArg1 = cursor.getString(32);
            ((ScrollNode) baseNode).actionArg2 = cursor.getString(33);
            ((ScrollNode) baseNode).actionArg3 = cursor.getString(34);
        }

        return baseNode;
    }

    /**
     * Maps each of the five node tables to a new empty node of its type. Any other name, including
     * the ipv table and an empty string, gives null.
     */
    public static BaseNode getNewNodeByTableName(String tableName) {
        if (TextUtils.equals(tableName, NodeStoreHelper.EXPOSE_TABLE_NAME)) {
            return new ExposeNode();
        } else if (TextUtils.equals(tableName, NodeStoreHelper.SCROLL_TABLE_NAME)) {
            return new ScrollNode();
        } else if (TextUtils.equals(tableName, NodeStoreHelper.TAP_TABLE_NAME)) {
            return new TapNode();
        } else if (TextUtils.equals(tableName, NodeStoreHelper.PV_TABLE_NAME)) {
            return new PVNode();
        } else if (TextUtils.equals(tableName, NodeStoreHelper.REQUEST_TABLE_NAME)) {
            return new RequestNode();
        }
        return null;
    }

    /**
     * pv, leave, appIn and appOut share the pv table. Any other type, including null, gives an
     * empty string rather than null.
     */
    public static String getTableNameByActionType(String actionType) {
        if (TextUtils.equals(actionType, "expose")) {
            return NodeStoreHelper.EXPOSE_TABLE_NAME;
        } else if (TextUtils.equals(actionType, "scroll")) {
            return NodeStoreHelper.SCROLL_TABLE_NAME;
        } else if (TextUtils.equals(actionType, "tap")) {
            return NodeStoreHelper.TAP_TABLE_NAME;
        } else if (TextUtils.equals(actionType, "pv") ||
                TextUtils.equals(actionType, "leave") ||
                TextUtils.equals(actionType, "appIn") ||
                TextUtils.equals(actionType, "appOut")) {
            return NodeStoreHelper.PV_TABLE_NAME;
        } else if (TextUtils.equals(actionType, "request")) {
            return NodeStoreHelper.REQUEST_TABLE_NAME;
        }

        return "";
    }

    public static final String EXPOSE_TABLE_NAME = "dc_userBehavior_expose_node";

    public static final String SCROLL_TABLE_NAME = "dc_userBehavior_scroll_node";

    public static final String TAP_TABLE_NAME = "dc_userBehavior_tap_node";

    public static final String PV_TABLE_NAME = "dc_userBehavior_pv_node";

    public static final String IPV_TABLE_NAME = "dc_userBehavior_ipv";

    public static final String REQUEST_TABLE_NAME = "dc_userBehavior_request_node";

    //判断activity是否正在结束
    public static boolean isActivityDestroy(Object activityContext) {
        // True only for an Activity that is finishing; any other object, including null, gives
        // false.
        if (activityContext instanceof Activity) {
            Activity activity = ((Activity) activityContext);
            if (activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    //UT引流
    public static void uploadVelsaRoDataToUT(Map<String, Object> behaviMap, String type) {
        // Checks run in this order: a null map, then the real-time debug switch, then, for
        // BehaviOriginEdge data only, the bridge config switch. Any closed check returns without
        // sending anything.
        if (behaviMap == null) {
            return;
        }
        //开关关闭
        if (!TestConfigUtils.getInstance().isEnableRealTimeUtDebug()) {
            return;
        }
        //只在开启相关开关后才进行Edge数据的引流
        if ("BehaviOriginEdge".equals(type) && !JsBridgeBehaviXConfig.isEnableRealTimeUtDebug()) {
            return;
        }
        try {
            if (type != null) {
                // Writes the type into the caller's map as both key and value, so the map passed
                // in is changed and the type travels inside the JSON.
                behaviMap.put(type, type);
            }
            String behaviDataJsonString = JSON.toJSONString(behaviMap);
            // The one-argument encode uses the platform's default charset. The encoded JSON is
            // then prefixed with BehaviData= to form the event argument.
            String behaviJson = URLEncoder.encode(behaviDataJsonString);
            String behaviJsonString = "BehaviData=" + behaviJson;

            //UT引流
            String arg4 = "";
            // arg4 labels the event. For BehaviOriginNode it is actionType|scene, or
            // actionType|scene|actionName when a name is present, e.g. tap|home|buy, and a missing
            // value prints as null. BehaviFeatureIPV gives IPV, and every other type leaves it
            // empty.
            if ("BehaviOriginNode".equals(type)) {
                String scene = (String) behaviMap.get("scene");
                String actionType = (String) behaviMap.get("actionType");
                String actionName = (String) behaviMap.get("actionName");
                if (TextUtils.isEmpty(actionName)) {
                    arg4 = String.format("%s|%s", actionType, scene);
                } else {
                    arg4 = String.format("%s|%s|%s", actionType, scene, actionName);
                }
            } else if ("BehaviFeatureIPV".equals(type)) {
                arg4 = "IPV";
            }
            TBS.Ext.commitEvent("Mobile_Intelligent", 19998, "VelsaRo", arg4, type, new String[]{behaviJsonString});

            //引流mtop
            if (JsBridgeBehaviXConfig.isEnableRealTimeMTopDebug()) {
                // When the mtop debug switch is on, the raw JSON, not the URL-encoded one, is also
                // sent with the debug key and an uploadSource of BXLog.
                String bxLogMtopDebugKey = JsBridgeBehaviXConfig.getBXLogMtopDebugKey();
                Map<String, String> additionalInfo = new HashMap<>(2);
                additionalInfo.put("debugKey", bxLogMtopDebugKey);
                //标记来源
                additionalInfo.put("uploadSource", "BXLog");
                DebugUtil.uploadToMtopForBX("VelsaRo", arg4, type, behaviDataJsonString, additionalInfo);
            }

        } catch (Throwable ex) {
            // Any error while encoding or sending is recorded with the monitor and not rethrown.
            VelsaRoMonitor.recordThrowable("bx_ut_upload_error", null, null, ex);
        }
    }

    /**
     * Every database read in this class goes through this getter; it may return null, and each
     * caller here checks for that.
     */
    public static SQLiteDatabase getSqLiteDatabase() {
        return DataCollectorAdapter.getInstance().getDB();
    }
}
