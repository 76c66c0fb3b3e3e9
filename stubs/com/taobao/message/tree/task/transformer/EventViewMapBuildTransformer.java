// Stand-in for the message SDK class com.taobao.message.tree.task.transformer.EventViewMapBuildTransformer (outside code, not in the tree):
// fills the view attributes of the nodes (and of the path) that a tree event carries, for the account it serves.
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.util.ContentNodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class EventViewMapBuildTransformer implements ObservableTransformer<TreeEvent, TreeEvent> {
    private final String mIdentifier;

    public EventViewMapBuildTransformer(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public ObservableSource<TreeEvent> apply(Observable<TreeEvent> upstream) {
        return upstream.map(new Function<TreeEvent, TreeEvent>() {
            @Override
            public TreeEvent apply(TreeEvent treeEvent) {
                if (treeEvent.getNodeList() != null) {
                    ContentNodeUtil.fillViewMap(treeEvent.getNodeList(), mIdentifier);
                }
                if (treeEvent.getPath() != null) {
                    ContentNodeUtil.fillViewMap(treeEvent.getPath(), mIdentifier);
                }
                return treeEvent;
            }
        });
    }
}
