/*
 * Records user actions (page enter and leave, taps, scroll start and end, view appear and
 * disappear, network requests, app in and out) as stored nodes linked by edges. Each public entry
 * point stamps the time on the caller's thread and posts a runnable through VelsaRoStoreHelper.
 * That runnable writes to the new table through a private commitXxxNode helper, to the old table
 * through inline code, or to both, as VelsaRoSwitch decides. The writes share static maps and
 * NodeStoreHelper interim slots, which pair start and end events and link each node to its page
 * view, tap, scroll or request. Page, leave, tap, scroll-end and expose nodes are then handed to
 * VelsaRoTaskManager.
 */
package com.taobao.android.velsaro;

import android.graphics.Rect;
import android.os.Build;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.node.BaseNode;
import com.taobao.android.velsaro.node.VelsaRoEdge;
import com.taobao.android.velsaro.node.VelsaRoNewEdge;
import com.taobao.android.velsaro.node.ExposeAction;
import com.taobao.android.velsaro.node.ExposeNode;
import com.taobao.android.velsaro.node.NodeStoreHelper;
import com.taobao.android.velsaro.node.PVNode;
import com.taobao.android.velsaro.node.RequestNode;
import com.taobao.android.velsaro.node.ScrollAction;
import com.taobao.android.velsaro.node.ScrollNode;
import com.taobao.android.velsaro.node.TapNode;
import com.taobao.android.velsaro.node.UserActionNode;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.android.velsaro.safe.VelsaRoStoreHelper;
import com.taobao.android.velsaro.task.VelsaRoTaskManager;
import com.taobao.android.velsaro.track.TrackManager;
import com.taobao.android.velsaro.utils.MainHandler;
import com.taobao.android.velsaro.utils.TaskExecutor;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records user behaviour events (page enter/leave, tap, scroll, expose, request, app in/out) as
 * nodes and edges. Each event is written to the old table, the new table, or both, depending on
 * VelsaRoSwitch.
 */
public class UserActionTrack {

    /**
     * Old-table cache from request id to the saved request node. putRequestNode fills it and
     * getRequestNodeByRequestId reads it first, so tap, expose and leave events can link to the
     * request that served them without a store query.
     */
    private static LinkedHashMap<String, UserActionNode> requestNodeInterimMap = new LinkedHashMap<>();
    /**
     * New-table counterpart of requestNodeInterimMap. putNewRequestNode fills it and
     * getNewRequestNodeByRequestId reads it, with the same clear-at-200 cap.
     */
    private static LinkedHashMap<String, RequestNode> baseRequestNodeInterimMap = new LinkedHashMap<>();

    /**
     * Old-table exposures that are open between trackAppear and trackDisAppear, grouped by scene
     * and keyed by scene + actionName + bizId. triggerExposeCurrentStatus(false, ...) walks one
     * scene's group to append a status snapshot to every view still shown.
     */
    private static Map<String, Map<String, ExposeAction>> currentSceneExpose = new HashMap<>();
    /**
     * New-table counterpart of currentSceneExpose. Its ExposeAction values carry exposeStartNode
     * instead of startNode, so only these entries add to half-area durations in
     * triggerExposeCurrentStatus.
     */
    private static Map<String, Map<String, ExposeAction>> currentSceneExposeNode = new HashMap<>();
    /**
     * Session ids already entered through the old path, mapped to their scene. A missing entry
     * makes the next pv its first enter. The map is cleared once it holds more than 200 entries,
     * after which a repeated session counts as a first enter again.
     */
    private static Map<String, String> enterSessionIdsMap = new HashMap<>();
    /**
     * Session ids already entered through the new path; used by commitEnterNode the same way
     * enterSessionIdsMap is used for the old table.
     */
    private static Map<String, String> newEnterSessionIdsMap = new HashMap<>();
    /**
     * Open old-table scrolls keyed by scene + actionName. Each holds the start offsets, start time
     * and saved start node until trackScrollEnd removes the entry.
     */
    private static Map<String, ScrollAction> scrollMap = new HashMap<>();
    /**
     * New-table counterpart of scrollMap, filled by commitScrollStartNode and drained by
     * commitScrollEndNode.
     */
    private static Map<String, ScrollAction> scrollNodeMap = new HashMap<>();

    /**
     * Receives the new-table node built for an event, or null when the new table is off, tracking
     * is off or the event was dropped. When tracking is off it is called on the caller's thread
     * before the method returns; otherwise it is called from inside the posted runnable.
     */
    public interface DataCallback {
        void callback(@Nullable BaseNode node);
    }

    /**
     * Same as the full overload with no callback.
     */
    public static void commitEnter(String scene, String bizId, Object context, String... bizArgs) {
        commitEnter(scene, bizId, context, null, bizArgs);
    }


    /**
     * Records a page view for scene. If context is collected before the posted work runs, or scene
     * is empty, the event is dropped and the callback gets null. Otherwise it saves a pv node in
     * the enabled tables, links it to the previous page, the last tap and the current app-in node,
     * and snapshots open exposures. It then triggers pv tasks with both nodes.
     */
    public static void commitEnter(final String scene, final String bizId, Object context, final DataCallback callback, final String... bizArgs) {
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            callbackToCaller(callback, null);
            return;
        }
        // Only a weak reference is held, so a queued event does not keep the page context alive;
        // the runnable re-reads it and bails out if it is gone.
        final WeakReference<Object> contextWeakReference = new WeakReference<>(context);
        // The time is taken here, not in the runnable, so createTime reflects when the caller
        // reported the event even if the posted work runs later.
        final long startTime = System.currentTimeMillis();
        Runnable running = new Runnable() {

            @Override
            public void run() {
                Object context = contextWeakReference.get();
                // An empty scene would make the session id just the hash code and match no page,
                // so the event is rejected up front with a logged error.
                if (context == null || TextUtils.isEmpty(scene)) {
                    TLog.loge("velsaro_track", "UserActionTrack", "commitEnter context or scene empty");
                    callbackToCaller(callback, null);
                    return;
                }
                // 降级防护
                tryClearMap(enterSessionIdsMap);
                tryClearMap(newEnterSessionIdsMap);
                // The session id joins the context's hash code and the scene; a context hashing to
                // 12345 on scene "Home" gives "12345Home". commitLeave, updateSceneBizArgs and
                // commitAppIn build the id the same way, which is how a later leave finds this
                // enter.
                final String sessionId = context.hashCode() + scene;

                BaseNode node = null;
                // The new-table node is written first; its result is what the callback receives,
                // while the old-table node only goes into the task input.
                if (VelsaRoSwitch.isEnableNewTableWrite()) {
                    node = commitEnterNode(scene, bizId, sessionId, startTime, bizArgs);
                }

                UserActionNode userActionNode = null;
                if (VelsaRoSwitch.isEnableOldTableWrite()) {
                    // A session already present in enterSessionIdsMap is a re-enter (for example,
                    // returning to the same page instance); only the first pv per session is
                    // marked isFirstEnter.
                    boolean isFirstEnter = true;
                    String sessionIdscene = enterSessionIdsMap.get(sessionId);
                    if (!TextUtils.isEmpty(sessionIdscene)) {
                        isFirstEnter = false;
                    } else {
                        enterSessionIdsMap.put(sessionId, scene);
                    }

                    // The previous enter node must be read before this node is saved, because a
                    // successful save overwrites the "last_enter_node" slot with this node.
                    UserActionNode lastEnterNode = NodeStoreHelper.getInterimNode("last_enter_node");
                    userActionNode = new UserActionNode();
                    userActionNode.scene = scene;
                    userActionNode.sessionId = sessionId;
                    userActionNode.bizId = bizId;
                    userActionNode.bizArgKVMap = UserActionUtils.convertStringArrayToMap(bizArgs);
                    userActionNode.bizArgs = UserActionUtils.convertStringAToKVSString(bizArgs);
                    userActionNode.createTime = startTime;
                    userActionNode.actionType = "pv";
                    userActionNode.isFirstEnter = isFirstEnter;
                    if (lastEnterNode != null) {
                        userActionNode.fromScene = lastEnterNode.scene;
                    }
                    // A seqId above zero means the row was stored; interim slots, edges and
                    // exposure snapshots are only touched after a successful save.
                    long seqId = userActionNode.save();
                    if (seqId > 0) {
                        NodeStoreHelper.putInterimNode("last_enter_node", userActionNode);

                        // 过滤出最近的PV节点，为了后面LEAVE节点找到对应ENTER节点
                        NodeStoreHelper.addLatestPVNodes(scene, sessionId, userActionNode);

                        // 判断是否需要插入TAP到PV的EDGE
                        UserActionNode lastTap = NodeStoreHelper.getInterimNode("last_tap_node");
                        // A pending tap becomes the source of an edge to this page view and is
                        // then removed, so one tap links to at most one following pv.
                        if (lastTap != null) {
                            VelsaRoEdge.saveEdge(scene, "pv", scene, lastTap, userActionNode, null);
                            NodeStoreHelper.removeInterimNode("last_tap_node");
                        }

                        userActionNode.seqId = seqId;
                        // The previous page gets its toScene and updateTime from this enter and is
                        // re-stored; the update is uploaded only when at least one row changed.
                        if (lastEnterNode != null) {
                            lastEnterNode.toScene = userActionNode.scene;
                            lastEnterNode.updateTime = userActionNode.createTime;
                            int rows = lastEnterNode.update();
                            if (rows > 0) {
                                lastEnterNode.uploadUpdate();
                            }
                            // 插入一条边
                            VelsaRoEdge.saveEdge(scene, "pv", scene, lastEnterNode, userActionNode, null);
                        }

                        // The current app-in node, if any, also gets an edge to this pv, tying
                        // page views to the app visit they happened in.
                        UserActionNode nowAppIn = NodeStoreHelper.getInterimNode("current_app_in_node");
                        if (nowAppIn != null) {
                            VelsaRoEdge.saveEdge(scene, "pv", scene, nowAppIn, userActionNode, null);
                        }
                        // Each open old-table exposure in this scene gets a snapshot tagged with
                        // this pv's seqId; a pv trigger also prunes exposures whose views are gone
                        // or detached.
                        triggerExposeCurrentStatus(false, scene,
                                userActionNode.seqId + "", userActionNode.actionType);
                    }
                }

                // Task input carries whichever nodes were built; a key is left out when its table
                // is off or its save path returned nothing.
                Map<String, Object> inputData = new HashMap<>();
                if (node != null) {
                    inputData.put("baseNode", node);
                }
                if (userActionNode != null) {
                    inputData.put("userActionNode", userActionNode);
                }
                // pv tasks get an empty actionName and the live context.
                VelsaRoTaskManager.getInstance().triggerTask(scene, "pv", "", inputData, context);
                callbackToCaller(callback, node);
            }
        };
        // The work runs through VelsaRoStoreHelper with scene, type and name, not on the caller's
        // thread.
        VelsaRoStoreHelper.postRunnable(running, scene, "pv", scene);
    }


    /**
     * Leave without a request id, so no request-to-leave edge is saved.
     */
    public static void commitLeave(String scene, String bizId, Object context, DataCallback callback, String... bizArgs) {
        commitLeave(scene, bizId, null, context, callback, bizArgs);
    }

    /**
     * Leave with a request id but no callback.
     */
    public static void commitLeave(String scene, String bizId, String requestId, Object context, String... bizArgs) {
        commitLeave(scene, bizId, requestId, context, null, bizArgs);
    }

    /**
     * Records leaving scene. It finds the matching in-memory pv by scene and session, saves a
     * leave node with the stay duration, links it to the pv and to the request named by requestId,
     * and writes the duration back to the pv. It then drops the pv from memory, clears the current
     * scroll slot and snapshots open exposures. Finally it clears the page's track and triggers
     * leave tasks.
     */
    public static void commitLeave(final String scene, final String bizId, final String requestId, Object context, DataCallback callback, final String... bizArgs) {
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            callbackToCaller(callback, null);
            return;
        }
        final WeakReference<Object> contextWeakReference = new WeakReference<>(context);
        // Leave time is taken on the caller's thread; the duration is this time minus the pv's
        // createTime.
        final long endTime = System.currentTimeMillis();
        Runnable running = new Runnable() {
            @Override
            public void run() {
                Object context = contextWeakReference.get();
                if (context == null || TextUtils.isEmpty(scene)) {
                    TLog.loge("velsaro_track", "UserActionTrack", "commitLeave context or scene empty");
                    callbackToCaller(callback, null);
                    return;
                }
                // Must match the id commitEnter built for the same context and scene, or no pv
                // will be found.
                String sessionId = context.hashCode() + scene;
                BaseNode node = null;
                if (VelsaRoSwitch.isEnableNewTableWrite()) {
                    node = commitLeaveNode(scene, bizId, requestId, endTime, context, sessionId, bizArgs);
                }

                UserActionNode userActionNode = null;
                if (VelsaRoSwitch.isEnableOldTableWrite()) {
                    // The latest in-memory pv for this scene and session is the enter this leave
                    // closes; a missing pv or one from a different scene ends the old-table work.
                    UserActionNode currentEnterNode = NodeStoreHelper.getTheLatestPVNodeFromMemory(scene, sessionId);
                    if (currentEnterNode == null || !TextUtils.equals(currentEnterNode.scene, scene)) {
                        TLog.loge("velsaro_track", "UserActionTrack", "commitLeave currentEnterNode null or scene not mate");
                        return;
                    }
                    long startTime = currentEnterNode.createTime;
                    // Stay duration; a pv created at 10,000 ms and left at 13,500 ms gives 3,500
                    // ms, stored on both the leave node and the pv.
                    long duration = endTime - startTime;
                    // Whether the context is being destroyed is recorded as actionArgs {"destroy":
                    // true/false}, so a real exit can be told apart from a page that is only
                    // covered.
                    boolean isDestroy = NodeStoreHelper.isActivityDestroy(context);
                    JSONObject actionArgs = new JSONObject();
                    actionArgs.put("destroy", isDestroy);
                    userActionNode = new UserActionNode();
                    userActionNode.scene = scene;
                    userActionNode.sessionId = sessionId;
                    userActionNode.bizId = bizId;
                    userActionNode.actionArgs = UserActionUtils.jsonToString(actionArgs);
                    userActionNode.actionArgsJSON = actionArgs;
                    userActionNode.bizArgs = UserActionUtils.convertStringAToKVSString(bizArgs);
                    userActionNode.createTime = endTime;
                    userActionNode.actionDuration = duration;
                    userActionNode.actionType = "leave";
                    userActionNode.seqId = userActionNode.save();
                    if (userActionNode.seqId > 0) {
                        // 上传
                        userActionNode.uploadSave();
                        // When the caller names the request that fed this page, an edge from that
                        // request node to the leave node is saved; the node comes from the cache
                        // or a store query.
                        if (!TextUtils.isEmpty(requestId)) {
                            UserActionNode requestNode = getRequestNodeByRequestId(requestId);
                            if (requestNode != null) {
                                VelsaRoEdge.saveEdge(scene, "leave", scene, requestNode, userActionNode, null);
                            }
                        }
                        // This leave becomes the "last_leave_node" for other readers of
                        // NodeStoreHelper.
                        NodeStoreHelper.putInterimNode("last_leave_node", userActionNode);
                        // The pv's updateTime and actionDuration are filled in and re-stored, so
                        // the pv row carries its own stay time; the upload only runs when the
                        // update changed a row.
                        currentEnterNode.updateTime = userActionNode.createTime;
                        currentEnterNode.actionDuration = userActionNode.actionDuration;

                        int rows = currentEnterNode.update();
                        if (rows > 0) {
                            currentEnterNode.uploadUpdate();
                        }
                        // 插入一条边
                        VelsaRoEdge.saveEdge(scene, "leave", scene, currentEnterNode, userActionNode, null);
                        // 上次进入的页面已不在内存中时，将当前页面记为最近进入节点
                        UserActionNode lastEnterNode = NodeStoreHelper.getInterimNode("last_enter_node");
                        // If "last_enter_node" points to another page or session whose pv is no
                        // longer in memory, that page is already gone. The slot then falls back to
                        // this page's pv, so the next commitEnter records this scene as its
                        // fromScene.
                        if (lastEnterNode != null) {
                            if (!TextUtils.equals(lastEnterNode.scene, scene)
                                    || !TextUtils.equals(lastEnterNode.sessionId, sessionId)) {
                                UserActionNode latestSessionNode = NodeStoreHelper.getTheLatestPVNodeFromMemory(lastEnterNode.scene, lastEnterNode.sessionId);
                                if (latestSessionNode == null) {
                                    NodeStoreHelper.putInterimNode("last_enter_node", currentEnterNode);
                                }
                            }
                        }

                        // The pv is removed from memory so a second leave for the same session
                        // finds nothing and is dropped rather than closing the pv twice.
                        NodeStoreHelper.removeTheLatestVNodeFromMemory(scene, sessionId);
                        // A scroll left open on this page is closed, so later exposures elsewhere
                        // do not link to it.
                        NodeStoreHelper.removeInterimNode("current_scroll_node");
                        triggerExposeCurrentStatus(false, scene,
                                userActionNode.seqId + "", userActionNode.actionType);
                    }
                }

                // 轨迹清理
                TrackManager.getInstance().pageLeaveNodeTrack(scene);
                // Unlike other events, leave tasks also get bizId, sessionId and the leave time
                // directly, besides the built nodes.
                Map<String, Object> inputData = new HashMap<>();
                inputData.put("bizId", bizId);
                inputData.put("sessionId", sessionId);
                inputData.put("createTime", endTime);
                if (node != null) {
                    inputData.put("baseNode", node);
                }
                if (userActionNode != null) {
                    inputData.put("userActionNode", userActionNode);
                }
                // leave tasks get a null actionName and the live context.
                VelsaRoTaskManager.getInstance().triggerTask(scene, "leave", null, inputData, context);
                callbackToCaller(callback, node);
            }
        };
        VelsaRoStoreHelper.postRunnable(running, scene, "leave", scene);
    }

    /**
     * Tap entry point that passes an empty actionArgs string and forwards the callback.
     */
    public static void commitNewTap(String scene, String actionName, String bizId, DataCallback callback, final String... bizArgs) {
        commitTap(scene, actionName, "", bizId, callback, bizArgs);
    }

    @Deprecated
    public static void commitTap(String scene, String actionName, String actionArgs, String bizId, final String... bizArgs) {
        commitTap(scene, actionName, actionArgs, bizId, null, bizArgs);
    }

    @Deprecated
    public static void commitTap(final String scene, final String actionName, final String actionArgs, final String bizId, DataCallback callback, final String... bizArgs) {
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            callbackToCaller(callback, null);
            return;
        }
        final long createTime = System.currentTimeMillis();
        Runnable running = new Runnable() {

            @Override
            public void run() {
                BaseNode node = null;
                if (VelsaRoSwitch.isEnableNewTableWrite()) {
                    node = commitTapNode(scene, actionName, actionArgs, bizId, createTime, bizArgs);
                }
                UserActionNode userActionNode = null;
                if (VelsaRoSwitch.isEnableOldTableWrite()) {
                    userActionNode = new UserActionNode();
                    userActionNode.scene = scene;
                    userActionNode.actionName = actionName;
                    // Sensor data is merged into actionArgsJSON first, and that JSON is then
                    // serialized into actionArgs, so the string matches the object.
                    NodeStoreHelper.addSensorToActionArgs(userActionNode);
                    userActionNode.actionArgs = UserActionUtils.jsonToString(userActionNode.actionArgsJSON);
                    // Taps carry no context, so the session is taken from the most recent pv of
                    // the scene instead of a hash code.
                    userActionNode.sessionId = NodeStoreHelper.getLatestPVSessionId(scene);
                    userActionNode.bizId = bizId;
                    userActionNode.bizArgs = UserActionUtils.convertStringAToKVSString(bizArgs);
                    userActionNode.createTime = createTime;
                    userActionNode.actionType = "tap";

                    userActionNode.seqId = userActionNode.save();
                    if (userActionNode.seqId > 0) {
                        // Stored before upload and edges so the next commitEnter can draw the
                        // tap-to-pv edge.
                        NodeStoreHelper.putInterimNode("last_tap_node", userActionNode);
                        // 上传
                        userActionNode.uploadSave();
                        // 当前页面PV
                        UserActionNode currentEnterNode = NodeStoreHelper.getTheLatestPVNodeFromMemory(scene, null);
                        // The latest pv in memory is used only if it belongs to this scene, so a
                        // tap is never attached to another page.
                        if (currentEnterNode != null && TextUtils.equals(scene, currentEnterNode.scene)) {
                            VelsaRoEdge.saveEdge(scene, "tap", actionName, currentEnterNode, userActionNode, null);

                        }
                        // 最后请求
                        String pvid = UserActionUtils.parseValue("pvid", bizArgs);
                        // pvid, read from the key/value bizArgs, names the request that produced
                        // the tapped content; an empty value means no request edge.
                        if (!TextUtils.isEmpty(pvid)) {
                            UserActionNode node1 = getRequestNodeByRequestId(pvid);
                            if (node1 != null) {
                                VelsaRoEdge.saveEdge(scene, "tap", actionName, node1, userActionNode, null);
                            }
                        }
                    }
                }
                Map<String, Object> inputData = new HashMap<>();

                if (node != null) {
                    inputData.put("baseNode", node);
                }
                if (userActionNode != null) {
                    inputData.put("userActionNode", userActionNode);
                }

                // tap tasks get the tapped actionName and a null context.
                VelsaRoTaskManager.getInstance().triggerTask(scene, "tap", actionName, inputData, null);
                callbackToCaller(callback, node);
            }
        };
        VelsaRoStoreHelper.postRunnable(running, scene, "tap", actionName);
    }

    public static void trackScrollStart(String scene, String actionName, int currentOffsetX, int currentOffsetY, String... bizArgs) {
        // Scroll start without callback.
        trackScrollStart(scene, actionName, currentOffsetX, currentOffsetY, null, bizArgs);
    }


    /**
     * Marks the start of a scroll on scene/actionName. It saves a scroll node whose end fields are
     * zero and remembers it with the start offsets under scene + actionName. It marks the node as
     * the current scroll and links it to the scene's pv. trackScrollEnd later completes the same
     * row. No task is triggered here.
     */
    public static void trackScrollStart(final String scene, final String actionName, final int currentOffsetX, final int currentOffsetY, DataCallback callback, final String... bizArgs) {
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            callbackToCaller(callback, null);
            return;
        }
        final long createTime = System.currentTimeMillis();
        Runnable running = new Runnable() {
            @Override
            public void run() {
                BaseNode node = null;
                if (VelsaRoSwitch.isEnableNewTableWrite()) {
                    node = commitScrollStartNode(scene, actionName, currentOffsetX, currentOffsetY, createTime, bizArgs);
                }
                if (VelsaRoSwitch.isEnableOldTableWrite()) {
                    // The map is emptied once it exceeds 200 open scrolls, so starts that never
                    // got an end cannot grow it without bound.
                    tryClearMap(scrollMap);
                    // Key example: scene "Home" with actionName "feed" gives "Homefeed";
                    // concurrent scrolls with the same pair share one entry.
                    String key = scene + actionName;
                    ScrollAction scrollAction = scrollMap.get(key);
                    // A start without an end in between reuses and overwrites the pending entry,
                    // so only the latest start is kept.
                    if (scrollAction == null) {
                        scrollAction = new ScrollAction();
                    }
                    String bizArgsStr = UserActionUtils.convertStringAToKVSString(bizArgs);
                    scrollAction.currentOffsetX = currentOffsetX;
                    scrollAction.currentOffsetY = currentOffsetY;
                    scrollAction.createTime = createTime;
                    scrollAction.bizArgs = bizArgsStr;

                    UserActionNode userActionNode = new UserActionNode();
                    userActionNode.scene = scene;
                    userActionNode.actionName = actionName;
                    userActionNode.sessionId = NodeStoreHelper.getLatestPVSessionId(scene);
                    // Start-only arguments: end time, end offsets, speeds and duration are zero,
                    // and both directions are "unchanged".
                    JSONObject actionArgs = getScrollActionArgs(scrollAction);
                    userActionNode.actionArgs = UserActionUtils.jsonToString(actionArgs);
                    userActionNode.actionArgsJSON = actionArgs;
                    userActionNode.bizArgs = bizArgsStr;
                    userActionNode.actionType = "scroll";
                    userActionNode.createTime = createTime;
                    userActionNode.seqId = userActionNode.save();
                    if (userActionNode.seqId > 0) {
                        // The entry is stored only after a successful save, so an end that follows
                        // a failed start finds no entry and is dropped.
                        scrollAction.startNode = userActionNode;
                        scrollMap.put(key, scrollAction);
                        // trackAppear reads this slot to link exposures that appear during the
                        // scroll.
                        NodeStoreHelper.putInterimNode("current_scroll_node", userActionNode);
                        UserActionNode currentEnterNode = NodeStoreHelper.getTheLatestPVNodeFromMemory(scene, null);
                        if (currentEnterNode != null && TextUtils.equals(scene, currentEnterNode.scene)) {
                            VelsaRoEdge.saveEdge(scene, "scroll", actionName, currentEnterNode, userActionNode, null);
                        }

                    }
                }
                callbackToCaller(callback, node);
            }
        };
        VelsaRoStoreHelper.postRunnable(running, scene, "scroll", actionName);
    }

    public static void trackScrollEnd(String scene, String actionName, int currentOffsetX, int currentOffsetY, String... bizArgs) {
        // Scroll end without callback.
        trackScrollEnd(scene, actionName, currentOffsetX, currentOffsetY, null, bizArgs);
    }


    /**
     * Closes the scroll opened by trackScrollStart for the same scene + actionName. It computes
     * duration, speed and direction from the two offsets, rewrites the start node's actionArgs and
     * updates that row instead of inserting a new one. It clears the current scroll slot,
     * snapshots open exposures and triggers scroll tasks.
     */
    public static void trackScrollEnd(final String scene, final String actionName, final int currentOffsetX, final int currentOffsetY, DataCallback callback, final String... bizArgs) {
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            callbackToCaller(callback, null);
            return;
        }
        final long createTime = System.currentTimeMillis();
        Runnable running = new Runnable() {

            @Override
            public void run() {
                BaseNode node = null;
                if (VelsaRoSwitch.isEnableNewTableWrite()) {
                    node = commitScrollEndNode(scene, actionName, currentOffsetX, currentOffsetY, createTime, bizArgs);
                }
                UserActionNode userActionNode = null;
                if (VelsaRoSwitch.isEnableOldTableWrite()) {
                    String key = scene + actionName;
                    // The entry is removed before the null check so each start is closed by at
                    // most one end; a second end finds nothing.
                    ScrollAction startScrollAction = scrollMap.get(key);
                    scrollMap.remove(key);
                    if (startScrollAction == null) {
                        TLog.loge("velsaro_track", "UserActionTrack", "trackScrollEnd have not startScrollAction");
                        return;
                    }
                    ScrollAction endScrollAction = new ScrollAction();
                    endScrollAction.currentOffsetX = currentOffsetX;
                    endScrollAction.currentOffsetY = currentOffsetY;
                    endScrollAction.createTime = createTime;
                    // The start node is reused, so the scroll is stored as one row spanning start
                    // to end.
                    userActionNode = startScrollAction.startNode;
                    JSONObject actionArgs = getScrollActionArgs(startScrollAction, endScrollAction);
                    userActionNode.actionArgsJSON = actionArgs;
                    userActionNode.actionArgs = UserActionUtils.jsonToString(actionArgs);
                    // A non-null bizArgs array replaces the start's bizArgs, even when it is
                    // empty.
                    if (bizArgs != null) {
                        userActionNode.bizArgs = UserActionUtils.convertStringAToKVSString(bizArgs);
                    }
                    userActionNode.updateTime = System.currentTimeMillis();
                    // Duration is end time minus start time, both caller-stamped; a start at 1,000
                    // ms and end at 1,600 ms gives 600 ms.
                    userActionNode.actionDuration = endScrollAction.createTime - startScrollAction.createTime;
                    int rows = userActionNode.update();
                    NodeStoreHelper.removeInterimNode("current_scroll_node");
                    if (rows > 0) {
                        userActionNode.uploadUpdate();
                    }
                    triggerExposeCurrentStatus(false, scene,
                            userActionNode.seqId + "", userActionNode.actionType);
                }
                Map<String, Object> inputData = new HashMap<>();
                if (node != null) {
                    inputData.put("baseNode", node);
                }
                if (userActionNode != null) {
                    inputData.put("userActionNode", userActionNode);
                }

                VelsaRoTaskManager.getInstance().triggerTask(scene, "scroll", actionName, inputData, null);

                callbackToCaller(callback, node);
            }

        };
        VelsaRoStoreHelper.postRunnable(running, scene, "scroll", actionName);
    }

    /**
     * Appear without callback.
     */
    public static void trackAppear(String scene, String actionName, String bizId, View exposeView, String... bizArgs) {
        trackAppear(scene, actionName, bizId, exposeView, null, bizArgs);
    }

    /**
     * Records that exposeView became visible. It saves an expose node with the start time and
     * sensor data and keeps it as an open exposure under scene + actionName + bizId. It links the
     * node to the scene's pv, to the current scroll and to the request named by pvid in bizArgs.
     * expose tasks are triggered.
     */
    public static void trackAppear(final String scene, final String actionName, final String bizId, final View exposeView, DataCallback callback, final String... bizArgs) {
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            callbackToCaller(callback, null);
            return;
        }
        final long createTime = System.currentTimeMillis();
        Runnable running = new Runnable() {
            @Override
            public void run() {
                BaseNode node = null;
                if (VelsaRoSwitch.isEnableNewTableWrite()) {
                    node = commitAppearExposeNode(scene, actionName, bizId, exposeView, createTime, bizArgs);
                }
                UserActionNode userActionNode = null;
                if (VelsaRoSwitch.isEnableOldTableWrite()) {
                    // Exposure key example: scene "Home", actionName "banner", bizId "42" gives
                    // "Homebanner42"; trackDisAppear must build the same string to close it.
                    String key = scene + actionName + bizId;
                    ExposeAction exposeAction = new ExposeAction();
                    // The view is held weakly so an exposure record does not keep a removed view
                    // alive; later snapshots skip or prune it once collected.
                    exposeAction.weakReferenceView = new WeakReference<>(exposeView);
                    String bizArgsStr = UserActionUtils.convertStringAToKVSString(bizArgs);
                    exposeAction.createTime = createTime;
                    exposeAction.bizArgs = bizArgsStr;
                    userActionNode = new UserActionNode();
                    userActionNode.scene = scene;
                    userActionNode.actionName = actionName;
                    userActionNode.sessionId = NodeStoreHelper.getLatestPVSessionId(scene);
                    // The returned JSON is also stored on exposeAction, so snapshots appended
                    // later and the end values land in this same object.
                    JSONObject actionArgs = getExposeActionArgs(exposeAction);
                    userActionNode.actionArgsJSON = actionArgs;
                    // Sensor data is added after the expose fields and before serializing, so
                    // actionArgs holds both.
                    NodeStoreHelper.addSensorToActionArgs(userActionNode);
                    userActionNode.actionArgs = UserActionUtils.jsonToString(userActionNode.actionArgsJSON);
                    userActionNode.bizArgs = bizArgsStr;
                    userActionNode.bizId = bizId;
                    userActionNode.actionType = "expose";
                    userActionNode.createTime = createTime;
                    userActionNode.seqId = userActionNode.save();
                    if (userActionNode.seqId > 0) {
                        TrackManager.getInstance().trackNode(userActionNode);
                        exposeAction.startNode = userActionNode;
                        // Registered only after a successful save, so snapshots and disappear only
                        // see stored exposures.
                        updateCurrentSceneExpose(scene, key, exposeAction);
                        UserActionNode currentEnterNode = NodeStoreHelper.getTheLatestPVNodeFromMemory(scene, null);
                        if (currentEnterNode != null && TextUtils.equals(scene, currentEnterNode.scene)) {
                            VelsaRoEdge.saveEdge(scene, "expose", actionName, currentEnterNode, userActionNode, null);
                        }
                        // An exposure that starts while a scroll is open is linked to that scroll.
                        UserActionNode currentScrollNode = NodeStoreHelper.getInterimNode("current_scroll_node");
                        if (currentScrollNode != null) {
                            VelsaRoEdge.saveEdge(scene, "expose", actionName, currentScrollNode, userActionNode, null);
                        }

                        String pvid = UserActionUtils.parseValue("pvid", bizArgs);
                        if (!TextUtils.isEmpty(pvid)) {
                            UserActionNode requestNode = getRequestNodeByRequestId(pvid);
                            if (requestNode != null) {
                                VelsaRoEdge.saveEdge(scene, "expose", actionName, requestNode, userActionNode, null);
                            }
                        }
                    }
                }
                Map<String, Object> inputData = new HashMap<>();
                if (node != null) {
                    inputData.put("baseNode", node);
                }
                if (userActionNode != null) {
                    inputData.put("userActionNode", userActionNode);
                }

                VelsaRoTaskManager.getInstance().triggerTask(scene, "expose", actionName, inputData, null);

                callbackToCaller(callback, node);
            }

        };
        VelsaRoStoreHelper.postRunnable(running, scene, "expose", actionName);
    }

    public static void trackDisAppear(String scene, String actionName, String bizId, View exposeView, String... bizArgs) {
        // Disappear without callback.
        trackDisAppear(scene, actionName, bizId, exposeView, null, bizArgs);
    }

    /**
     * Closes the exposure opened by trackAppear under the same scene + actionName + bizId. It
     * completes the stored actionArgs with the end time and duration, including any exposeSeries
     * snapshots, and updates the original row. Then it removes the exposure from its scene. No
     * task is triggered.
     */
    public static void trackDisAppear(final String scene, final String actionName, final String bizId, final View exposeView, DataCallback callback, final String... bizArgs) {

        if (!VelsaRoSwitch.isEnableUserTrack()) {
            callbackToCaller(callback, null);
            return;
        }
        final long createTime = System.currentTimeMillis();
        Runnable running = new Runnable() {
            @Override
            public void run() {
                BaseNode node = null;
                if (VelsaRoSwitch.isEnableNewTableWrite()) {
                    node = commitDisAppearExposeNode(scene, actionName, bizId, exposeView, createTime, bizArgs);
                }
                if (VelsaRoSwitch.isEnableOldTableWrite()) {
                    String key = scene + actionName + bizId;
                    // Without a matching open exposure (never appeared, already closed or cleared
                    // by the 50 cap) the old-table part logs and stops.
                    ExposeAction startExposeAction = getCurrentSceneExpose(scene, key);
                    if (startExposeAction == null) {
                        TLog.loge("velsaro_track", "UserActionTrack", "trackDisAppear have no startExposeAction");
                        return;
                    }
                    String bizArgsStr = UserActionUtils.convertStringAToKVSString(bizArgs);
                    ExposeAction endExposeAction = new ExposeAction();
                    endExposeAction.createTime = createTime;
                    endExposeAction.bizArgs = bizArgsStr;
                    endExposeAction.weakReferenceView = new WeakReference<>(exposeView);
                    UserActionNode userActionNode = startExposeAction.startNode;
                    // Locks the same ExposeAction the main-handler snapshot locks, so the JSON is
                    // not serialized while a snapshot is being appended.
                    synchronized (startExposeAction) {
                        JSONObject actionArgs = getExposeActionArgs(startExposeAction, endExposeAction);
                        userActionNode.actionArgsJSON = actionArgs;
                        userActionNode.actionArgs = UserActionUtils.jsonToString(actionArgs);
                    }
                    // Only non-empty bizArgs replace the ones given at appear time.
                    if (!TextUtils.isEmpty(bizArgsStr)) {
                        userActionNode.bizArgs = bizArgsStr;
                    }
                    userActionNode.updateTime = System.currentTimeMillis();
                    // Exposure time; appear at 2,000 ms and disappear at 9,500 ms gives 7,500 ms.
                    userActionNode.actionDuration = endExposeAction.createTime - startExposeAction.createTime;

                    int rows = userActionNode.update();
                    if (rows > 0) {
                        userActionNode.uploadUpdate();
                    }
                    // Removed after the update, so later pv, leave and scroll-end snapshots no
                    // longer touch this view.
                    removeCurrentSceneExpose(scene, key);
                }
                callbackToCaller(callback, node);
            }

        };
        VelsaRoStoreHelper.postRunnable(running, scene, "expose", actionName);

    }

    /**
     * Request without callback.
     */
    public static void commitRequest(String scene, String actionName, final String requestId, final String... bizArgs) {
        commitRequest(scene, actionName, requestId, null, bizArgs);
    }

    /**
     * Records a network request made for scene, identified by requestId. It saves a request node,
     * caches it by requestId for later tap, expose and leave edges and links it to the scene's pv.
     * It then flags that pv as having requested.
     */
    public static void commitRequest(final String scene, final String actionName, final String requestId, final DataCallback callback, final String... bizArgs) {

        if (!VelsaRoSwitch.isEnableUserTrack()) {
            return;
        }
        final long createTime = System.currentTimeMillis();
        Runnable running = new Runnable() {
            @Override
            public void run() {
                BaseNode node = null;
                if (VelsaRoSwitch.isEnableNewTableWrite()) {
                    node = commitRequestNode(scene, actionName, requestId, createTime, bizArgs);
                }
                if (VelsaRoSwitch.isEnableOldTableWrite()) {
                    UserActionNode userActionNode = new UserActionNode();
                    userActionNode.scene = scene;
                    userActionNode.actionName = actionName;
                    userActionNode.sessionId = NodeStoreHelper.getLatestPVSessionId(scene);

                    // The request id is stored as bizId; getRequestNodeByRequestId relies on this
                    // when it queries the store by actionType and bizId after a cache miss.
                    userActionNode.bizId = requestId;
                    userActionNode.bizArgs = UserActionUtils.convertStringAToKVSString(bizArgs);
                    userActionNode.actionType = "request";
                    userActionNode.createTime = createTime;
                    userActionNode.seqId = userActionNode.save();
                    if (userActionNode.seqId > 0) {
                        // 上传
                        userActionNode.uploadSave();
                        // Cached only after a successful save.
                        putRequestNode(requestId, userActionNode);
                        UserActionNode currentEnterNode = NodeStoreHelper.getTheLatestPVNodeFromMemory(scene, null);
                        if (currentEnterNode != null && TextUtils.equals(scene, currentEnterNode.scene)) {
                            VelsaRoEdge.saveEdge(scene, "request", actionName, currentEnterNode, userActionNode, null);
                            // Marks the page view as having issued a request, kept in the node's
                            // temporary map.
                            currentEnterNode.putTempMapKV("pv_requested", true);
                        }
                    }
                    if (node != null) {
                        callbackToCaller(callback, node);
                    }
                }
            }

        };
        VelsaRoStoreHelper.postRunnable(running, scene, "request", actionName);
    }

    /**
     * Records the app coming to the foreground on scene. It saves an appIn node carrying
     * visitCount and lastVisitGap in the enabled tables and uploads the visit. The upload is
     * delayed on the first enter and immediate otherwise. The "enableVisit" config, default true,
     * gates all of this inside the posted work.
     */
    public static void commitAppIn(final String scene, final Object context) {
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            return;
        }
        final WeakReference<Object> contextWeakReference = new WeakReference<>(context);
        final long startTime = System.currentTimeMillis();
        Runnable running = new Runnable() {
            @Override
            public void run() {
                // Read when the work runs, not when the call is made.
                if (VelsaRoSwitch.getBoolConfig("enableVisit", true)) {
                    Object context = contextWeakReference.get();
                    if (context == null || TextUtils.isEmpty(scene)) {
                        TLog.loge("velsaro_track", "UserActionTrack", "commitAppIn context or scene empty");
                        // Unlike page events, a missing context or scene here also raises a
                        // monitor alarm besides the log.
                        VelsaRoMonitor.alarmError("logic", scene, null, "logic_error", "commitAppIn context or scene empty");
                        return;
                    }
                    UserActionNode userActionNode = null;
                    BaseNode baseNode = null;
                    final String sessionId = context.hashCode() + scene;
                    if (VelsaRoSwitch.isEnableNewTableWrite()) {
                        baseNode = commitAppInNode(scene, sessionId, startTime);
                    }
                    if (VelsaRoSwitch.isEnableOldTableWrite()) {
                        userActionNode = commitOldAppInNode(scene, sessionId, startTime);
                    }
                    // The visit upload uses the old-table arguments when present, else the
                    // new-table ones; both carry visitCount and lastVisitGap.
                    JSONObject actionArgs = null;
                    if (userActionNode != null) {
                        actionArgs = userActionNode.actionArgsJSON;
                    } else if (baseNode != null) {
                        actionArgs = baseNode.actionArgsJSON;
                    }
                    final JSONObject actionArgsTemp = actionArgs;
                    // Delay for the first-visit upload, from config "appVisitDelayUpdate", default
                    // 500 ms.
                    int appVisitDelay = VelsaRoSwitch.getIntConfig("appVisitDelayUpdate", 500);
                    // First enter means no app-in node was cached yet; that upload is scheduled
                    // after the delay, while later app-ins upload at once on the current thread.
                    if ((baseNode != null && baseNode.isFirstEnter) || (userActionNode != null && userActionNode.isFirstEnter)) {
                        TaskExecutor.getInstance().schedule(null, new Runnable() {
                            @Override
                            public void run() {
                                NodeStoreHelper.uploadVisit(actionArgsTemp, startTime);
                            }
                        }, appVisitDelay);
                    } else {
                        NodeStoreHelper.uploadVisit(actionArgsTemp, startTime);
                    }
                }
            }
        };
        VelsaRoStoreHelper.postRunnable(running, scene, "appIn", scene);
    }

    /**
     * Records the app going to the background on scene. It saves an appOut node whose duration
     * runs from the cached app-in node and writes that duration back to the app-in node. It then
     * links the two. Nothing is written when no app-in node is cached.
     */
    public static void commitAppOut(final String scene, final Object context) {
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            return;
        }
        final WeakReference<Object> contextWeakReference = new WeakReference<>(context);
        final long endTime = System.currentTimeMillis();

        Runnable running = new Runnable() {
            @Override
            public void run() {
                if (VelsaRoSwitch.getBoolConfig("enableVisit", true)) {
                    Object context = contextWeakReference.get();
                    if (context == null || TextUtils.isEmpty(scene)) {
                        TLog.loge("velsaro_track", "UserActionTrack", "commitAppOut context or scene empty");
                        VelsaRoMonitor.alarmError("logic", scene, null, "logic_error", "commitAppOut context or scene empty");
                        return;
                    }
                    // Same session id scheme as commitAppIn.
                    String sessionId = context.hashCode() + scene;
                    if (VelsaRoSwitch.isEnableNewTableWrite()) {
                        commitAppOutNode(scene, sessionId, endTime);
                    }
                    if (VelsaRoSwitch.isEnableOldTableWrite()) {
                        commitOldAppOutNode(scene, sessionId, endTime);
                    }
                }
            }
        };
        VelsaRoStoreHelper.postRunnable(running, scene, "appOut", scene);
    }

    /**
     * Builds and saves the new-table appIn node. visitCount counts app-ins within the current day
     * from the last stored one, and lastVisitGap is the time since that visit ended. The node is
     * returned even when the save fails, but only a stored node becomes "current_app_in_node".
     */
    private static BaseNode commitAppInNode(String scene, String sessionId, long startTime) {
        boolean isFirstEnter = true;
        // isFirstEnter stays true only when no app-in node is cached, such as the first foreground
        // since the process started.
        BaseNode node = NodeStoreHelper.getBaseInterimNode("current_app_in_node");
        if (node != null) {
            isFirstEnter = false;
        }
        BaseNode baseNode = new PVNode();
        baseNode.scene = scene;
        baseNode.sessionId = sessionId;
        baseNode.createTime = startTime;
        baseNode.actionType = "appIn";
        baseNode.isFirstEnter = isFirstEnter;

        // The last appIn of the current day drives the counters; with none, visitCount is 1 and
        // lastVisitGap is 0.
        BaseNode lastAppInNode = NodeStoreHelper.getCurrentDayLastBaseNode(scene, "appIn");
        JSONObject actionArgs = new JSONObject();
        int visitCount = 1;
        long lastVisitGap = 0;
        if (lastAppInNode != null) {
            JSONObject actionArgsTemp = NodeStoreHelper.getActionArgs(lastAppInNode.actionArgs);
            if (actionArgsTemp != null) {
                // Continues the day's count; a previous node with visitCount 3 gives 4. A previous
                // node whose args cannot be read restarts the count at 1.
                visitCount = actionArgsTemp.getIntValue("visitCount") + 1;
            }
            // The gap needs the previous visit's end, known only after its appOut set
            // actionDuration; a visit created at 10,000 ms lasting 2,000 ms and a new visit at
            // 15,000 ms gives a gap of 3,000 ms.
            if (lastAppInNode.actionDuration > 0) {
                long lastEndTime = lastAppInNode.createTime + lastAppInNode.actionDuration;
                lastVisitGap = baseNode.createTime - lastEndTime;
            }
        }
        actionArgs.put("visitCount", visitCount);
        actionArgs.put("lastVisitGap", lastVisitGap);
        baseNode.actionArgs = UserActionUtils.jsonToString(actionArgs);
        baseNode.actionArgsJSON = actionArgs;
        long seqId = baseNode.save();
        if (seqId > 0) {
            baseNode.seqId = seqId;
            NodeStoreHelper.outPutLog("commitAppInNode", baseNode, baseNode.seqId);
            NodeStoreHelper.putBaseInterimNode("current_app_in_node", baseNode);
        }
        return baseNode;
    }

    /**
     * Null-tolerant callback dispatch; the node itself may be null.
     */
    private static void callbackToCaller(@Nullable DataCallback callback, @Nullable BaseNode node) {
        if (callback != null) {
            callback.callback(node);
        }
    }

    /**
     * Old-table copy of commitAppInNode, using the UserActionNode store and interim slots.
     */
    private static UserActionNode commitOldAppInNode(String scene, String sessionId, long startTime) {
        boolean isFirstEnter = true;
        UserActionNode node = NodeStoreHelper.getInterimNode("current_app_in_node");
        if (node != null) {
            isFirstEnter = false;
        }
        UserActionNode baseNode = new UserActionNode();
        baseNode.scene = scene;
        baseNode.sessionId = sessionId;
        baseNode.createTime = startTime;
        baseNode.actionType = "appIn";
        baseNode.isFirstEnter = isFirstEnter;

        UserActionNode lastAppInNode = NodeStoreHelper.getCurrentDayLastUserActionNode(scene, "appIn");
        JSONObject actionArgs = new JSONObject();
        int visitCount = 1;
        long lastVisitGap = 0;
        if (lastAppInNode != null) {
            JSONObject actionArgsTemp = NodeStoreHelper.getActionArgs(lastAppInNode.actionArgs);
            if (actionArgsTemp != null) {
                visitCount = actionArgsTemp.getIntValue("visitCount") + 1;
            }
            if (lastAppInNode.actionDuration > 0) {
                long lastEndTime = lastAppInNode.createTime + lastAppInNode.actionDuration;
                lastVisitGap = baseNode.createTime - lastEndTime;
            }
        }
        actionArgs.put("visitCount", visitCount);
        actionArgs.put("lastVisitGap", lastVisitGap);
        baseNode.actionArgs = UserActionUtils.jsonToString(actionArgs);
        baseNode.actionArgsJSON = actionArgs;
        long seqId = baseNode.save();
        if (seqId > 0) {
            baseNode.seqId = seqId;
            NodeStoreHelper.putInterimNode("current_app_in_node", baseNode);
        }
        return baseNode;
    }

    /**
     * Saves the new-table appOut node and closes the cached app-in node. Returns null without
     * writing when no app-in is cached. The cached app-in node is not cleared here, so a later
     * appOut without a new appIn measures again from the same start.
     */
    private static BaseNode commitAppOutNode(String scene, String sessionId, long endTime) {
        BaseNode baseNode = null;
        BaseNode node = NodeStoreHelper.getBaseInterimNode("current_app_in_node");
        if (node == null) {
            return null;
        }
        baseNode = new PVNode();
        baseNode.scene = scene;
        baseNode.sessionId = sessionId;
        baseNode.createTime = endTime;
        // Visit length; app-in at 100,000 ms and app-out at 160,000 ms gives 60,000 ms. The next
        // commitAppInNode uses this duration to compute lastVisitGap.
        baseNode.actionDuration = endTime - node.createTime;
        baseNode.actionType = "appOut";
        long seqId = baseNode.save();
        if (seqId > 0) {
            // The duration is written back to the app-in row; it is uploaded only when the update
            // changed a row.
            node.actionDuration = baseNode.actionDuration;
            node.updateTime = baseNode.createTime;
            long rows = node.update();
            if (rows > 0) {
                NodeStoreHelper.uploadUpdate(node);
            }
            baseNode.seqId = seqId;
            NodeStoreHelper.outPutLog("commitAppOutNode", baseNode, baseNode.seqId);
            NodeStoreHelper.putBaseInterimNode("last_app_out_node", baseNode);
            VelsaRoNewEdge.saveNewEdge(scene, "appOut", scene, node, baseNode, null);
        }
        return baseNode;
    }

    /**
     * Old-table copy of commitAppOutNode.
     */
    private static UserActionNode commitOldAppOutNode(String scene, String sessionId, long endTime) {
        UserActionNode baseNode = null;
        UserActionNode node = NodeStoreHelper.getInterimNode("current_app_in_node");
        if (node == null) {
            return null;
        }
        baseNode = new UserActionNode();
        baseNode.scene = scene;
        baseNode.sessionId = sessionId;
        baseNode.createTime = endTime;
        baseNode.actionDuration = endTime - node.createTime;
        baseNode.actionType = "appOut";
        long seqId = baseNode.save();
        if (seqId > 0) {
            node.actionDuration = baseNode.actionDuration;
            node.updateTime = baseNode.createTime;
            int rows = node.update();
            if (rows > 0) {
                node.uploadUpdate();
            }
            baseNode.seqId = seqId;
            NodeStoreHelper.putInterimNode("last_app_out_node", baseNode);
            VelsaRoEdge.saveEdge(scene, "appOut", scene, node, baseNode, null);
        }
        return baseNode;
    }

    /**
     * 更新当前场景PV节点的业务参数
     */
    public static void updateSceneBizArgs(final String scene, Object context, final Map<String, String> bizArgs,
                                          DataCallback callback) {
        // Merges bizArgs into the in-memory pv of this scene and context in each enabled table and
        // re-stores it. Nothing is posted when tracking is off or bizArgs is null. Nothing changes
        // when the pv is not in memory, such as after commitLeave removed it.
        if (!VelsaRoSwitch.isEnableUserTrack()) {
            return;
        }
        if (bizArgs == null) {
            return;
        }
        final WeakReference<Object> contextWeakReference = new WeakReference<>(context);
        Runnable running = new Runnable() {
            @Override
            public void run() {
                Object context = contextWeakReference.get();
                if (context == null || TextUtils.isEmpty(scene)) {
                    TLog.loge("velsaro_track", "UserActionTrack", "updateSceneBizArgs context or scene empty");
                    return;
                }

                // Same session id scheme as commitEnter, so the pv opened for this context is
                // found.
                String sessionId = context.hashCode() + scene;
                if (VelsaRoSwitch.isEnableNewTableWrite()) {
                    BaseNode pvNode = NodeStoreHelper.getTheLatestNewPVNodeFromMemory(scene, sessionId);
                    if (pvNode != null) {
                        // With no existing map the caller's map itself is assigned, and later
                        // merges write into it; otherwise putAll overwrites values for keys
                        // already present.
                        if (pvNode.bizArgKVMap == null) {
                            pvNode.bizArgKVMap = bizArgs;
                        } else {
                            pvNode.bizArgKVMap.putAll(bizArgs);
                        }
                        pvNode.update();
                    }

                }
                if (VelsaRoSwitch.isEnableOldTableWrite()) {
                    UserActionNode pvNode = NodeStoreHelper.getTheLatestPVNodeFromMemory(scene, sessionId);
                    if (pvNode != null) {
                        if (pvNode.bizArgKVMap == null) {
                            pvNode.bizArgKVMap = bizArgs;
                        } else {
                            pvNode.bizArgKVMap.putAll(bizArgs);
                        }
                        pvNode.update();
                    }
                }
            }
        };
        VelsaRoStoreHelper.postRunnable(running, scene, "update", "update");
    }

    /**
     * 辅助函数，构造SCROLL事件的actionArgs部分数据
     *
     * @param startScrollAction 开始事件（战报，可以是不完整的）
     * @return json
     */
    private static JSONObject getScrollActionArgs(ScrollAction startScrollAction) {
        // Builds scroll arguments from the start alone, with zeros for all end values; a null
        // start yields an empty object.
        JSONObject actionArgs;
        if (startScrollAction == null) {
            actionArgs = new JSONObject();
        } else {
            // Placeholders: speed and duration are zero and directions "unchanged" until
            // trackScrollEnd recomputes them.
            long duration = 0;
            long xSpeed = 0;
            long ySpeed = 0;
            String xDirection = "unchanged";
            String yDirection = "unchanged";

            actionArgs = new JSONObject();
            actionArgs.put("scrollStartTime", startScrollAction.createTime);
            actionArgs.put("scrollEndTime", 0);
            actionArgs.put("scrollDuration", duration);
            actionArgs.put("scrollStartOffsetX", startScrollAction.currentOffsetX);
            actionArgs.put("scrollStartOffsetY", startScrollAction.currentOffsetY);
            actionArgs.put("scrollEndOffsetX", 0);
            actionArgs.put("scrollEndOffsetY", 0);
            actionArgs.put("scrollSpeedX", xSpeed);
            actionArgs.put("scrollSpeedY", ySpeed);
            actionArgs.put("scrollDirectionX", xDirection);
            actionArgs.put("scrollDirectionY", yDirection);

        }
        return actionArgs;
    }

    /**
     * 辅助函数，构造SCROLL事件的actionArgs部分数据
     *
     * @param startScrollAction 开始事件（战报）
     * @param endScrollAction   结束事件（战报）
     * @return json
     */
    private static JSONObject getScrollActionArgs(ScrollAction startScrollAction, ScrollAction endScrollAction) {
        // Builds the full scroll arguments from both ends; a null on either side yields an empty
        // object.
        JSONObject actionArgs;
        if (startScrollAction == null || endScrollAction == null) {
            actionArgs = new JSONObject();
        } else {
            long duration = endScrollAction.createTime - startScrollAction.createTime;
            double xSpeed = 0;
            double ySpeed = 0;
            String xDirection = "unchanged";
            String yDirection = "unchanged";

            // Speed is pixels per millisecond; a Y offset from 100 to 400 over 600 ms gives 0.5.
            // With zero duration both speeds stay 0 to avoid dividing by zero.
            if (duration != 0) {
                ySpeed = (double) (endScrollAction.currentOffsetY - startScrollAction.currentOffsetY) / duration;
                xSpeed = (double) (endScrollAction.currentOffsetX - startScrollAction.currentOffsetX) / duration;
            }

            // Direction follows the sign of the speed: positive is "forward", negative "negative",
            // zero "unchanged"; the 0.5 above gives "forward" for Y.
            if (xSpeed > 0) {
                xDirection = "forward";
            } else if (xSpeed < 0) {
                xDirection = "negative";
            }

            if (ySpeed > 0) {
                yDirection = "forward";
            } else if (ySpeed < 0) {
                yDirection = "negative";
            }

            actionArgs = new JSONObject();
            actionArgs.put("scrollStartTime", startScrollAction.createTime);
            actionArgs.put("scrollEndTime", endScrollAction.createTime);
            actionArgs.put("scrollDuration", duration);
            actionArgs.put("scrollStartOffsetX", startScrollAction.currentOffsetX);
            actionArgs.put("scrollStartOffsetY", startScrollAction.currentOffsetY);
            actionArgs.put("scrollEndOffsetX", endScrollAction.currentOffsetX);
            actionArgs.put("scrollEndOffsetY", endScrollAction.currentOffsetY);
            actionArgs.put("scrollSpeedX", xSpeed);
            actionArgs.put("scrollSpeedY", ySpeed);
            actionArgs.put("scrollDirectionX", xDirection);
            actionArgs.put("scrollDirectionY", yDirection);
        }
        return actionArgs;
    }

    /**
     * 辅助函数，构造EXPOSE事件的actionArgs部分数据
     *
     * @param startAction 开始事件（战报，可以是不完整的）
     * @return json
     */
    private static JSONObject getExposeActionArgs(ExposeAction startAction) {
        // Builds the opening exposure arguments and stores the same JSON object on startAction, so
        // later snapshots and the closing call add to it. A null action yields an empty object.
        JSONObject actionArgs;
        if (startAction == null) {
            actionArgs = new JSONObject();
        } else {
            actionArgs = new JSONObject();
            actionArgs.put("exposeStartTime", startAction.createTime);
            actionArgs.put("exposeEndTime", 0);
            actionArgs.put("exposeDuration", 0);
            actionArgs.put("exposeStartOffsetX", 0);
            actionArgs.put("exposeStartOffsetY", 0);
            startAction.actionArgs = actionArgs;
        }
        return actionArgs;
    }

    /**
     * 辅助函数，构造EXPOSE事件的actionArgs部分数据
     *
     * @param startAction 开始事件（战报）
     * @param endAction   结束事件（战报）
     * @return json
     */
    private static JSONObject getExposeActionArgs(ExposeAction startAction, ExposeAction endAction) {
        // Completes the arguments in place on the start action's JSON, so any exposeSeries
        // appended by snapshots stays in the returned object; the duration is end createTime minus
        // start createTime.
        long duration = endAction.createTime - startAction.createTime;
        JSONObject actionArgs = startAction.actionArgs;
        actionArgs.put("exposeEndTime", endAction.createTime);
        actionArgs.put("exposeDuration", duration);
        actionArgs.put("exposeEndOffsetX", 0);
        actionArgs.put("exposeEndOffsetY", 0);
        return actionArgs;
    }

    /**
     * Finds the old-table request node for requestId, first in the in-memory cache, then as the
     * latest stored node whose actionType is "request" and whose bizId is requestId. Returns null
     * for an empty id or when neither finds one.
     */
    private static UserActionNode getRequestNodeByRequestId(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        UserActionNode node = requestNodeInterimMap.get(requestId);
        if (node == null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("actionType", "request");
            params.put("bizId", requestId);
            node = UserActionNode.getLatestNode(params);
        }
        return node;
    }

    /**
     * New-table counterpart of getRequestNodeByRequestId, falling back to the latest matching row
     * in the request node table.
     */
    private static BaseNode getNewRequestNodeByRequestId(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        BaseNode node = baseRequestNodeInterimMap.get(requestId);
        if (node == null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("actionType", "request");
            params.put("bizId", requestId);
            node = NodeStoreHelper.getLatestNode("dc_userBehavior_request_node", params);
        }
        return node;
    }


    private static void putRequestNode(String requestId, UserActionNode userActionNode) {
        // Once 200 request ids are cached the whole cache is dropped before adding, so it never
        // exceeds 200; dropped ids are then served by the store query.
        if (requestNodeInterimMap.size() >= 200) {
            requestNodeInterimMap.clear();
        }
        requestNodeInterimMap.put(requestId, userActionNode);
    }

    private static void putNewRequestNode(String requestId, RequestNode userActionNode) {
        // Same 200-entry cap for the new-table cache.
        if (baseRequestNodeInterimMap.size() >= 200) {
            baseRequestNodeInterimMap.clear();
        }
        baseRequestNodeInterimMap.put(requestId, userActionNode);
    }

    /**
     * Returns the visible fraction of the view's area, from 0 to 1. A 200x100 view with a 200x50
     * visible rect gives 10,000/20,000 = 0.5. A null view, zero size or no visible rect gives 0.
     */
    private static float viewSize(View view) {
        float size = 0;
        if (view != null) {
            Rect mGlobalVisibleRect = new Rect();
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            boolean isVisibleRect = view.getGlobalVisibleRect(mGlobalVisibleRect);
            if (isVisibleRect && viewWidth > 0 && viewHeight > 0) {
                int areaST = viewWidth * viewHeight;
                int visibleWidth = mGlobalVisibleRect.width();
                int visibleHeight = mGlobalVisibleRect.height();
                int areaSJ = visibleWidth * visibleHeight;
                size = (float) areaSJ / areaST;
            }
        }
        return size;

    }

    /**
     * Default cap of 200 entries.
     */
    private static void tryClearMap(Map map) {
        tryClearMap(map, 200);
    }

    /**
     * Clears the whole map once it holds more than len entries, so at len + 1; a null map is
     * ignored.
     */
    private static void tryClearMap(Map map, int len) {
        if (map != null && map.size() > len) {
            map.clear();
        }
    }

    /**
     * Adds an old-table open exposure under its scene, creating the scene's map on first use. The
     * scene's map is emptied when it holds more than 50, so it stays at most 51.
     */
    private static void updateCurrentSceneExpose(String scene, String key, ExposeAction exposeAction) {
        if (currentSceneExpose.get(scene) == null) {
            currentSceneExpose.put(scene, new HashMap<String, ExposeAction>());
        }
        Map<String, ExposeAction> exposeActionMap = currentSceneExpose.get(scene);
        if (exposeActionMap != null) {
            if (exposeActionMap.size() > 50) {
                exposeActionMap.clear();
            }
            exposeActionMap.put(key, exposeAction);
        }
    }

    /**
     * Closing an exposure that is not registered does nothing.
     */
    private static void removeCurrentSceneExpose(String scene, String key) {
        Map<String, ExposeAction> exposeActionMap = currentSceneExpose.get(scene);
        if (exposeActionMap != null) {
            exposeActionMap.remove(key);
        }
    }

    /**
     * Returns null when the scene or key is unknown.
     */
    private static ExposeAction getCurrentSceneExpose(String scene, String key) {
        Map<String, ExposeAction> exposeActionMap = currentSceneExpose.get(scene);
        return exposeActionMap == null ? null : exposeActionMap.get(key);
    }

    /**
     * New-table counterpart of updateCurrentSceneExpose with the same 50-entry clearing.
     */
    private static void updateCurrentSceneExposeNode(String scene, String key, ExposeAction exposeAction) {
        if (currentSceneExposeNode.get(scene) == null) {
            currentSceneExposeNode.put(scene, new HashMap<String, ExposeAction>());
        }
        Map<String, ExposeAction> exposeActionMap = currentSceneExposeNode.get(scene);
        if (exposeActionMap != null) {
            if (exposeActionMap.size() > 50) {
                exposeActionMap.clear();
            }
            exposeActionMap.put(key, exposeAction);
        }
    }

    /**
     * New-table counterpart of removeCurrentSceneExpose.
     */
    private static void removeCurrentSceneExposeNode(String scene, String key) {
        Map<String, ExposeAction> exposeActionMap = currentSceneExposeNode.get(scene);
        if (exposeActionMap != null) {
            exposeActionMap.remove(key);
        }
    }

    /**
     * New-table counterpart of getCurrentSceneExpose.
     */
    private static ExposeAction getCurrentSceneExposeNode(String scene, String key) {
        Map<String, ExposeAction> exposeActionMap = currentSceneExposeNode.get(scene);
        return exposeActionMap == null ? null : exposeActionMap.get(key);
    }


    /**
     * Appends a status snapshot (visible area, screen position, trigger time, trigger seqId and
     * action type) to the exposeSeries of every open exposure in scene for the chosen table. The
     * open set is pruned and copied on the calling thread, and the view measurements run later in
     * a runnable posted to MainHandler.
     */
    private static void triggerExposeCurrentStatus(boolean isNewTable, String scene, final String triggerSeqId, final String triggerActionType) {
        Map<String, ExposeAction> exposeActionMap;
        if (isNewTable) {
            exposeActionMap = currentSceneExposeNode.get(scene);
        } else {
            exposeActionMap = currentSceneExpose.get(scene);
        }
        if (exposeActionMap == null) {
            return;
        }
        // View.isAttachedToWindow exists from API 19 (KITKAT); below that no pruning happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Dead or detached views are pruned only on pv and leave triggers; scroll-end
            // snapshots leave the set as is.
            if ("pv".equals(triggerActionType) || "leave".equals(triggerActionType)) {
                Iterator<Map.Entry<String, ExposeAction>> it = exposeActionMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, ExposeAction> entry = it.next();
                    ExposeAction exposeAction = entry.getValue();
                    if (exposeAction == null || exposeAction.weakReferenceView == null) {
                        it.remove();
                        continue;
                    }
                    View exposeView = exposeAction.weakReferenceView.get();
                    if (exposeView == null) {
                        it.remove();
                        continue;
                    }
                    if (!exposeView.isAttachedToWindow()) {
                        it.remove();
                    }
                }
            }
        }
        // The posted runnable iterates a copy, so the open-exposure map can change on the calling
        // thread meanwhile; the ExposeAction objects themselves are shared.
        final Map<String, ExposeAction> exposeActionMapTemp = new HashMap<>(exposeActionMap);
        // One trigger time for all snapshots of this call, taken before posting, so they share the
        // triggering event's time.
        final long triggerTime = System.currentTimeMillis();
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Counts views still alive when the runnable runs; more than 20 is reported as a
                // stability failure.
                int numberExposeView = 0;
                Collection<ExposeAction> exposeActionCollection = exposeActionMapTemp.values();
                for (ExposeAction exposeAction : exposeActionCollection) {
                    if (exposeAction == null || exposeAction.weakReferenceView == null) {
                        continue;
                    }
                    View exposeView = exposeAction.weakReferenceView.get();
                    if (exposeView == null) {
                        continue;
                    }

                    numberExposeView++;
                    long startTime = System.currentTimeMillis();
                    JSONArray exposeSeries = null;
                    // Locks the action to create or fetch its exposeSeries, the same lock
                    // disappear holds while serializing the arguments.
                    synchronized (exposeAction) {
                        if (exposeAction.actionArgs == null) {
                            exposeAction.actionArgs = new JSONObject();
                        }
                        if (exposeAction.actionArgs.getJSONArray("exposeSeries") == null) {
                            exposeSeries = new JSONArray();
                            exposeAction.actionArgs.put("exposeSeries", exposeSeries);
                        } else {
                            exposeSeries = exposeAction.actionArgs.getJSONArray("exposeSeries");
                        }
                    }
                    JSONObject exposeStatus = new JSONObject();

                    // When expose area is disabled, area and position are recorded as 0 and
                    // half-area time is not accumulated.
                    if (VelsaRoSwitch.isEnableExposeArea()) {
                        // 可见面积不小于一半时，累计50%曝光时长
                        float areaSize = viewSize(exposeView);
                        // Only new-table exposures set exposeStartNode, and only views at least
                        // half visible count. stayMaxArea keeps the largest fraction seen.
                        // halfAreaDuration grows by the time since the previous snapshot, or since
                        // appear for the first one. Example: appear at 3,000 ms and first trigger
                        // at 5,000 ms adds 2,000; the next trigger at 8,000 ms adds 3,000.
                        if (exposeAction.exposeStartNode != null && areaSize >= 0.5) {
                            exposeAction.exposeStartNode.stayMaxArea = exposeAction.exposeStartNode.stayMaxArea < areaSize ? areaSize : exposeAction.exposeStartNode.stayMaxArea;
                            long gap = 0;
                            if (exposeSeries.size() > 0) {
                                JSONObject lastExposeStatus = exposeSeries.getJSONObject(exposeSeries.size() - 1);
                                String lastTriggerActionType = lastExposeStatus.getString("triggerAction");
                                // A previous leave snapshot contributes no gap, so time spent off
                                // the page is not counted as exposure.
                                if (!"leave".equals(lastTriggerActionType)) {
                                    long lastTriggerTime = lastExposeStatus.getLongValue("triggerTime");
                                    gap = triggerTime - lastTriggerTime;
                                }
                            } else {
                                gap = triggerTime - exposeAction.exposeStartNode.createTime;
                            }
                            exposeAction.exposeStartNode.halfAreaDuration = gap + exposeAction.exposeStartNode.halfAreaDuration;
                        }

                        // Screen position comes from getLocationOnScreen as [x, y].
                        exposeStatus.put("exposeArea", areaSize);
                        // 补充展示坐标
                        int[] position = new int[2];
                        exposeView.getLocationOnScreen(position);
                        exposeStatus.put("exposePositionX", position[0]);
                        exposeStatus.put("exposePositionY", position[1]);
                    } else {
                        exposeStatus.put("exposeArea", 0);
                        exposeStatus.put("exposePositionX", 0);
                        exposeStatus.put("exposePositionY", 0);
                        TLog.logi("UserActionOutPut", "exposeView area orange enable false");
                    }

                    exposeStatus.put("triggerTime", triggerTime);
                    exposeStatus.put("triggerSeqId", triggerSeqId);
                    exposeStatus.put("triggerAction", triggerActionType);
                    synchronized (exposeAction) {
                        // Appended under the lock so disappear cannot serialize the series
                        // mid-append.
                        exposeSeries.add(exposeStatus);
                    }
                    long duration = System.currentTimeMillis() - startTime;
                    TLog.logd("UserActionOutPut", "exposeView exposeSeries duration " + duration);
                }
                if (numberExposeView > 20) {
                    UmbrellaTracker.commitFailureStability("dataProcess", "user_action_track_error", "1.0", "Page_Home", "", null, "current expose view too many", "current expose count=" + numberExposeView);
                }
            }
        });
    }

    /**
     * Builds and saves the new-table pv node. It marks first enter per session and links the node
     * from the pending tap, the previous enter node and the current app-in node. It updates the
     * previous page's toScene and snapshots new-table exposures. The node is returned even when
     * the save fails, but only a stored node becomes "last_enter_node".
     */
    private static BaseNode commitEnterNode(String scene, String bizName, String sessionId, long startTime, String... bizArgs) {
        boolean isFirstEnter = true;
        String sessionIdscene = newEnterSessionIdsMap.get(sessionId);
        if (!TextUtils.isEmpty(sessionIdscene)) {
            isFirstEnter = false;
        } else {
            newEnterSessionIdsMap.put(sessionId, scene);
        }

        // Read before the save replaces the slot with this node.
        BaseNode lastEnterNode = NodeStoreHelper.getBaseInterimNode("last_enter_node");
        BaseNode baseNode = new PVNode();
        baseNode.scene = scene;
        baseNode.sessionId = sessionId;
        baseNode.bizId = bizName;
        baseNode.bizArgKVMap = UserActionUtils.convertStringArrayToMap(bizArgs);
        baseNode.bizArgs = UserActionUtils.convertStringAToKVSString(bizArgs);
        baseNode.createTime = startTime;
        baseNode.actionType = "pv";
        baseNode.isFirstEnter = isFirstEnter;
        if (lastEnterNode != null) {
            baseNode.fromScene = lastEnterNode.scene;
        }
        // Applies bizArgs to the node's own biz-arg fields before the save.
        baseNode.updateBizArgMap(bizArgs);
        long seqId = baseNode.save();
        if (seqId > 0) {
            NodeStoreHelper.putBaseInterimNode("last_enter_node", baseNode);

            // 过滤出最近的PV节点，为了后面LEAVE节点找到对应ENTER节点
            NodeStoreHelper.addLatestNewPVNodes(scene, sessionId, baseNode);

            // 判断是否需要插入TAP到PV的EDGE
            BaseNode lastTap = NodeStoreHelper.getBaseInterimNode("last_tap_node");
            // The pending tap is consumed by this pv, so it links to at most one page.
            if (lastTap != null) {
                VelsaRoNewEdge.saveNewEdge(scene, "pv", scene, lastTap, baseNode, null);
                NodeStoreHelper.removeBaseInterimNode("last_tap_node");
            }

            baseNode.seqId = seqId;
            NodeStoreHelper.outPutLog("commitEnter", baseNode, baseNode.seqId);
            if (lastEnterNode != null) {
                lastEnterNode.toScene = baseNode.scene;
                lastEnterNode.updateTime = baseNode.createTime;
                long rows = lastEnterNode.update();
                if (rows > 0) {
                    NodeStoreHelper.uploadUpdate(lastEnterNode);
                }
                NodeStoreHelper.outPutLog("commitEnter lastEnterNode", lastEnterNode, rows);
                // 插入一条边
                VelsaRoNewEdge.saveNewEdge(scene, "pv", scene, lastEnterNode, baseNode, null);
            }

            BaseNode nowAppIn = NodeStoreHelper.getBaseInterimNode("current_app_in_node");
            if (nowAppIn != null) {
                VelsaRoNewEdge.saveNewEdge(scene, "pv", scene, nowAppIn, baseNode, null);
            }
            // Snapshots new-table exposures in this scene with a pv trigger, which also prunes
            // dead views.
            triggerExposeCurrentStatus(true, scene,
                    baseNode.seqId + "", baseNode.actionType);
        }
        return baseNode;
    }

    /**
     * New-table leave: the same steps as the old-table branch of commitLeave on BaseNode storage.
     * It returns null when no matching pv is in memory, otherwise the leave node, stored or not.
     */
    private static BaseNode commitLeaveNode(String scene, String bizName, String requestId, long endTime, Object context, String sessionId, String... bizArgs) {
        BaseNode currentEnterNode = NodeStoreHelper.getTheLatestNewPVNodeFromMemory(scene, sessionId);
        BaseNode baseNode = null;
        if (currentEnterNode == null || !TextUtils.equals(currentEnterNode.scene, scene)) {
            TLog.loge("velsaro_track", "UserActionTrack", "commitLeave currentEnterNode null or scene not mate");
            return null;
        }
        long startTime = currentEnterNode.createTime;
        long duration = endTime - startTime;
        boolean isDestroy = NodeStoreHelper.isActivityDestroy(context);
        JSONObject actionArgs = new JSONObject();
        actionArgs.put("destroy", isDestroy);
        baseNode = new PVNode();
        baseNode.scene = scene;
        baseNode.sessionId = sessionId;
        baseNode.bizId = bizName;
        baseNode.bizArgs = UserActionUtils.convertStringAToKVSString(bizArgs);
        baseNode.actionArgs = UserActionUtils.jsonToString(actionArgs);
        baseNode.actionArgsJSON = actionArgs;
        baseNode.createTime = endTime;
        baseNode.actionDuration = duration;
        baseNode.actionType = "leave";
        baseNode.updateBizArgMap(bizArgs);
        baseNode.seqId = baseNode.save();
        if (baseNode.seqId > 0) {
            // 上传
            NodeStoreHelper.uploadSave(baseNode);
            NodeStoreHelper.outPutLog("commitLeave", baseNode, baseNode.seqId);
            if (!TextUtils.isEmpty(requestId)) {
                BaseNode node = getNewRequestNodeByRequestId(requestId);
                if (node != null) {
                    VelsaRoNewEdge.saveNewEdge(scene, "leave", scene, node, baseNode, null);
                }
            }
            NodeStoreHelper.putBaseInterimNode("last_leave_node", baseNode);
            currentEnterNode.updateTime = baseNode.createTime;
            currentEnterNode.actionDuration = baseNode.actionDuration;

            long rows = currentEnterNode.update();
            if (rows > 0) {
                NodeStoreHelper.uploadUpdate(currentEnterNode);
            }
            // 插入一条边
            VelsaRoNewEdge.saveNewEdge(scene, "leave", scene, currentEnterNode, baseNode, null);
            // 上次进入的页面已不在内存中时，将当前页面记为最近进入节点
            BaseNode lastEnterNode = NodeStoreHelper.getBaseInterimNode("last_enter_node");
            if (lastEnterNode != null) {
                if (!TextUtils.equals(lastEnterNode.scene, scene)
                        || !TextUtils.equals(lastEnterNode.sessionId, sessionId)) {
                    BaseNode latestSessionNode = NodeStoreHelper.getTheLatestNewPVNodeFromMemory(lastEnterNode.scene, lastEnterNode.sessionId);
                    if (latestSessionNode == null) {
                        NodeStoreHelper.putBaseInterimNode("last_enter_node", currentEnterNode);
                    }
                }
            }

            // Drops the pv so a repeated leave for this session returns null.
            NodeStoreHelper.removeTheLatestNewPVNodeFromMemory(scene, sessionId);
            NodeStoreHelper.removeBaseInterimNode("current_scroll_node");
            triggerExposeCurrentStatus(true, scene,
                    baseNode.seqId + "", baseNode.actionType);
        }
        return baseNode;
    }

    /**
     * Builds and saves the new-table tap node with sensor data and stores it as the pending tap
     * for commitEnterNode. It links it to the scene's pv and to the request named by pvid.
     * actionArgs holds the serialized sensor JSON.
     */
    private static BaseNode commitTapNode(String scene, String actionName, String actionArgs, String bizName, long createTime, String... bizArgs) {
        BaseNode baseNode = new TapNode();
        baseNode.scene = scene;
        baseNode.sessionId = NodeStoreHelper.getLatestNewPVSessionId(scene);
        baseNode.actionName = actionName;
        NodeStoreHelper.addSensorToActionArgs(baseNode);
        baseNode.actionArgs = UserActionUtils.jsonToString(baseNode.actionArgsJSON);
        baseNode.bizId = bizName;
        baseNode.bizArgs = UserActionUtils.convertStringAToKVSString(bizArgs);
        baseNode.createTime = createTime;
        baseNode.actionType = "tap";
        baseNode.updateBizArgMap(bizArgs);
        baseNode.seqId = baseNode.save();
        if (baseNode.seqId > 0) {
            NodeStoreHelper.putBaseInterimNode("last_tap_node", baseNode);
            // 上传
            NodeStoreHelper.uploadSave(baseNode);
            NodeStoreHelper.outPutLog("commitTap", baseNode, baseNode.seqId);
            // 当前页面PV
            BaseNode currentEnterNode = NodeStoreHelper.getTheLatestNewPVNodeFromMemory(scene, null);
            if (currentEnterNode != null && TextUtils.equals(scene, currentEnterNode.scene)) {
                VelsaRoNewEdge.saveNewEdge(scene, "tap", actionName, currentEnterNode, baseNode, null);

            }
            // 最后请求
            String pvid = UserActionUtils.parseValue("pvid", bizArgs);
            if (!TextUtils.isEmpty(pvid)) {
                BaseNode node1 = getNewRequestNodeByRequestId(pvid);
                if (node1 != null) {
                    VelsaRoNewEdge.saveNewEdge(scene, "tap", actionName, node1, baseNode, null);
                }
            }
        }
        return baseNode;
    }

    /**
     * Builds and saves the new-table expose node and registers it in currentSceneExposeNode with
     * the node as exposeStartNode. It then links it to the scene's pv, the current scroll and the
     * pvid request. The key format matches commitDisAppearExposeNode.
     */
    private static BaseNode commitAppearExposeNode(String scene, String actionName, String bizName, View exposeView, long createTime, String... bizArgs) {
        String key = scene + actionName + bizName;
        ExposeAction exposeAction = new ExposeAction();
        exposeAction.weakReferenceView = new WeakReference<>(exposeView);
        String bizArgsStr = UserActionUtils.convertStringAToKVSString(bizArgs);
        exposeAction.createTime = createTime;
        exposeAction.bizArgs = bizArgsStr;
        BaseNode baseNode = new ExposeNode();
        baseNode.scene = scene;
        baseNode.sessionId = NodeStoreHelper.getLatestNewPVSessionId(scene);
        baseNode.actionName = actionName;
        JSONObject actionArgs = getExposeActionArgs(exposeAction);
        baseNode.actionArgsJSON = actionArgs;
        NodeStoreHelper.addSensorToActionArgs(baseNode);
        baseNode.actionArgs = UserActionUtils.jsonToString(baseNode.actionArgsJSON);
        baseNode.bizArgs = bizArgsStr;
        baseNode.bizId = bizName;
        baseNode.actionType = "expose";
        baseNode.createTime = createTime;
        baseNode.updateBizArgMap(bizArgs);
        baseNode.seqId = baseNode.save();
        if (baseNode.seqId > 0) {
            TrackManager.getInstance().trackNode(baseNode);
            NodeStoreHelper.outPutLog("trackAppear", baseNode, baseNode.seqId);
            // Setting exposeStartNode is what lets snapshots track stayMaxArea and
            // halfAreaDuration on this node.
            exposeAction.exposeStartNode = (ExposeNode) baseNode;
            updateCurrentSceneExposeNode(scene, key, exposeAction);
            BaseNode currentEnterNode = NodeStoreHelper.getTheLatestNewPVNodeFromMemory(scene, null);
            if (currentEnterNode != null && TextUtils.equals(scene, currentEnterNode.scene)) {
                VelsaRoNewEdge.saveNewEdge(scene, "expose", actionName, currentEnterNode, baseNode, null);
            }
            BaseNode currentScrollNode = NodeStoreHelper.getBaseInterimNode("current_scroll_node");
            if (currentScrollNode != null) {
                VelsaRoNewEdge.saveNewEdge(scene, "expose", actionName, currentScrollNode, baseNode, null);
            }

            String pvid = UserActionUtils.parseValue("pvid", bizArgs);
            if (!TextUtils.isEmpty(pvid)) {
                BaseNode requestNode = getNewRequestNodeByRequestId(pvid);
                if (requestNode != null) {
                    VelsaRoNewEdge.saveNewEdge(scene, "expose", actionName, requestNode, baseNode, null);
                }
            }
        }
        return baseNode;
    }

    /**
     * Closes a new-table exposure. It completes the start JSON with end values and copies its
     * exposeSeries into the node's own field. It sets exposeEndTime and duration, updates the row
     * and removes the open entry. Returns null when no open exposure or start node exists.
     */
    private static BaseNode commitDisAppearExposeNode(String scene, String actionName, String bizName, View exposeView, long createTime, String... bizArgs) {
        String key = scene + actionName + bizName;
        ExposeAction startExposeAction = getCurrentSceneExposeNode(scene, key);
        BaseNode disAppearNode = null;
        if (startExposeAction == null) {
            TLog.loge("velsaro_track", "UserActionTrack", "trackDisAppear have no startExposeAction");
            return null;
        }
        String bizArgsStr = UserActionUtils.convertStringAToKVSString(bizArgs);
        ExposeAction endExposeAction = new ExposeAction();
        endExposeAction.createTime = createTime;
        endExposeAction.bizArgs = bizArgsStr;
        endExposeAction.weakReferenceView = new WeakReference<>(exposeView);
        ExposeNode baseNode = startExposeAction.exposeStartNode;
        if (baseNode == null) {
            return null;
        }
        synchronized (startExposeAction) {
            JSONObject actionArgs = getExposeActionArgs(startExposeAction, endExposeAction);
            baseNode.actionArgs = UserActionUtils.jsonToString(actionArgs);
            if (!TextUtils.isEmpty(bizArgsStr)) {
                baseNode.bizArgs = bizArgsStr;
            }
            // The series gathered by snapshots is stored on its own field, serialized while the
            // lock is held.
            if (actionArgs != null) {
                JSONArray exposeSeries = actionArgs.getJSONArray("exposeSeries");
                baseNode.exposeSeries = UserActionUtils.jsonArrayToString(exposeSeries);
            }
        }
        // exposeEndTime is the caller-stamped disappear time; updateTime is when the update runs.
        baseNode.exposeEndTime = createTime;
        baseNode.updateTime = System.currentTimeMillis();
        baseNode.actionDuration = endExposeAction.createTime - startExposeAction.createTime;
        disAppearNode = baseNode;
        long rows = baseNode.update();
        if (rows > 0) {
            NodeStoreHelper.uploadUpdate(baseNode);
        }
        NodeStoreHelper.outPutLog("trackDisAppear", baseNode, rows);

        removeCurrentSceneExposeNode(scene, key);
        return disAppearNode;
    }


    /**
     * New-table scroll start: the same steps as the old-table branch of trackScrollStart, with the
     * node kept as scrollStartNode in scrollNodeMap.
     */
    private static BaseNode commitScrollStartNode(String scene, String actionName, int currentOffsetX, int currentOffsetY, long createTime, String... bizArgs) {
        tryClearMap(scrollNodeMap);
        String key = scene + actionName;
        ScrollAction scrollAction = scrollNodeMap.get(key);
        if (scrollAction == null) {
            scrollAction = new ScrollAction();
        }
        String bizArgsStr = UserActionUtils.convertStringAToKVSString(bizArgs);
        scrollAction.currentOffsetX = currentOffsetX;
        scrollAction.currentOffsetY = currentOffsetY;
        scrollAction.createTime = createTime;
        scrollAction.bizArgs = bizArgsStr;

        BaseNode baseNode = new ScrollNode();
        baseNode.scene = scene;
        baseNode.sessionId = NodeStoreHelper.getLatestNewPVSessionId(scene);
        baseNode.actionName = actionName;
        JSONObject actionArgs = getScrollActionArgs(scrollAction);
        baseNode.actionArgsJSON = actionArgs;
        baseNode.actionArgs = UserActionUtils.jsonToString(actionArgs);
        baseNode.bizArgs = bizArgsStr;
        baseNode.actionType = "scroll";
        baseNode.createTime = createTime;
        baseNode.updateBizArgMap(bizArgs);
        baseNode.seqId = baseNode.save();
        if (baseNode.seqId > 0) {
            NodeStoreHelper.outPutLog("trackScrollStart", baseNode, baseNode.seqId);
            // Kept only after a successful save, so commitScrollEndNode returns null for a failed
            // start.
            scrollAction.scrollStartNode = (ScrollNode) baseNode;
            scrollNodeMap.put(key, scrollAction);
            NodeStoreHelper.putBaseInterimNode("current_scroll_node", baseNode);
            BaseNode currentEnterNode = NodeStoreHelper.getTheLatestNewPVNodeFromMemory(scene, null);
            if (currentEnterNode != null && TextUtils.equals(scene, currentEnterNode.scene)) {
                VelsaRoNewEdge.saveNewEdge(scene, "scroll", actionName, currentEnterNode, baseNode, null);
            }
        }
        return baseNode;
    }

    /**
     * Closes the new-table scroll for scene + actionName. It rewrites the start node's arguments
     * and copies the speeds onto its own fields. It sets scrollEndTime and duration, updates the
     * row, clears the current scroll slot and snapshots exposures. Returns null when no start is
     * pending.
     */
    private static BaseNode commitScrollEndNode(String scene, String actionName, int currentOffsetX, int currentOffsetY, long createTime, String... bizArgs) {
        String key = scene + actionName;
        ScrollAction startScrollAction = scrollNodeMap.get(key);
        // Removed before the null check so each start is closed at most once.
        scrollNodeMap.remove(key);
        BaseNode scrollEndNode = null;
        if (startScrollAction == null) {
            TLog.loge("velsaro_track", "UserActionTrack", "trackScrollEnd have not startScrollAction");
            return null;
        }
        ScrollAction endScrollAction = new ScrollAction();
        endScrollAction.currentOffsetX = currentOffsetX;
        endScrollAction.currentOffsetY = currentOffsetY;
        endScrollAction.createTime = createTime;
        ScrollNode baseNode = startScrollAction.scrollStartNode;
        if (baseNode == null) {
            return null;
        }
        JSONObject actionArgs = getScrollActionArgs(startScrollAction, endScrollAction);
        baseNode.actionArgsJSON = actionArgs;
        baseNode.actionArgs = UserActionUtils.jsonToString(actionArgs);
        if (bizArgs != null) {
            baseNode.bizArgs = UserActionUtils.convertStringAToKVSString(bizArgs);
        }
        if (actionArgs != null) {
            // Speeds computed as doubles are read back as Floats, so 0.5 px/ms is stored as 0.5f;
            // a missing key leaves the field unchanged.
            Float speedX = actionArgs.getFloat("scrollSpeedX");
            Float speedY = actionArgs.getFloat("scrollSpeedY");
            if (speedX != null) {
                baseNode.scrollSpeedX = speedX;
            }
            if (speedY != null) {
                baseNode.scrollSpeedY = speedY;
            }
        }
        baseNode.scrollEndTime = createTime;
        baseNode.updateTime = System.currentTimeMillis();
        baseNode.actionDuration = endScrollAction.createTime - startScrollAction.createTime;
        long rows = baseNode.update();

        scrollEndNode = baseNode;
        NodeStoreHelper.removeBaseInterimNode("current_scroll_node");
        if (rows > 0) {
            NodeStoreHelper.uploadUpdate(baseNode);
        }
        NodeStoreHelper.outPutLog("trackScrollEnd", baseNode, rows);
        // A scroll-end trigger records snapshots but does not prune dead views.
        triggerExposeCurrentStatus(true, scene,
                baseNode.seqId + "", baseNode.actionType);
        return scrollEndNode;
    }

    /**
     * Builds and saves the new-table request node with requestId as bizId. It caches the node for
     * later edges, links it to the scene's pv and flags that pv as having requested.
     */
    private static BaseNode commitRequestNode(String scene, String actionName, String requestId, long createTime, String... bizArgs) {
        BaseNode baseNode = new RequestNode();
        baseNode.scene = scene;
        baseNode.sessionId = NodeStoreHelper.getLatestNewPVSessionId(scene);
        baseNode.actionName = actionName;
        baseNode.bizId = requestId;
        baseNode.bizArgs = UserActionUtils.convertStringAToKVSString(bizArgs);
        baseNode.actionType = "request";
        baseNode.createTime = createTime;
        baseNode.updateBizArgMap(bizArgs);
        baseNode.seqId = baseNode.save();
        if (baseNode.seqId > 0) {
            NodeStoreHelper.uploadSave(baseNode);
            NodeStoreHelper.outPutLog("commitRequest", baseNode, baseNode.seqId);
            // Cached only after a successful save; tap, expose and leave edges look it up by
            // request id.
            putNewRequestNode(requestId, (RequestNode) baseNode);
            BaseNode currentEnterNode = NodeStoreHelper.getTheLatestNewPVNodeFromMemory(scene, null);
            if (currentEnterNode != null && TextUtils.equals(scene, currentEnterNode.scene)) {
                VelsaRoNewEdge.saveNewEdge(scene, "request", actionName, currentEnterNode, baseNode, null);
                currentEnterNode.putTempMapKV("pv_requested", true);
            }
        }
        return baseNode;
    }

}
