// Stand-in for the message SDK class com.taobao.message.tree.core.compute.FunctionTextComputeHandler (outside code,
// not in the tree): a computed field whose value is what the node function named by the strategy's data (registered
// with the account's NodeFuncFactory) gives for the node, read as text; null when no such function is registered.
// It lies in src/main/java because it implements the tree's Computer.Handler.
package com.taobao.message.tree.core.compute;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;
import com.taobao.message.tree.util.BaseMutilUserObject;

public class FunctionTextComputeHandler extends BaseMutilUserObject implements Computer.Handler {

    public FunctionTextComputeHandler(String identifier) {
        super(identifier);
    }

    @Override
    public Object handle(Tree tree, ContentNode node, Strategy strategy) {
        NodeFuncFactory factory = ModuleManager.getInstance().get(NodeFuncFactory.class, getIdentifier());
        Function<ContentNode, Object> function = factory == null ? null : factory.<Object>getFunction(strategy.getData());
        if (function == null) {
            return null;
        }
        Object value = function.apply(node);
        return value == null ? "" : String.valueOf(value);
    }
}
