/*
 * Applies merge rules read from each node's config JSON under the keys "stretch" and
 * "prepareStretch" to a Tree. Each rule is dispatched by its type to one of three handlers
 * registered in the constructor. fastInitStretch is the full start-up pass: it loads dynamic data
 * from the SourceManager and fills nodes that lack an object from that data or from a per-type
 * NodeAdapter. It then adds leftover data as new dynamic nodes, runs prepare rules in descending
 * stretchPriority, and runs stretch rules in the order TreeExtendQuery returns. The stretch
 * overloads rerun rules for given nodes, and check decides whether a child belongs under a node.
 * Exceptions thrown by handlers are logged and swallowed.
 */
package com.taobao.message.tree.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.MergeRule;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.core.sqltree.SQLMergeRuleHandler;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TreeStretch {
    /**
     * Strategy for one merge rule type: handle applies the rule for a node, and check tells
     * whether childNode belongs under node by that rule.
     */
    public interface Handler {
        void handle(Tree tree, ContentNode node, MergeRule mergeRule, List<ContentNode> relatedNodes);
        boolean check(Tree tree, ContentNode node, MergeRule mergeRule, ContentNode childNode);
    }

    public static final String MERGE_RULE_TYPE_SQL = "sql";
    public static final String MERGE_RULE_TYPE_FUNCTION = "function";
    public static final String MERGE_RULE_TYPE_DEMOTE = "demote";
    public static final String NODE_CONFIG_KEY_STRETCH = "stretch";
    public static final String NODE_CONFIG_KEY_PREPARE_STRETCH = "prepareStretch";
    /**
     * Rule type to handler, filled once in the constructor; rule types other than sql, function
     * and demote have no handler and are skipped.
     */
    private Map<String, Handler> mHandlerMap = new ConcurrentHashMap<>();
    private static final String TAG = "TreeStretch";

    public TreeStretch(String identifier) {
        mHandlerMap.put(MERGE_RULE_TYPE_SQL, new SQLMergeRuleHandler());
        mHandlerMap.put(MERGE_RULE_TYPE_FUNCTION, new FunctionRuleHandler(identifier));
        mHandlerMap.put(MERGE_RULE_TYPE_DEMOTE, new DemoteMergeRuleHandler());
    }

    public Tree fastInitStretch(Tree tree, String identifier) {
        long nanoTime = System.nanoTime();
        long time = System.nanoTime() - nanoTime;
        MessageLog.e(TAG, "getConfigNode step: " + time + "treeId: "  + tree.getTreeId());

        nanoTime = System.nanoTime();
        List<DynamicData> dynamicDataList = ModuleManager.getInstance().get(SourceManager.class, identifier).initAllSource();
        time = System.nanoTime() - nanoTime;
        MessageLog.e(TAG, "initSource step: " + time  + "treeId: "  + tree.getTreeId());

        nanoTime = System.nanoTime();
        // Unique key to data object. Entries are removed as they are consumed, so what remains
        // afterwards is data no existing node claimed. Data with a null unique key is never
        // stored.
        Map<String, Object> data = new HashMap<>(128);
        for (DynamicData dynamicDatum : dynamicDataList) {
            if (dynamicDatum.getUniqueKey() != null) {
                data.put(dynamicDatum.getUniqueKey(), dynamicDatum.getObject());
            }
        }

        // getAllNode returns a fresh copy, so sorting it below does not reorder the tree.
        List<ContentNode> nodes = tree.getAllNode();
        for (ContentNode node : nodes) {
            fillEmptyNode(tree, node, data, identifier);
        }

        List<NodeImpl> dynamicNode = new ArrayList<>(128);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamic", 1);
        for (DynamicData dynamicDatum : dynamicDataList) {
            // Each remaining key yields one new node. For duplicate keys only the first datum
            // makes a node, because the key is removed here. That node carries its own object, not
            // the map's value, which is the last one put. Data whose object is null stays in the
            // map and also becomes a node.
            if (data.containsKey(dynamicDatum.getUniqueKey())) {
                data.remove(dynamicDatum.getUniqueKey());
                String requestId = ModuleManager.getInstance().get(NodeIdAllocator.class, identifier).requestId(dynamicDatum.getUniqueKey());

                // Dynamic nodes get an allocated id, a Java null parent id and config
                // {"dynamic":1}; the shared JSONObject is serialized once per node, so each node
                // gets its own string.
                NodeImpl nodeData = new NodeImpl(requestId, null, dynamicDatum.getType(), jsonObject.toJSONString(), dynamicDatum.getUniqueKey(), dynamicDatum.getObject());

                dynamicNode.add(nodeData);
            }
        }
        tree.addNode(dynamicNode);
        time = System.nanoTime() - nanoTime;
        MessageLog.e(TAG, "addNode step: " + time  + "treeId: "  + tree.getTreeId());

        nanoTime = System.nanoTime();
        // higher stretch priority first
        Collections.sort(nodes, new Comparator<ContentNode>() {
            @Override
            public int compare(ContentNode contentNode, ContentNode t1) {
                int priority1 = parseStretchPriority(contentNode);
                int priority2 = parseStretchPriority(t1);
                if (priority1 == priority2) {
                    return 0;
                }
                // Equal priorities compare as 0, and Collections.sort is stable, so ties keep
                // getAllNode order.
                return priority1 < priority2 ? 1 : -1;
            }
        });
        // Only nodes that existed before the dynamic nodes were added take part in this prepare
        // pass.
        prepareStretch(tree, nodes, identifier);
        time = System.nanoTime() - nanoTime;
        MessageLog.e(TAG, "prepareStretch step: " + time  + "treeId: "  + tree.getTreeId());

        nanoTime = System.nanoTime();
        // The stretch pass uses its own ordered list from TreeExtendQuery; a null result skips the
        // pass.
        nodes = ModuleManager.getInstance().get(TreeExtendQuery.class, identifier).listStretchOrderByPriority(tree, 1);
        if (nodes != null) {
            for (ContentNode node : nodes) {
                String configData = node.getConfigData();
                if (configData != null) {
                    MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_STRETCH);
                    if (mergeRule == null) {
                        continue;
                    }
                    dispatch(tree, node, mergeRule, null);
                }
            }
        }
        time = System.nanoTime() - nanoTime;
        MessageLog.e(TAG, "stretch step: " + time  + "treeId: "  + tree.getTreeId());

        nanoTime = System.nanoTime();
        return tree;
    }

    public void release(Tree tree, String identifier) {
        ModuleManager.getInstance().get(SourceManager.class, identifier).releaseAllSource();
    }

    /**
     * A null start list is replaced by TreeExtendQuery.listPrepareStretch, and rules come from the
     * "prepareStretch" config key.
     */
    public void prepareStretch(Tree tree, List<ContentNode> start, String identifier) {
        if (start == null) {
            start = ModuleManager.getInstance().get(TreeExtendQuery.class, identifier).listPrepareStretch(tree);
        }
        if (start == null) {
            return;
        }
        for (ContentNode node : start) {
            String configData = node.getConfigData();
            if (configData != null) {
                MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_PREPARE_STRETCH);
                if (mergeRule == null) {
                    continue;
                }
                dispatch(tree, node, mergeRule, null);
            }
        }
    }

    /**
     * Reads the integer "stretchPriority" from the config JSON. A missing key gives a null Integer
     * whose unboxing throws and is caught, as parse errors are, so both yield 0. For example,
     * {"stretchPriority":5} gives 5 and {} gives 0.
     */
    public static int parseStretchPriority(ContentNode node) {
        if (node == null || node.getConfigData() == null) {
            return 0;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(node.getConfigData());
            return jsonObject.getInteger("stretchPriority");
        }catch (Exception ignore) {
        }
        return 0;
    }

    public Tree stretch(Tree tree, List<ContentNode> start, ContentNode doubleCheckNode, String identifier) {
        if (start == null) {
            return tree;
        }
        for (ContentNode node : start) {
            String configData = node.getConfigData();
            if (configData != null) {
                MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_STRETCH);
                if (mergeRule == null) {
                    continue;
                }
                // Every rule dispatch receives the same one-element list holding doubleCheckNode,
                // which may be null.
                dispatch(tree, node, mergeRule, Collections.singletonList(doubleCheckNode));
            }
        }
        return tree;
    }

    public Tree stretch(Tree tree, List<ContentNode> start, String identifier) {
        if (start == null) {
            return tree;
        }
        for (ContentNode node : start) {
            String configData = node.getConfigData();
            if (configData != null) {
                MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_STRETCH);
                if (mergeRule == null) {
                    continue;
                }
                dispatch(tree, node, mergeRule, null);
            }
        }
        return tree;
    }

    /**
     * Gives a node without an object one, trying the dynamic data by unique key first and the
     * node's type adapter second. A data match consumes the entry even when the node is not a
     * NodeImpl, in which case no object is set. The object is stored on the node directly and
     * through updateObjectNode, which in TreeImpl also drops the node's "__data" ext entry.
     */
    private void fillEmptyNode(Tree tree, ContentNode node, Map<String, Object> data, String identifier) {

        if (node.getObject() != null) {
            return;
        }
        if (node.getObject() == null && node.getUniqueKey() != null) {
            Object object = data.get(node.getUniqueKey());
            // A null object, whether stored or absent, falls through to the adapter and leaves the
            // entry in the map.
            if (object != null) {
                data.remove(node.getUniqueKey());
                if (node instanceof NodeImpl) {
                    ((NodeImpl) node).setObject(object);
                    tree.updateObjectNode(Collections.singletonList(node.getNodeId()), Collections.singletonList(object));
                }
                return;
            }
        }

        NodeAdapter nodeDataAdapter = ModuleManager.getInstance().get(NodeAdapterManager.class, identifier).getNodeDataAdapter(node.getType());
        if (nodeDataAdapter != null) {
            Object object = nodeDataAdapter.createObject(node);
            if (object != null) {
                if (node instanceof NodeImpl) {
                    ((NodeImpl) node).setObject(object);
                    tree.updateObjectNode(Collections.singletonList(node.getNodeId()), Collections.singletonList(object));
                }
            }
        } else {
            MessageLog.e(TAG, "adapter is null|" + node.getType());
            // A missing adapter is counted in the monitor under the node's type, and the node
            // stays without an object.
            MsgMonitor.commitCount("MessageTree", "NodeAdapterException", node.getType(), 1.0);
        }
    }

    /**
     * Non-dynamic children belong only under their direct parent. Dynamic children are judged by
     * the current node's stretch rule, and a node without config or rule rejects them.
     */
    public boolean check(Tree tree, ContentNode currentNode, ContentNode childNode,String identifier) {
        if (!ContentNodeUtil.isDynamic(childNode)) {
            return childNode.getParentId().equals(currentNode.getNodeId());
        }

        boolean result = false;
        String configData = currentNode.getConfigData();
        if (configData != null) {
            MergeRule mergeRule = parseStretch(configData, NODE_CONFIG_KEY_STRETCH);
            if (mergeRule == null) {
                return false;
            }
            result = dispatchCheck(tree, currentNode, mergeRule, childNode);
        }
        return result;
    }

    private boolean dispatchCheck(Tree tree, ContentNode node, MergeRule mergeRule, ContentNode childNode) {
        // A null or unregistered type returns false, as does a handler exception, which is logged.
        Handler handler = mergeRule.getType() == null ? null : mHandlerMap.get(mergeRule.getType());
        if (handler != null) {
            try {
                return handler.check(tree, node, mergeRule, childNode);
            } catch (Exception e) {
                MessageLog.e(TAG, e.toString());
            }
        }
        return false;
    }

    private void dispatch(Tree tree, ContentNode node, MergeRule mergeRule, List<ContentNode> relatedNodes) {
        Handler handler = mergeRule.getType() == null ? null : mHandlerMap.get(mergeRule.getType());
        if (handler != null) {
            try {
                handler.handle(tree, node, mergeRule, relatedNodes);
            } catch (Exception e) {
                MessageLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Returns null when the key is absent. A rule object without a "type" entry has neither type
     * nor data set, so dispatch finds no handler for it.
     */
    private MergeRule parseStretch(String configData, String key) {
        if (configData == null) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(configData);
        if (jsonObject == null) {
            return null;
        }
        JSONObject stretch = jsonObject.getJSONObject(key);
        if (stretch == null) {
            return null;
        }
        MergeRule mergeRule = new MergeRule();
        if (stretch.containsKey("type")) {
            mergeRule.setType(stretch.getString("type"));
            mergeRule.setData(stretch.getString("data"));
        }
        return mergeRule;
    }
}
