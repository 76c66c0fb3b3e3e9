/*
 * Sends one Highway event per node passed under "userActionNode" and "baseNode", each named by
 * TaskUtils.getTopic from the node's scene, action type and action name. The event bodies are the
 * nodes' save maps, copied into this task's own maps at construction. Entries added or replaced in
 * the nodes' maps after that do not reach the upload.
 */
package com.taobao.android.velsaro.task.nativeTask;

import com.taobao.android.velsaro.node.BaseNode;
import com.taobao.android.velsaro.node.UserActionNode;
import com.taobao.android.velsaro.task.VelsaRoTask;
import com.taobao.android.velsaro.task.VelsaRoTaskCallback;
import com.taobao.android.velsaro.task.VelsaRoTaskType;
import com.taobao.android.velsaro.task.TaskUtils;
import com.taobao.highway.Highway;
import com.taobao.highway.HighwayClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadTask extends VelsaRoTask {

    /**
     * These shallow copies are filled by the constructor and stay empty when the node or its save
     * map is absent.
     */
    private Map<String, Object> baseNodeSaveMap = new HashMap<>();
    private Map<String, Object> userActionNodeSaveMap = new HashMap<>();

    public UploadTask(VelsaRoTaskType taskType, Map<String, Object> inputData, VelsaRoTaskCallback callback) {
        super(taskType, inputData, callback);
        if(inputData != null) {
            UserActionNode userActionNode = (UserActionNode) inputData.get("userActionNode");
            if(userActionNode != null && userActionNode.getSaveMap() != null) {
                userActionNodeSaveMap.putAll(userActionNode.getSaveMap());
            }
            BaseNode baseNode = (BaseNode) inputData.get("baseNode");
            if(baseNode != null && baseNode.baseSaveMap != null) {
                baseNodeSaveMap.putAll(baseNode.baseSaveMap);
            }
        }
    }

    @Override
    public void run() {
        super.run();
        // When both nodes are present both are uploaded, the user-action node first.
        if(inputData != null) {
            UserActionNode userActionNode = (UserActionNode) inputData.get("userActionNode");
            if(userActionNode != null) {
                // The static type UserActionNode selects the overload below, which appends ".old"
                // to the topic.
                trackNode(userActionNode);
            }

            BaseNode node = (BaseNode) inputData.get("baseNode");
            if(node != null) {
                trackNode(node);
            }
        }
    }

    public void trackNode(BaseNode baseNode) {
        String name = TaskUtils.getTopic(baseNode.scene, baseNode.actionType, baseNode.actionName);
        HighwayClient client = Highway.getHighwayClient();
        // An empty copied save map means nothing is sent for this node.
        if(client != null && baseNodeSaveMap != null && baseNodeSaveMap.size() != 0) {
            client.sendEvent(name, new JSONObject(baseNodeSaveMap));
        }
    }

    public void trackNode(UserActionNode userModelNode) {
        String name = TaskUtils.getTopic(userModelNode.scene, userModelNode.actionType, userModelNode.actionName);
        HighwayClient client = Highway.getHighwayClient();
        if(client != null && userActionNodeSaveMap != null && userActionNodeSaveMap.size() != 0) {
            // User-action events go under a separate topic, the base topic plus ".old".
            name = name + ".old";
            client.sendEvent(name, new JSONObject(userActionNodeSaveMap));
        }
    }

}
