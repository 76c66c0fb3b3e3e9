/*
 * Holds the default strategy and tree JSON strings that outside code sets through the setters, and
 * parses them with fastjson when they are asked for. Both read methods first call loadConfig. That
 * call runs the registered callback at most once, giving it a chance to fill the strings before
 * they are parsed. rebuild looks up a tree model by id, attaches built content objects to its
 * nodes unless fast mode is on, and hands the model's parts to Tree.build.
 */
package com.taobao.message.tree.config;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.core.model.Strategy;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.List;

public class ConfigHelper {

    /**
     * Invoked from the first config read only, before any string is parsed, so the callback can
     * push config through the setters.
     */
    public interface LoadConfigCallback {
        void onLoad();
    }

    // 默认的策略
    private static String defaultStrategy;
    // 默认的树结构
    private static String defaultTree;
    /**
     * Set to true on the first loadConfig call even when no callback is registered yet, so a
     * callback registered afterwards never runs.
     */
    private static volatile boolean loadConfigFlag;
    private static LoadConfigCallback loadConfigCallback;

    public static List<Strategy> getDefaultStrategyList() {
        loadConfig();
        // Parses the whole strategy string again on each call, giving a new list each time.
        return JSON.parseArray(defaultStrategy, Strategy.class);
    }

    public static TreeModel getTreeModel(String treeId) {
        loadConfig();
        String defaultTreeConfigStr = defaultTree;
        // A null id returns null, but only after the config load has been triggered.
        if (treeId == null) {
            return null;
        }
        // Parses the full tree list on every lookup and returns the first model whose treeId
        // matches; no match gives null.
        List<TreeModel> tmpList = JSON.parseArray(defaultTreeConfigStr, TreeModel.class);
        if (tmpList == null) {
            return null;
        }
        for (TreeModel tm : tmpList) {
            if (treeId.equals(tm.treeId)) {
                return tm;
            }
        }
        return null;
    }

    private static void loadConfig() {
        synchronized (ConfigHelper.class) {
            if (!loadConfigFlag) {
                loadConfigFlag = true;
                if (loadConfigCallback != null) {
                    loadConfigCallback.onLoad();
                }
            }
        }
    }

    public static void rebuild(String treeId, Tree tree, String identifier) {
        TreeModel model = getTreeModel(treeId);
        if (model == null) {
            return;
        }
        // Outside fast mode, each node gets an object built from its type and unique key for this
        // identifier before the tree is built; in fast mode nodes go to the tree as parsed.
        if (!ModuleEntry.getFastMode()) {
            for (NodeImpl node : model.nodeList) {
                if (node instanceof NodeImpl) {
                    Object o = ContentNodeUtil.buildObj(
                        node.getType(), node.getUniqueKey(),null, identifier
                    );
                    node.setObject(o);
                }
            }
        }
        // The model was parsed fresh by getTreeModel, so objects set on its nodes here do not
        // carry over into a later rebuild.
        tree.build(model.treeVersion, model.nodeList, model.config, model.computedDefaultList);
    }

    @Keep
    public static void setDefaultStrategy(String defaultStrategy) {
        ConfigHelper.defaultStrategy = defaultStrategy;
    }

    @Keep
    public static void setDefaultTreeConfig(String config) {
        ConfigHelper.defaultTree = config;
    }

    public static void setLoadConfigCallback(LoadConfigCallback cb) {
        ConfigHelper.loadConfigCallback = cb;
    }
}
