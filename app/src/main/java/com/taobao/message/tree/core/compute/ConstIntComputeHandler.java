// Stand-in for the message SDK class com.taobao.message.tree.core.compute.ConstIntComputeHandler (outside code, not
// in the tree): a computed field whose value is the strategy's data itself, read as a whole number (0 when the text is not one). It lies in src/main/java
// because it implements the tree's Computer.Handler.
package com.taobao.message.tree.core.compute;

import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;

public class ConstIntComputeHandler implements Computer.Handler {

    @Override
    public Object handle(Tree tree, ContentNode node, Strategy strategy) {
        Object value = strategy.getData();
        return toLong(value);
    }

    static Long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                // not a number
            }
        }
        return 0L;
    }
}
