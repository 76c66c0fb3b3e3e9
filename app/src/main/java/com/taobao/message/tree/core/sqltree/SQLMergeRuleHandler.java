/*
 * Applies SQL-based merge rules for trees that implement SQLSupport, parsing each MergeRule's JSON
 * data into SQLMergeRuleData. check tests whether a node is among the rows of the rule's condition
 * query; handle turns the condition into a named view, records that view name in the node's
 * computed data, moves the view's dynamic nodes under the node, then runs any extra SQL from the
 * rule. For other trees both methods do nothing and check returns false. Failures are reported
 * under sqlMergeFail and rethrown only in debug builds.
 */
package com.taobao.message.tree.core.sqltree;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeStretch;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.MergeRule;
import com.taobao.message.tree.core.model.Node;

import java.util.HashMap;
import java.util.List;

public class SQLMergeRuleHandler implements TreeStretch.Handler {

    @Override
    public boolean check(Tree tree, ContentNode node, MergeRule mergeRule, ContentNode checkNode) {
        // Wraps the condition as a subquery filtered by the checked id, e.g. condition "select *
        // from nodeList where type='x'" becomes "select * from (select * from nodeList where
        // type='x') where nodeId = ?"; the condition must therefore yield a nodeId column. Returns
        // true only if at least one row comes back.
        if (tree instanceof SQLSupport) {
            SQLSupport sqlTree = (SQLSupport) tree;
            SQLMergeRuleData mergeRuleData = parseData(mergeRule);
            if (mergeRuleData != null && mergeRuleData.getCondition() != null) {
                String checkSQL = "select * from (" + mergeRuleData.getCondition() + ") where nodeId = ?";
                try {
                    List<ContentNode> nodeList = sqlTree.queryBySQL(checkSQL, new String[]{checkNode.getNodeId()});
                    if (nodeList != null && nodeList.size() > 0) {
                        return true;
                    }
                } catch (Throwable e) {
                    if (Env.isDebug()) {
                        throw e;
                    }
                    monitor("check", checkSQL, node, checkNode, null);
                }
            }
        }
        return false;
    }

    @Override
    public void handle(Tree tree, ContentNode node, MergeRule mergeRule, List<ContentNode> list) {
        if (tree instanceof SQLSupport) {
            SQLSupport sqlTree = (SQLSupport) tree;
            SQLMergeRuleData mergeRuleData = parseData(mergeRule);
            if (mergeRuleData != null) {
                if (mergeRuleData.getCondition() != null) {
                    // "IF NOT EXISTS" keeps an existing view of the same name, even if the rule's
                    // condition has changed since it was created.
                    String viewSQL = "CREATE VIEW IF NOT EXISTS '" + mergeRuleData.getViewName() + "' AS " + mergeRuleData.getCondition();
                    try {
                        sqlTree.updateBySQL(viewSQL, null);
                    } catch (Throwable e) {
                        if (Env.isDebug()) {
                            throw e;
                        }
                        monitor("view", viewSQL, node, null, list);
                    }
                    // Recorded even when creating the view failed outside debug builds.
                    node.getComputedData().put("_sqlViewName", mergeRuleData.getViewName());
                    String parentId = String.valueOf(node.getNodeId()).replace("'", "''");
                    // A null list reparents every matching row in the view, an empty list
                    // reparents none, and a non-empty list limits the update to its ids; only rows
                    // where getInteger(configPtr, 'dynamic', 0) returns 1 are moved.
                    if (list == null) {
                        String updateSQL = "UPDATE nodeList SET parentId='" + parentId + "' WHERE getInteger(configPtr, 'dynamic', 0) = 1 AND "
                                + "(nodeList.nodeId IN (SELECT nodeId FROM '" + mergeRuleData.getViewName() + "' ))";
                        try {
                            sqlTree.updateBySQL(updateSQL, null);
                        } catch (Throwable e) {
                            if (Env.isDebug()) {
                                throw e;
                            }
                            monitor("merge", updateSQL, node, null, list);
                        }
                    } else {
                        if (!list.isEmpty()) {
                            boolean first = true;
                            StringBuilder builder = new StringBuilder();
                            for (Node ctnNode : list) {
                                if (!first) {
                                    builder.append(",");
                                }
                                builder.append("'");
                                builder.append(String.valueOf(ctnNode.getNodeId()).replace("'", "''"));
                                builder.append("'");
                                first = false;
                            }
                            String updateSQL = "UPDATE nodeList SET parentId='" + parentId + "' WHERE getInteger(configPtr, 'dynamic', 0) = 1 AND "
                                    + "(nodeList.nodeId IN (SELECT nodeId FROM '" + mergeRuleData.getViewName() + "' )) AND nodeList.nodeId IN ("
                                    + builder.toString() + ")";
                            try {
                                sqlTree.updateBySQL(updateSQL, null);
                            } catch (Throwable e) {
                                if (Env.isDebug()) {
                                    throw e;
                                }
                                monitor("merge", updateSQL, node, null, list);
                            }
                        }
                    }
                }
                // batch sql update
                if (mergeRuleData.getSqlList() != null) {
                    updateBatch(sqlTree, node, mergeRuleData.getSqlList());
                }
            }
        }
    }

    @Nullable
    private SQLMergeRuleData parseData(MergeRule mergeRule) {
        return JSON.parseObject(mergeRule.getData(), SQLMergeRuleData.class);
    }

    /**
     * nodeId is always recorded, checkNodeId only from check, and dynamicNodeSize only when a list
     * was passed.
     */
    private void monitor(String type, String sql, ContentNode node, ContentNode checkNode, List<ContentNode> nodeList) {
        HashMap<String, String> dimens = new HashMap<String, String>(8);
        dimens.put("type", type);
        dimens.put("sql", sql);
        dimens.put("nodeId", node.getNodeId());
        if (checkNode != null) {
            dimens.put("checkNodeId", checkNode.getNodeId());
        }
        if (nodeList != null) {
            dimens.put("dynamicNodeSize", String.valueOf(nodeList.size()));
        }
        HashMap<String, Double> measures = new HashMap<String, Double>(1);
        measures.put("failCount", Double.valueOf(1));
        MsgMonitor.commitStat("MessageTree", "sqlMergeFail", dimens, measures);
    }

    /**
     * Each non-null statement runs on its own without arguments and with no catch, so an error
     * stops the remaining statements and reaches handle's caller.
     */
    private void updateBatch(SQLSupport sqlTree, ContentNode node, List<String> sqlList) {
        if (sqlList == null) {
            return;
        }
        for (String sql : sqlList) {
            if (sql != null) {
                sqlTree.updateBySQL(sql, null);
            }
        }
    }

}
