/*
 * Batches buffered Highway scene events by the action type of the node passed under
 * "userActionNode" or "baseNode"; when both are present, the user-action node is used. Leave and
 * unrecognised types send at once. Scroll sends only when a speed is negative, at most once per
 * ten seconds, and stamps the latest page-view node's temp map. Expose sends one second later, and
 * only for the first entry or the first exposure after a request, as recorded in that temp map.
 * Every send goes through autoSceneBatch, which swaps in the scene alias.
 */
package com.taobao.android.velsaro.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.node.BaseNode;
import com.taobao.android.velsaro.node.NodeStoreHelper;
import com.taobao.android.velsaro.node.PVNode;
import com.taobao.android.velsaro.node.UserActionNode;
import com.taobao.android.velsaro.task.VelsaRoTask;
import com.taobao.android.velsaro.task.VelsaRoTaskCallback;
import com.taobao.android.velsaro.task.VelsaRoTaskType;
import com.taobao.android.velsaro.task.TaskUtils;
import com.taobao.android.velsaro.utils.TaskExecutor;
import com.taobao.highway.Highway;
import com.taobao.highway.HighwayClient;

import java.util.Map;

public class UploadBatchTask extends VelsaRoTask {

    public UploadBatchTask(VelsaRoTaskType taskType, Map<String, Object> inputData, VelsaRoTaskCallback callback) {
        super(taskType, inputData, callback);
    }

    @Override
    public void run() {
        super.run();
        if (inputData != null) {
            UserActionNode userActionNode = (UserActionNode) inputData.get("userActionNode");
            BaseNode node = (BaseNode) inputData.get("baseNode");
            // Only one node is batched per run, because the user-action branch short-circuits the
            // base node, whereas UploadTask tracks both.
            if (userActionNode != null) {
                batch(userActionNode.scene, userActionNode.actionType, userActionNode, null);
            } else if (node != null) {
                batch(node.scene, node.actionType, null, node);
            }
        }

    }

    /**
     * 按行为类型分发批次上报：离开、滑动、曝光，其余按行为类型直接上报
     */
    private void batch(String scene, String actionType, UserActionNode userActionNode, BaseNode baseNode) {
        // In the default branch the action type itself becomes the batch reason, so an action type
        // of "click" is sent with reason "click".
        switch (actionType) {
            case "leave":
                leaveAutoTrack(scene);
                break;
            case "scroll":
                scrollAutoTrack(scene, userActionNode, baseNode);
                break;
            case "expose":
                exposeAutoTrack(scene, userActionNode, baseNode);
                break;
            default:
                autoSceneBatch(scene, actionType);
                break;
        }
    }

    /**
     * 各个批次都调到这里上报的，有别名时用别名作为场景
     */
    private void autoSceneBatch(String scene, String batchReason) {
        HighwayClient client = Highway.getHighwayClient();

        if (client != null) {
            String alias = TaskUtils.getAlias(scene);
            String sceneTemp = scene;
            // A null or empty alias keeps the original scene; otherwise events go out under the
            // alias.
            if (!TextUtils.isEmpty(alias)) {
                sceneTemp = alias;
            }
            client.sendSceneEvents(sceneTemp, batchReason);
        }
    }

    private void leaveAutoTrack(String scene) {
        // A null scene skips sending, but an empty scene is still sent.
        if (scene != null) {
            autoSceneBatch(scene, "BXBatch_PageLeave");
        }
    }

    private void scrollAutoTrack(String scene, UserActionNode userActionNode, BaseNode baseNode) {
        JSONObject actionArgs = null;
        if (userActionNode != null) {
            actionArgs = userActionNode.actionArgsJSON;
        } else if (baseNode != null) {
            actionArgs = baseNode.actionArgsJSON;
        }

        if (actionArgs != null) {
            // getDoubleValue gives 0 for a missing key, so args without speeds count as start or
            // end and never batch.
            double speedX = actionArgs.getDoubleValue("scrollSpeedX");
            double speedY = actionArgs.getDoubleValue("scrollSpeedY");
            // Only a scroll with at least one negative speed passes. Speeds 0 and -3.5 give false
            // here and may batch, while 0 and 2 give true and do not.
            boolean isStartOrEnd = (speedX >= 0 && speedY >= 0);

            if (!isStartOrEnd && canScrollGapBatch(scene, userActionNode, baseNode)) {
                // The stamp is written before sending, so a scroll within the next ten seconds
                // fails canScrollGapBatch even if this send is dropped because there is no client.
                if (userActionNode != null && !TextUtils.isEmpty(scene)
                        && !TextUtils.isEmpty(userActionNode.sessionId)) {
                    UserActionNode theLatestPVNode = NodeStoreHelper.getTheLatestPVNode(scene, userActionNode.sessionId);
                    if (theLatestPVNode != null) {
                        theLatestPVNode.putTempMapKV("scroll_batch_time", System.currentTimeMillis());
                    }
                }
                if (baseNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(baseNode.sessionId)) {
                    PVNode theLatestPVNode = (PVNode) NodeStoreHelper.getTheLatestNewPVNode(scene, baseNode.sessionId);
                    if (theLatestPVNode != null) {
                        theLatestPVNode.putTempMapKV("scroll_batch_time", System.currentTimeMillis());
                    }
                }

                autoSceneBatch(scene, "BXBatch_ScrollEnd");

            }
        }
    }

    private void exposeAutoTrack(String scene, UserActionNode userActionNode, BaseNode baseNode) {
        if (userActionNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(userActionNode.sessionId)) {
            UserActionNode theLatestPVNode = NodeStoreHelper.getTheLatestPVNode(scene, userActionNode.sessionId);
            // Nothing is sent unless the latest page-view node for this scene and session is still
            // marked as first enter.
            if (theLatestPVNode != null && theLatestPVNode.isFirstEnter) {
                doExposeBatch(scene, theLatestPVNode.getTempMap());
            }
        } else if (baseNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(baseNode.sessionId)) {
            PVNode theLatestPVNode = (PVNode) NodeStoreHelper.getTheLatestNewPVNode(scene, baseNode.sessionId);
            if (theLatestPVNode != null && theLatestPVNode.isFirstEnter) {
                doExposeBatch(scene, theLatestPVNode.getTempMap());
            }
        }
    }

    private void doExposeBatch(final String scene, Map<String, Object> tempMap) {
        if (tempMap != null) {
            // batchNum is a two-bit set: 1 marks the first exposure on this page view and 2 the
            // first exposure after "pv_requested" appears, so 3 means both at once.
            int batchNum = 0;
            if (tempMap.get("pv_first_expose") == null) {
                //first expose
                batchNum += 1;
                // The marker lives in the node's shared temp map, so each reason fires at most
                // once per page view, even if exposures repeat before the delayed send runs.
                tempMap.put("pv_first_expose", true);
            }
            if (tempMap.get("pv_requested") != null &&
                    tempMap.get("request_first_expose") == null) {
                //request expose
                batchNum += 2;
                tempMap.put("request_first_expose", true);
            }

            // A final copy lets the anonymous Runnable capture the reason; batchNum can only be 1,
            // 2 or 3 here.
            final String batchReason;
            String batchReasonTemp = "";
            if (batchNum != 0) {
                switch (batchNum) {
                    case 1:
                        batchReasonTemp = "BXBatch_ExposeAfterEnter";
                        break;
                    case 2:
                        batchReasonTemp = "BXBatch_ExposeAfterRequest";
                        break;
                    case 3:
                        batchReasonTemp = "BXBatch_ExposeAfterEnterAndRequest";
                        break;
                }
                batchReason = batchReasonTemp;
                // The send waits 1000 ms. A first exposure with no request yet sends
                // "BXBatch_ExposeAfterEnter" a second later, and a later exposure after the
                // request sends "BXBatch_ExposeAfterRequest".
                TaskExecutor.getInstance().schedule(null, new Runnable() {
                    @Override
                    public void run() {
                        autoSceneBatch(scene, batchReason);
                    }
                }, 1000);

            }
        }

    }

    private boolean canScrollGapBatch(String scene, UserActionNode userActionNode, BaseNode baseNode) {
        long threshold = 1000 * 10L;
        Object lastScrollBatchTime = null;
        if (userActionNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(userActionNode.sessionId)) {
            UserActionNode theLatestPVNode = NodeStoreHelper.getTheLatestPVNode(scene, userActionNode.sessionId);
            if (theLatestPVNode != null) {
                lastScrollBatchTime = theLatestPVNode.getTempMapKV("scroll_batch_time");
            }
        } else if (baseNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(baseNode.sessionId)) {
            PVNode theLatestPVNode = (PVNode) NodeStoreHelper.getTheLatestNewPVNode(scene, baseNode.sessionId);
            if (theLatestPVNode != null) {
                lastScrollBatchTime = theLatestPVNode.getTempMapKV("scroll_batch_time");
            }
        } else {
            // Without a scene and session id no page-view node can be looked up, so gap batching
            // is refused.
            return false;
        }

        long batchTimeStamp = 0;
        // A missing node, a missing stamp or a non-Long value leaves 0, so the difference equals
        // the current time in milliseconds and the first qualifying scroll always batches.
        if (lastScrollBatchTime instanceof Long) {
            batchTimeStamp = (Long) lastScrollBatchTime;
        }

        // A stamp 12,000 ms old passes, and one 5,000 ms old fails.
        if (System.currentTimeMillis() - batchTimeStamp >= threshold) {
            return true;
        }
        return false;
    }
}
