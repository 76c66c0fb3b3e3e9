/*
 * RxJava function that, applied to a node, lists that node's children from the tree facade and
 * attaches them to it through TreeQueuyFacade.fetchChildModels.
 */
package com.taobao.message.chat.compat.tree;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;

import io.reactivex.functions.Function;

public final class FullContentFetcher implements Function {
    public final ContentNode node;
    public final TreeOpFacadeInterface treeOpFacade;

    public FullContentFetcher(ContentNode node, TreeOpFacadeInterface treeOpFacade) {
        this.treeOpFacade = treeOpFacade;
        this.node = node;
    }


    @Override
    public Object apply(Object o) {
        // The applied value is passed as the current node, but only the constructor's node drives
        // the query.
        return TreeQueuyFacade.fetchChildModels(this.treeOpFacade, this.node, (ContentNode) o);
    }
}
