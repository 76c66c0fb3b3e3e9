// Stand-in for the message SDK class com.taobao.message.tree.core.compute.ConstTextComputeHandler (outside code, not
// in the tree): a computed field whose value is the strategy's data itself, read as text. It lies in src/main/java
// because it implements the tree's Computer.Handler.
package com.taobao.message.tree.core.compute;

import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;

public class ConstTextComputeHandler implements Computer.Handler {

    @Override
    public Object handle(Tree tree, ContentNode node, Strategy strategy) {
        Object value = strategy.getData();
        return value == null ? "" : String.valueOf(value);
    }

}
