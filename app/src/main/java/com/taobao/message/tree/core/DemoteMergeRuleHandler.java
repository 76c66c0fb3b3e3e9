// Stand-in for the message SDK class com.taobao.message.tree.core.DemoteMergeRuleHandler (outside code, not in the
// tree): the merge rule of the demoted tree (the one used without SQL). The rule's data is a JSON object of data
// entries; a dynamic node whose data holds all of them (same values) belongs under the rule's node. It lies in
// src/main/java because it implements the tree's TreeStretch.Handler.
package com.taobao.message.tree.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.MergeRule;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DemoteMergeRuleHandler implements TreeStretch.Handler {
    private static final String TAG = "DemoteMergeRuleHandler";

    @Override
    public boolean check(Tree tree, ContentNode node, MergeRule mergeRule, ContentNode childNode) {
        JSONObject condition = parseCondition(mergeRule);
        return condition != null && matches(childNode, condition);
    }

    @Override
    public void handle(Tree tree, ContentNode node, MergeRule mergeRule, List<ContentNode> relatedNodes) {
        JSONObject condition = parseCondition(mergeRule);
        if (condition == null) {
            return;
        }
        // A null list means every node of the tree is a candidate.
        List<ContentNode> nodes = relatedNodes != null ? relatedNodes : tree.getAllNode();
        if (nodes == null) {
            return;
        }
        List<ContentNode> toChildList = new ArrayList<>();
        List<String> nodeIdList = new ArrayList<>();
        for (ContentNode n : nodes) {
            if (ContentNodeUtil.isDynamic(n) && matches(n, condition)) {
                toChildList.add(n);
                nodeIdList.add(n.getNodeId());
            }
        }
        if (toChildList.isEmpty()) {
            return;
        }
        tree.removeNode(nodeIdList);
        for (ContentNode cn : toChildList) {
            if (cn instanceof NodeImpl) {
                ((NodeImpl) cn).setParentId(node.getNodeId());
            }
        }
        tree.addNode(toChildList);
    }

    private static JSONObject parseCondition(MergeRule mergeRule) {
        if (mergeRule == null || mergeRule.getData() == null) {
            return null;
        }
        try {
            return JSON.parseObject(mergeRule.getData());
        } catch (Exception e) {
            MessageLog.e(TAG, "bad demote rule: " + mergeRule.getData());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(ContentNode node, JSONObject condition) {
        // The data its node adapter gave (kept in the node's ext), else the node's object as JSON.
        Map<String, Object> data = null;
        Object adapted = node.getExt() == null ? null : node.getExt().get("__data");
        if (adapted instanceof Map) {
            data = (Map<String, Object>) adapted;
        } else if (node.getObject() != null) {
            Object json = JSON.toJSON(node.getObject());
            if (json instanceof JSONObject) {
                data = (JSONObject) json;
            }
        }
        if (data == null) {
            return false;
        }
        for (Map.Entry<String, Object> entry : condition.entrySet()) {
            Object value = data.get(entry.getKey());
            if (value == null ? entry.getValue() != null : !String.valueOf(value).equals(String.valueOf(entry.getValue()))) {
                return false;
            }
        }
        return true;
    }
}
