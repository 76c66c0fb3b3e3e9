// Stand-in for the message SDK class com.taobao.message.tree.task.transformer.TreeReleaseTransformer (outside code, not in the tree):
// releases the tree that a release task names: destroys it; true when the account had that tree.
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class TreeReleaseTransformer<T extends BaseTreeData> implements ObservableTransformer<DataPackage<T>, Boolean> {
    private final String mIdentifier;

    public TreeReleaseTransformer() {
        this(null);
    }

    public TreeReleaseTransformer(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public ObservableSource<Boolean> apply(Observable<DataPackage<T>> upstream) {
        return upstream.map(new Function<DataPackage<T>, Boolean>() {
            @Override
            public Boolean apply(DataPackage<T> dataPackage) {
                BaseTreeData data = dataPackage.getData();
                TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, mIdentifier);
                if (data == null || treeManager == null) {
                    return false;
                }
                Tree tree = treeManager.getTree(data.getTreeId());
                if (tree == null) {
                    return false;
                }
                tree.destory();
                return true;
            }
        });
    }
}
