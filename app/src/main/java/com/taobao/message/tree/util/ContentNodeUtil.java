/*
 * Static helpers for content nodes, each scoped by a biz key that selects module instances from
 * ModuleManager. getData resolves a node's data through the NodeAdapter registered for its type
 * and caches it in the node's ext map under "__data". Other helpers copy computed data into view
 * maps, read the "dynamic" and "hide" flags, and schedule refresh tickers. buildHideMap must
 * capture hide states from the old nodes before processChanged compares the new nodes against that
 * map.
 */
package com.taobao.message.tree.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.NodeAdapter;
import com.taobao.message.tree.core.NodeAdapterManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.transformer.model.NodeChanged;
import com.taobao.message.tree.ticker.RefreshNodeTicker;
import com.taobao.message.tree.ticker.TickerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentNodeUtil {

    /**
     * A Map already cached under "__data" wins. Otherwise the adapter's result is cached, but only
     * when it is non-null, so a null result makes the next call ask the adapter again. The node
     * must be non-null here because its ext map is read first.
     */
    public static Map<String, Object> getData(ContentNode node, String biz) {
        Object dataObj = node.getExt().get("__data");
        if (dataObj instanceof Map) {
            return (Map<String, Object>)dataObj;
        }

        NodeAdapter adapter = getNodeDataAdapter(node, biz);
        if (adapter == null) {
            return null;
        }

        Map<String, Object> data = adapter.getData(node);
        if (data != null) {
            node.getExt().put("__data", data);
        }
        return data;
    }

    /**
     * Resolves the adapter from a type string rather than from a node, and returns null when no
     * adapter is registered for that type.
     */
    public static Object buildObj(String type, String contentKey, Map<String, Object> objectMap, String biz) {
        NodeAdapterManager nodeAdapterManager = ModuleManager.getInstance().get(NodeAdapterManager.class, biz);
        NodeAdapter adapter = nodeAdapterManager.getNodeDataAdapter(type);
        if (adapter == null) {
            return null;
        }
        return adapter.build(contentKey, objectMap);
    }

    private static NodeAdapter getNodeDataAdapter(ContentNode node, String biz) {
        if (node == null) {
            return null;
        }

        String type = node.getType();
        NodeAdapterManager nodeAdapterManager = ModuleManager.getInstance().get(NodeAdapterManager.class, biz);
        return nodeAdapterManager.getNodeDataAdapter(type);
    }

    /**
     * Returns a fresh map, which stays empty when the node has no computed data.
     */
    private static Map<String, Object> buildViewMap(ContentNode node, String biz) {
        Map<String, Object> viewMap = new HashMap<>(4);
        if (node.getComputedData() != null) {
            viewMap.putAll(node.getComputedData());
        }
        return viewMap;
    }

    /**
     * Merges into the node's existing view map, so keys that are present overwrite old values,
     * while keys absent from the computed data keep their old values.
     */
    public static void fillViewMap(ContentNode node, String biz) {
        if (node == null) {
            return;
        }
        Map<String, Object> viewMap = buildViewMap(node, biz);
        node.getViewMap().putAll(viewMap);
    }

    public static void fillViewMap(List<ContentNode> nodeList, String biz) {
        if (nodeList == null) {
            return;
        }
        for (ContentNode node : nodeList) {
            fillViewMap(node, biz);
        }
    }

    /**
     * True only when the config JSON has "dynamic" equal to 1. Any parsing exception is swallowed
     * and yields false.
     */
    public static boolean isDynamic(ContentNode node) {
        String configData = node.getConfigData();
        if (configData != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(node.getConfigData());
                return jsonObject.containsKey("dynamic") &&
                        jsonObject.getIntValue("dynamic") == 1;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * A missing "hide" key defaults to 0, which counts as visible.
     */
    public static boolean isHide(ContentNode node) {
        return ValueUtil.getInteger(node.getComputedData(), "hide", 0) == 1;
    }

    /**
     * Maps each node id to its hidden flag; if ids repeat, the last node's value is kept.
     */
    public static Map<String, Boolean> buildHideMap(List<ContentNode> nodeList) {
        Map<String, Boolean> result = new HashMap<>();
        if (nodeList != null) {
            for (ContentNode node : nodeList) {
                result.put(node.getNodeId(), isHide(node));
            }
        }
        return result;
    }

    /**
     * Iterates backwards so that remove(i) never shifts the indexes still to be visited. For
     * example, with hideMap {a: false} and a new node a whose hide is 1, a moves from the changed
     * list to the remove list. Nodes with an unchanged hide state, or whose ids are not in
     * hideMap, stay in the changed list.
     */
    public static void processChanged(NodeChanged nodeChanged, Map<String, Boolean> hideMap) {
        for (int i = nodeChanged.getChangedNodeList().size() - 1; i >= 0; i--) {
            ContentNode newNode = nodeChanged.getChangedNodeList().get(i);
            boolean hide = isHide(newNode);
            Boolean oldHide = hideMap.get(newNode.getNodeId());
            if (oldHide == null) {
                continue;
            }
            if (!oldHide && hide) {
                nodeChanged.getChangedNodeList().remove(i);
                if (nodeChanged.getRemoveNodeList() == null) {
                    nodeChanged.setRemoveNodeList(new ArrayList<ContentNode>());
                }
                nodeChanged.getRemoveNodeList().add(newNode);
            } else if (oldHide && !hide){
                nodeChanged.getChangedNodeList().remove(i);
                if (nodeChanged.getNewNodeList() == null) {
                    nodeChanged.setNewNodeList(new ArrayList<ContentNode>());
                }
                nodeChanged.getNewNodeList().add(newNode);
            }
        }
    }

    /**
     * Does nothing while the global ticker flag is off. A positive "ticker" value registers a
     * task, keyed by tree id and node id, with the biz's RefreshNodeTicker.
     */
    public static void processTicker(Tree tree, ContentNode contentNode, String biz){
        if (!ModuleEntry.getTickerFlag()) {
            return;
        }
        //是否是定时渲染的节点
        long ticker = ValueUtil.getLong(contentNode.getComputedData(), "ticker", 0);
        if(ticker > 0){
            //添加定时任务
            TickerTask task = new TickerTask(tree.getTreeId(), contentNode.getNodeId(), ticker);
            RefreshNodeTicker refreshNodeTicker = ModuleManager.getInstance().get(RefreshNodeTicker.class, biz);
            refreshNodeTicker.add(task);
        }
    }
}
