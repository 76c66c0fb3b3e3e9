/*
 * Answers queries for a user's stored page-view history. The public entry checks the user-track
 * switch, then runs on a runnable posted through VelsaRoStoreHelper: it picks the latest
 * first-enter page views for a scene and bizId, optionally keeps only those whose page a given
 * number of steps earlier matches a backward scene and bizId, and collects the actions of each
 * kept page view's session. getBackWardEnterNode walks pv-to-pv edges toward earlier pages, and
 * the private builders turn a session's pv nodes and their linked actions into one JSON object
 * grouped by action type. Results and failures both come back through the callback, as a fastjson
 * array or, for GetBridgeActionCallback, as an org.json array.
 */
package com.taobao.android.velsaro;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.calback.GetActionsCallback;
import com.taobao.android.velsaro.calback.GetBridgeActionCallback;
import com.taobao.android.velsaro.node.VelsaRoEdge;
import com.taobao.android.velsaro.node.UserActionNode;
import com.taobao.android.velsaro.safe.VelsaRoStoreHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionDataProvider {

    /**
     * Value the short overload passes in place of an action limit.
     */
    public static final int NOT_NEED_QUERY_COUNT = -1;

    /**
     * Value the short overload passes for both the start and end timestamps.
     */
    public static final long NOT_NEED_QUERY_TIME = -1L;

    public static void getUserPageViewActions(final String scene, final String bizId, final String[] actionTypes,
                                              final String[] actionNames, final int backwardSteps, final String backwardScene, final String backwardBizId, final int limitCount, final long startTimestamp, final long endTimestamp, final int actionLimitCount,
                                              final GetActionsCallback actionsCallback) {
        // When the switch is off, the callback gets null at once on the calling thread and nothing
        // is posted.
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            getActionsCallbackNull(actionsCallback);
            return;
        }
        VelsaRoStoreHelper.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    int jumpSteps = backwardSteps;
                    HashMap<String, String> propertyMaps = new HashMap<>();
                    propertyMaps.put("scene", scene);
                    propertyMaps.put("bizId", bizId);
                    // Candidates are pv nodes whose isFirstEnter is "1", and limitCount caps how
                    // many are fetched.
                    propertyMaps.put("actionType", "pv");
                    propertyMaps.put("isFirstEnter", "1");
                    JSONArray jsonArray = new JSONArray();
                    ArrayList<UserActionNode> nodes = UserActionNode.getLatestNodes(propertyMaps, limitCount);
                    // No candidates reports null, whereas candidates that all fail the backward
                    // filter report an empty array.
                    if (nodes == null || nodes.size() <= 0) {
                        getActionsCallbackNull(actionsCallback);
                        return;
                    }
                    // needJumpNode true means the backward check is skipped, so with an empty
                    // backwardScene every candidate is kept. With a backwardScene, steps below 1
                    // are raised to 1 so the check always looks at least one page back.
                    boolean needJumpNode = false;
                    if (TextUtils.isEmpty(backwardScene)) {
                        needJumpNode = true;
                    } else {
                        if (jumpSteps <= 0) {
                            jumpSteps = 1;
                        }
                    }
                    for (UserActionNode node : nodes) {
                        if (!needJumpNode) {
                            // Keep the node only when the page jumpSteps back exists and matches
                            // both backwardScene and backwardBizId. For example, with jumpSteps 1
                            // a node is kept when the page reached by one edge back has that scene
                            // and bizId.
                            UserActionNode jumpNode = getBackWardEnterNode(node.seqId + "", jumpSteps);
                            if (!(jumpNode != null && TextUtils.equals(jumpNode.scene, backwardScene) && TextUtils.equals(jumpNode.bizId, backwardBizId))) {
                                continue;
                            }
                        }
                        // Each kept candidate contributes one object built from its session. Null
                        // or empty objects are left out, so the array may be shorter than the
                        // candidate list.
                        JSONObject pvActions = getUserPageViewActions(node.sessionId, scene, bizId, actionTypes, actionNames, startTimestamp, endTimestamp, actionLimitCount);
                        if (pvActions != null && pvActions.size() > 0) {
                            jsonArray.add(pvActions);
                        }
                    }
                    if (actionsCallback instanceof GetBridgeActionCallback) {
                        // The bridge variant gets the same data converted to org.json by
                        // serialising and reparsing the fastjson array.
                        String jsonStr = jsonArray.toJSONString();
                        org.json.JSONArray bridgeArray = new org.json.JSONArray(jsonStr);
                        ((GetBridgeActionCallback) actionsCallback).onBridgeDataBack(bridgeArray);
                    } else {
                        actionsCallback.onDataBack(jsonArray);
                    }
                } catch (Exception e) {
                    // Any exception, including one from the org.json parse, reports null and
                    // records the failure under this scene.
                    getActionsCallbackNull(actionsCallback);
                    VelsaRoStoreHelper.recordFailureAction(e, scene, "getUserPageViewActions", "getUserPageViewActions");
                }
            }
        }, scene, "getUserPageViewActions", "getUserPageViewActions");
    }

    public static void getUserPageViewActions(String scene, String bizId, String[] actionTypes,
                                              String[] actionNames, int backwardSteps, String backwardScene, String backwardBizId, int limitCount, GetActionsCallback actionsCallback) {
        // Passes NOT_NEED_QUERY_TIME for both timestamps and NOT_NEED_QUERY_COUNT for the action
        // limit.
        getUserPageViewActions(scene, bizId, actionTypes, actionNames, backwardSteps, backwardScene, backwardBizId, limitCount, NOT_NEED_QUERY_TIME, NOT_NEED_QUERY_TIME, NOT_NEED_QUERY_COUNT, actionsCallback);
    }

    /**
     * Follows at most steps edges toward earlier pages: each round asks VelsaRoEdge for a single
     * pv-to-pv edge tied to nodeSeq and continues from its leftNode. It returns the node reached
     * only when all steps were taken. If a round gets no edge or more than one, the loop stops
     * with steps above zero and null is returned. An empty nodeSeq or negative steps also gives
     * null, while steps 0 returns the starting node. Example: steps 2 from C, with edges B to C
     * and A to B, ends at A.
     */
    public static UserActionNode getBackWardEnterNode(String nodeSeq, int steps) {
        if (!TextUtils.isEmpty(nodeSeq)) {
            while (steps > 0) {
                ArrayList<VelsaRoEdge> results = VelsaRoEdge.getEdge(null, nodeSeq, "pv", null, "pv", null, 1);
                if (results != null && results.size() == 1) {
                    VelsaRoEdge edge = results.get(0);
                    nodeSeq = edge.leftNode + "";
                } else {
                    break;
                }
                steps--;
            }
            if (steps == 0) {
                return UserActionNode.getNodeBySeqId(nodeSeq);
            }
        }
        return null;
    }

    /**
     * Sends the null result through whichever callback method matches the callback's type.
     */
    private static void getActionsCallbackNull(GetActionsCallback actionsCallback) {
        if (actionsCallback instanceof GetBridgeActionCallback) {
            ((GetBridgeActionCallback) actionsCallback).onBridgeDataBack(null);
        } else {
            actionsCallback.onDataBack(null);
        }
    }

    /**
     * Gathers every pv node of the session with this scene and bizId, with no count limit, and
     * merges all their actions into one shared object. Lists from several pvs therefore accumulate
     * under the same keys. Returns null when the session has no such pv.
     */
    private static JSONObject getUserPageViewActions(String sessionId, String scene, String bizId, String[] actionTypes,
                                                     String[] actionNames, long startTimestamp, long endTimestamp, int limitCount) {
        HashMap<String, String> propertyMaps = new HashMap<>();
        propertyMaps.put("scene", scene);
        propertyMaps.put("bizId", bizId);
        propertyMaps.put("actionType", "pv");
        propertyMaps.put("sessionId", sessionId);
        ArrayList<UserActionNode> pvNodes = UserActionNode.getLatestNodes(propertyMaps);
        if (pvNodes != null && pvNodes.size() > 0) {
            JSONObject actionsObj = new JSONObject();
            for (UserActionNode pv : pvNodes) {
                getLatestActionsWhitPV(pv, actionTypes, actionNames, actionsObj, startTimestamp, endTimestamp, limitCount);
            }
            return actionsObj;
        }
        return null;
    }

    /**
     * Adds the actions linked from pv into actionsObj and returns that same object. Each
     * actionType maps to an object: pv and leave items go into its "list" array, while other items
     * go into an array keyed by their actionName, e.g. {"pv":{"list":[...]},"T":{"N":[...]}}. An
     * item of another type with an empty actionName only creates its empty type object and is
     * otherwise dropped.
     */
    private static JSONObject getLatestActionsWhitPV(UserActionNode pv, String[] actionTypes,
                                                     String[] actionNames, JSONObject actionsObj, long startTimestamp, long endTimestamp, int limitCount) {
        List<UserActionNode> actions = VelsaRoEdge.getRightNodesByLeft(pv.seqId + "", actionTypes, actionNames, startTimestamp, endTimestamp, limitCount);
        if (actions == null) {
            actions = new ArrayList<>();
        }
        // The pv node itself is appended after its linked actions when actionTypes is null or
        // empty or lists "pv".
        if (actionTypes != null && actionTypes.length > 0) {
            for (String actionType : actionTypes) {
                if ("pv".equals(actionType)) {
                    actions.add(pv);
                    break;
                }
            }
        } else {
            actions.add(pv);
        }
        for (UserActionNode actionNode : actions) {
            JSONObject itemObj = new JSONObject();
            itemObj.put("actionType", actionNode.actionType);
            itemObj.put("scene", actionNode.scene);
            itemObj.put("seqId", actionNode.seqId);
            itemObj.put("bizId", actionNode.bizId);
            itemObj.put("bizArgs", actionNode.bizArgs);
            itemObj.put("createTime", actionNode.createTime);
            itemObj.put("updateTime", actionNode.updateTime);
            itemObj.put("actionDuration", actionNode.actionDuration);
            // Field sets differ by type: pv items carry session and navigation fields, while leave
            // and other items carry pvSeqId linking them back to the pv they were found from.
            if (TextUtils.equals(actionNode.actionType, "pv")) {
                itemObj.put("sessionId", actionNode.sessionId);
                itemObj.put("fromScene", actionNode.fromScene);
                itemObj.put("toScene", actionNode.toScene);
                itemObj.put("isFirstEnter", actionNode.isFirstEnter);
            } else if (TextUtils.equals(actionNode.actionType, "leave")) {
                itemObj.put("pvSeqId", pv.seqId);
            } else {
                itemObj.put("actionArgs", actionNode.actionArgs);
                itemObj.put("actionName", actionNode.actionName);
                itemObj.put("pvSeqId", pv.seqId);
            }
            if (actionsObj.getJSONObject(actionNode.actionType) == null) {
                actionsObj.put(actionNode.actionType, new JSONObject());
            }
            JSONObject typeObj = actionsObj.getJSONObject(actionNode.actionType);
            // A pv or leave node with a non-empty actionName also gets an empty array under that
            // name, which stays empty because its item goes into "list".
            if (!TextUtils.isEmpty(actionNode.actionName) && typeObj.getString(actionNode.actionName) == null) {
                typeObj.put(actionNode.actionName, new JSONArray());
            }
            if (TextUtils.equals(actionNode.actionType, "pv") || TextUtils.equals(actionNode.actionType, "leave")) {
                if (typeObj.getJSONArray("list") == null) {
                    typeObj.put("list", new JSONArray());
                }
                typeObj.getJSONArray("list").add(itemObj);
            } else if (!TextUtils.isEmpty(actionNode.actionName)) {
                typeObj.getJSONArray(actionNode.actionName).add(itemObj);
            }
        }
        return actionsObj;
    }

}
