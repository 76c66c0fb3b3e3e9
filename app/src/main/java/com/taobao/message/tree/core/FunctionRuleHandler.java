/*
 * Applies a merge rule whose data names a node function, taken from the NodeFuncFactory registered
 * for this object's identifier. check tests one candidate node against the function. handle runs
 * the function over a list of nodes, or the whole tree, and collects the dynamic nodes that match.
 * It removes them from the tree, sets their parent to the rule's node and adds them back. Any
 * exception from a function is logged, raised through Developer.throwException in debug builds,
 * and otherwise treated as no match.
 */
package com.taobao.message.tree.core;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.compute.Function;
import com.taobao.message.tree.core.compute.NodeFuncFactory;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.MergeRule;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A merge rule whose data names a function, looked up per identifier, that decides which nodes
 * belong under the rule's node.
 */
public class FunctionRuleHandler extends BaseMutilUserObject implements TreeStretch.Handler {

    @Override
    public boolean check(Tree tree, ContentNode node, MergeRule rule, ContentNode checkNode) {
        NodeFuncFactory nodeFuncFactory = ModuleManager.getInstance().get(NodeFuncFactory.class, getIdentifier());
        try {
            return nodeFuncFactory.<Boolean>getFunction(rule.getData()).apply(checkNode);
        } catch (Exception e) {
            MessageLog.e("FunctionRuleHandler", "call function exception!");
            if (Env.isDebug()) {
                Developer.throwException(new RuntimeException("call function exception!"));
            }
        }
        // Reached only when the function call failed, so a failing function counts as no match.
        return false;
    }

    @Override
    public void handle(Tree tree, ContentNode node, MergeRule rule, List<ContentNode> nodes) {
        NodeFuncFactory nodeFuncFactory = ModuleManager.getInstance().get(NodeFuncFactory.class, getIdentifier());
        Function<ContentNode, Boolean> func = nodeFuncFactory.getFunction(rule.getData());
        // A null list means every node in the tree is scanned. Only dynamic nodes are considered.
        if (nodes == null) {
            nodes = tree.getAllNode();
        }
        List<ContentNode> toChildList = new ArrayList<ContentNode>();
        List<String> nodeIdList = new ArrayList<>();
        if (nodes != null) {
            for (ContentNode n : nodes) {
                if (ContentNodeUtil.isDynamic(n)) {
                    // With no function found nothing matches, but removeNode and addNode below
                    // still run, with empty lists.
                    if (func != null) {
                        try {
                            if (func.apply(n)) {
                                toChildList.add(n);
                                // Ids are collected separately because removeNode takes ids while
                                // addNode takes the node objects.
                                nodeIdList.add(n.getNodeId());
                            }
                        } catch (Exception e) {
                            MessageLog.e("FunctionRuleHandler", "call function exception!");
                            if (Env.isDebug()) {
                                Developer.throwException(new RuntimeException("call function exception!"));
                            }
                        }
                    }
                }
            }
        }

        // 摘除节点
        tree.removeNode(nodeIdList);
        // 添加进去
        for (ContentNode cn : toChildList) {
            // Only NodeImpl has a settable parent. Other ContentNode types are added back with
            // their old parent id.
            if (cn instanceof NodeImpl) {
                ((NodeImpl) cn).setParentId(node.getNodeId());
            }
        }
        // The matched nodes are added only after they have been removed, and by then they carry
        // the rule node's id as parent.
        tree.addNode(toChildList);
    }

    public FunctionRuleHandler(String identity) {
        super(identity);
    }
}
