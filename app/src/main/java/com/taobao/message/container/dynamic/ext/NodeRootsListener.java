/*
 * Declares no members; MonitorNodeHelper passes a new instance to each MonitorNode.
 */
package com.taobao.message.container.dynamic.ext;

import com.taobao.message.container.tool.node.MonitorNode;

public final class NodeRootsListener implements MonitorNode.OnListRoots {
}
