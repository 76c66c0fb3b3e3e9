// Stand-in for the message SDK class com.taobao.message.tree.core.model.NodeImpl (outside code, not in the tree):
// the content node that the tree builds: made from its id, parent id, type, config, unique key and data object.
package com.taobao.message.tree.core.model;

public class NodeImpl extends ContentNode {
    public NodeImpl() {
    }

    public NodeImpl(String nodeId, String parentId, String type, String configData, String uniqueKey, Object object) {
        this.mNodeId = nodeId;
        this.mParentId = parentId;
        this.mType = type;
        this.mConfigData = configData;
        this.mUniqueKey = uniqueKey;
        this.mObject = object;
    }
}
