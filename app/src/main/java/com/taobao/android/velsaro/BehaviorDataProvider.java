/*
 * Reads stored user-behaviour rows for a scene and business id, groups them by session and action
 * type into fastjson objects, and delivers the result to a callback. The public entry point checks
 * a switch and posts a runnable. The runnable picks the latest first-enter page views and can keep
 * only those whose page view a set number of steps back matches a given scene and bizId. For each
 * kept session it runs one SQL query per action type and groups the rows by action name. Failure
 * or no matching page views delivers null, through onBridgeDataBack for bridge callbacks or
 * onDataBack otherwise.
 */
package com.taobao.android.velsaro;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.calback.GetActionsCallback;
import com.taobao.android.velsaro.calback.GetBridgeActionCallback;
import com.taobao.android.velsaro.node.BaseNode;
import com.taobao.android.velsaro.node.VelsaRoNewEdge;
import com.taobao.android.velsaro.node.NodeStoreHelper;
import com.taobao.android.velsaro.safe.VelsaRoStoreHelper;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class BehaviorDataProvider {
    public static final int NOT_NEED_QUERY_COUNT = -1;
    public static final long NOT_NEED_QUERY_TIME = -1L;
    /**
     * Default action types used when the caller passes none; each is mapped to its own table
     * through NodeStoreHelper.getTableNameByActionType.
     */
    private static String[] ALL_ACTION_TYPES = new String[]{"pv", "leave", "expose", "tap", "scroll", "request"};

    public BehaviorDataProvider() {
    }

    /**
     * When the user-track switch is off, the null callback fires at once on the calling thread.
     * Otherwise the work runs in a runnable handed to VelsaRoStoreHelper.postRunnable, so the
     * callback comes later from that runnable. actionsCallback must be non-null, since every path
     * ends in a call on it.
     */
    public static void getUserPageViewActions(final String scene, final String bizId, final String[] actionTypes, final String[] actionNames, final int backwardSteps, final String backwardScene, final String backwardBizId, final int limitCount, final long startTimestamp, final long endTimestamp, final int actionLimitCount, final GetActionsCallback actionsCallback) {
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            getActionsCallbackNull(actionsCallback);
        } else {
            Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        // Copied into a local because the captured parameter is final and may be
                        // raised to 1 below.
                        int backwardSteps1 = backwardSteps;
                        HashMap<String, String> whereParams = new HashMap<>();
                        whereParams.put("scene", scene);
                        whereParams.put("bizId", bizId);
                        whereParams.put("actionType", "pv");
                        // Only first-enter page views are fetched, one per visit, and limitCount
                        // caps how many visits are examined.
                        whereParams.put("isFirstEnter", "1");
                        JSONArray pvs = new JSONArray();
                        ArrayList<BaseNode> latestPVs = NodeStoreHelper.getLatestNodes("dc_userBehavior_pv_node", whereParams, limitCount);
                        if (latestPVs != null && latestPVs.size() > 0) {
                            boolean isOnlyGetScene = true;
                            // A non-empty backwardScene turns on the backward filter. A step count
                            // of zero or less is raised to 1, so the direct predecessor page view
                            // is compared.
                            if (!TextUtils.isEmpty(backwardScene)) {
                                isOnlyGetScene = false;
                                if (backwardSteps1 <= 0) {
                                    backwardSteps1 = 1;
                                }
                            }

                            for (BaseNode latestPV : latestPVs) {
                                if (!isOnlyGetScene) {
                                    // The page view's seqId serves as the right-hand node id for
                                    // the edge walk.
                                    BaseNode backWardNode = BehaviorDataProvider.getBackWardEnterNode("" + latestPV.seqId, backwardSteps1);
                                    // Both scene and bizId must match exactly. Since
                                    // TextUtils.equals treats two nulls as equal, a null
                                    // backwardBizId matches only a node whose bizId is null.
                                    if (backWardNode == null || !TextUtils.equals(backWardNode.scene, backwardScene) || !TextUtils.equals(backWardNode.bizId, backwardBizId)) {
                                        continue;
                                    }
                                }

                                // A session that yields null or an empty object is left out of the
                                // array.
                                JSONObject pv = BehaviorDataProvider.getUserPageViewActions(latestPV.sessionId, scene, bizId, actionTypes, actionNames, startTimestamp, endTimestamp, actionLimitCount);
                                if (pv != null && pv.size() > 0) {
                                    pvs.add(pv);
                                }
                            }

                            // Bridge callbacks receive an org.json array built by re-parsing the
                            // fastjson text.
                            if (actionsCallback instanceof GetBridgeActionCallback) {
                                String jsonString = pvs.toJSONString();
                                org.json.JSONArray jsBridgeArray = new org.json.JSONArray(jsonString);
                                ((GetBridgeActionCallback) actionsCallback).onBridgeDataBack(jsBridgeArray);
                            } else {
                                actionsCallback.onDataBack(pvs);
                            }

                            // Returning here means that if the backward filter drops every visit,
                            // the callback gets an empty array rather than null.
                            return;
                        }

                        // Reached only when no first-enter page view matched the scene and bizId.
                        BehaviorDataProvider.getActionsCallbackNull(actionsCallback);
                    } catch (Exception e) {
                        BehaviorDataProvider.getActionsCallbackNull(actionsCallback);
                        VelsaRoStoreHelper.recordFailureAction(e, scene, "getUserPageViewActions", "getUserPageViewActions");
                    }

                }
            };
            VelsaRoStoreHelper.postRunnable(runnable, scene, "getUserPageViewActions", "getUserPageViewActions");
        }
    }

    /**
     * Walks pv-to-pv edges backwards, one edge per step, moving from each edge's right node to its
     * left node. For example, with 2 steps from node 50, edges 42→50 and then 37→42 lead to node
     * 37, which is then loaded. The result is null for an empty id or when the chain ends early. A
     * count of exactly 0 returns the starting node itself, and a negative count returns null.
     */
    public static BaseNode getBackWardEnterNode(String rightNodeId, int backWardSteps) {
        BaseNode node = null;
        String lastRightNodeId = rightNodeId;
        if (!TextUtils.isEmpty(rightNodeId)) {
            while (backWardSteps > 0) {
                ArrayList<VelsaRoNewEdge> velsaRoEdges = VelsaRoNewEdge.getEdge(null, lastRightNodeId, "pv", null, "pv", null, 1);
                // Breaking leaves backWardSteps above zero, so the lookup below is skipped and
                // null is returned.
                if (velsaRoEdges == null || velsaRoEdges.size() != 1) {
                    break;
                }

                VelsaRoNewEdge backWardVelsaRoEdge = velsaRoEdges.get(0);
                lastRightNodeId = "" + backWardVelsaRoEdge.leftNode;
                --backWardSteps;
            }

            if (backWardSteps == 0) {
                node = NodeStoreHelper.getNodeBySeqId("dc_userBehavior_pv_node", lastRightNodeId);
            }

            return node;
        } else {
            return node;
        }
    }

    /**
     * Delivers a null result through whichever callback method fits the callback's type.
     */
    private static void getActionsCallbackNull(GetActionsCallback actionsCallback) {
        if (actionsCallback instanceof GetBridgeActionCallback) {
            ((GetBridgeActionCallback) actionsCallback).onBridgeDataBack(null);
        } else {
            actionsCallback.onDataBack(null);
        }

    }

    /**
     * Returns null when the session has no page view for this scene and bizId, so the caller skips
     * that session. Otherwise it returns an object keyed by action type. Note that bizId only
     * narrows this check; the per-type queries filter by scene, session and type.
     */
    private static JSONObject getUserPageViewActions(String sessionId, String scene, String bizId, String[] actionTypes, String[] actionNames, long startTimestamp, long endTimestamp, int actionLimitCount) {
        HashMap<String, String> whereParams = new HashMap<>();
        whereParams.put("scene", scene);
        whereParams.put("bizId", bizId);
        whereParams.put("actionType", "pv");
        whereParams.put("sessionId", sessionId);
        ArrayList<BaseNode> latestPVs = NodeStoreHelper.getLatestNodes("dc_userBehavior_pv_node", whereParams);
        JSONObject allActions;
        if (latestPVs != null && latestPVs.size() > 0) {
            allActions = new JSONObject();
            // A null or empty array falls back to all six default types.
            if (actionTypes == null || actionTypes.length == 0) {
                actionTypes = ALL_ACTION_TYPES;
            }

            if (actionTypes != null && actionTypes.length > 0) {
                int length = actionTypes.length;

                for (int i = 0; i < length; ++i) {
                    String actionType = actionTypes[i];
                    // An empty table name makes the query helper return null, and the grouping
                    // step then yields null, so the type gets no key.
                    String tableName = NodeStoreHelper.getTableNameByActionType(actionType);
                    List<BaseNode> baseNodes = getNodeByTypeAndName(tableName, actionType, sessionId, scene, actionNames, startTimestamp, endTimestamp, actionLimitCount);
                    JSONObject actionTypeJSON = getDataWithActionType(baseNodes);
                    // If a type appears twice in actionTypes, the first non-null result is kept.
                    if (allActions.getJSONObject(actionType) == null && actionTypeJSON != null) {
                        allActions.put(actionType, actionTypeJSON);
                    }
                }

                return allActions;
            } else {
                return allActions;
            }
        } else {
            allActions = null;
            return allActions;
        }
    }

    /**
     * Builds a parameterised SELECT over one action table. For example, actionNames ["a","b"] adds
     * " and actionName in (?,?)" with arguments scene, session, type, a, b. The page-view table
     * ignores the name, time and limit filters and returns all of the session's rows, newest seqId
     * first.
     */
    private static List<BaseNode> getNodeByTypeAndName(String tableName, String actionType, String sessionId, String scene, String[] actionNames, long startTimestamp, long endTimestamp, int actionLimitCount) {
        List<BaseNode> baseNodes = null;
        if (TextUtils.isEmpty(tableName)) {
            return baseNodes;
        } else {
            StringBuilder paramsStringBuilder = new StringBuilder();
            // Caller-supplied values are bound as query arguments instead of being written into the SQL text
            List<String> selectionArgs = new ArrayList<>();
            paramsStringBuilder.append("select * from ").append(tableName).append(" where scene=?").append(" and sessionId=?").append(" and actionType=?");
            // String.valueOf turns a null argument into the text "null", so a null scene matches
            // that literal text, not SQL NULL.
            selectionArgs.add(String.valueOf(scene));
            selectionArgs.add(String.valueOf(sessionId));
            selectionArgs.add(String.valueOf(actionType));
            if (!TextUtils.equals(tableName, "dc_userBehavior_pv_node")) {
                if (actionNames != null && actionNames.length > 0) {
                    StringBuilder actionNamesString = new StringBuilder();

                    for (int i = 0; i < actionNames.length; ++i) {
                        String actionName = actionNames[i];
                        actionNamesString.append("?");
                        selectionArgs.add(String.valueOf(actionName));
                        if (i + 1 < actionNames.length) {
                            actionNamesString.append(",");
                        }
                    }

                    String actionNamesContent = actionNamesString.toString();
                    if (!TextUtils.isEmpty(actionNamesContent)) {
                        paramsStringBuilder.append(" and actionName").append(" in ").append("(").append(actionNamesContent).append(")");
                    }
                }

                // The time filter applies only when both bounds are positive; the numbers are
                // appended as literal longs.
                if (startTimestamp > 0L && endTimestamp > 0L) {
                    paramsStringBuilder.append(" and createTime>=").append(startTimestamp).append(" and createTime<=").append(endTimestamp);
                }

                // A positive limit keeps the newest rows only; for example, 5 gives "limit 0,5".
                if (actionLimitCount > 0) {
                    paramsStringBuilder.append(" order by seqId DESC limit 0,").append(actionLimitCount);
                } else {
                    paramsStringBuilder.append(" order by seqId DESC");
                }
            } else {
                paramsStringBuilder.append(" order by seqId DESC");
            }

            String sql = paramsStringBuilder.toString();
            SQLiteDatabase sqLiteDatabase = NodeStoreHelper.getSqLiteDatabase();
            // Without a database the result is null, the same as for no rows.
            if (sqLiteDatabase == null) {
                TLog.loge("velsaro_track", "BehaviorDataProvider", "getNodeByTypeAndName sqLiteDatabase null");
                return baseNodes;
            } else {
                Cursor cursor = sqLiteDatabase.rawQuery(sql, selectionArgs.toArray(new String[0]));
                // Zero rows yield null rather than an empty list, so the caller adds no key for
                // this type.
                if (cursor.getCount() <= 0) {
                    cursor.close();
                } else {
                    baseNodes = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        // Each row is decoded by the helper for its table's node type.
                        BaseNode baseNode = NodeStoreHelper.getUserActionNodeWithCursor(tableName, cursor);
                        baseNodes.add(baseNode);
                    }

                    cursor.close();
                }

                return baseNodes;
            }
        }
    }

    /**
     * Turns query rows into one object. Rows other than pv and leave go into arrays keyed by
     * actionName, while pv and leave rows go into a shared "list" array. Null or empty input
     * returns null.
     */
    private static JSONObject getDataWithActionType(List<BaseNode> baseNodes) {
        JSONObject result = null;
        if (baseNodes != null && baseNodes.size() != 0) {
            result = new JSONObject();
            Iterator<BaseNode> iterator = baseNodes.iterator();

            while (true) {
                while (true) {
                    while (iterator.hasNext()) {
                        BaseNode baseNode = iterator.next();
                        JSONObject actionContent = new JSONObject();
                        actionContent.put("actionType", baseNode.actionType);
                        actionContent.put("scene", baseNode.scene);
                        actionContent.put("seqId", baseNode.seqId);
                        actionContent.put("bizId", baseNode.bizId);
                        actionContent.put("bizArgs", baseNode.bizArgs);
                        actionContent.put("createTime", baseNode.createTime);
                        actionContent.put("updateTime", baseNode.updateTime);
                        actionContent.put("actionDuration", baseNode.actionDuration);
                        actionContent.put("periodSessionId", baseNode.periodSessionId);
                        actionContent.put("bizArgKVS", baseNode.bizArgKVS);
                        HashMap<String, Object> specialData = baseNode.getSpecialData();
                        if (specialData != null) {
                            // These maps are merged after the fixed fields, so any key they share
                            // with a fixed field overwrites it.
                            actionContent.putAll(specialData);
                        }

                        if (baseNode.bizArgMap != null && baseNode.bizArgMap.size() > 0) {
                            actionContent.putAll(baseNode.bizArgMap);
                        }

                        if (TextUtils.equals(baseNode.actionType, "pv")) {
                            actionContent.put("sessionId", baseNode.sessionId);
                            actionContent.put("fromScene", baseNode.fromScene);
                            actionContent.put("toScene", baseNode.toScene);
                            actionContent.put("isFirstEnter", baseNode.isFirstEnter);
                        } else {
                            actionContent.put("actionArgs", baseNode.actionArgs);
                            actionContent.put("actionName", baseNode.actionName);
                        }

                        // An existing array is not null under getString, so only the first row
                        // with a given name creates the array. A row whose actionName is empty
                        // gets no array.
                        if (!TextUtils.isEmpty(baseNode.actionName) && result.getString(baseNode.actionName) == null) {
                            result.put(baseNode.actionName, new JSONArray());
                        }

                        // A non-pv, non-leave row with an empty actionName finds no array and is
                        // dropped. A pv or leave row that has a name still leaves an empty array
                        // under that name.
                        if (!TextUtils.equals(baseNode.actionType, "pv") && !TextUtils.equals(baseNode.actionType, "leave")) {
                            JSONArray actionNameArray = result.getJSONArray(baseNode.actionName);
                            if (actionNameArray != null) {
                                actionNameArray.add(actionContent);
                            }
                        } else {
                            if (result.getJSONArray("list") == null) {
                                result.put("list", new JSONArray());
                            }

                            JSONArray actionNameArray = result.getJSONArray("list");
                            actionNameArray.add(actionContent);
                        }
                    }

                    // The nested loops run once; the method returns as soon as the iterator is
                    // used up.
                    return result;
                }
            }
        } else {
            return result;
        }
    }
}
