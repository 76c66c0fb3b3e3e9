// Stand-in for the message SDK class com.taobao.message.tree.core.compute.DataTextComputeHandler (outside code, not
// in the tree): a computed field whose value is one entry of the node's data (as its node adapter gives it), named by
// the strategy's data, read as text. It lies in src/main/java because it implements the tree's Computer.Handler.
package com.taobao.message.tree.core.compute;

import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.Map;

public class DataTextComputeHandler extends BaseMutilUserObject implements Computer.Handler {

    public DataTextComputeHandler(String identifier) {
        super(identifier);
    }

    @Override
    public Object handle(Tree tree, ContentNode node, Strategy strategy) {
        Map<String, Object> data = ContentNodeUtil.getData(node, getIdentifier());
        Object value = data == null || strategy.getData() == null ? null : data.get(strategy.getData());
        return value == null ? "" : String.valueOf(value);
    }
}
