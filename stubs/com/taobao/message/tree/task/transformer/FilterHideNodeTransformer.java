// Stand-in for the message SDK class com.taobao.message.tree.task.transformer.FilterHideNodeTransformer (outside code, not in the tree):
// drops the hidden nodes (computed "hide" = 1) from each listed node list.
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.util.ContentNodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class FilterHideNodeTransformer implements ObservableTransformer<List<ContentNode>, List<ContentNode>> {
    @Override
    public ObservableSource<List<ContentNode>> apply(Observable<List<ContentNode>> upstream) {
        return upstream.map(new Function<List<ContentNode>, List<ContentNode>>() {
            @Override
            public List<ContentNode> apply(List<ContentNode> nodeList) {
                List<ContentNode> shown = new ArrayList<>(nodeList.size());
                for (ContentNode node : nodeList) {
                    if (node != null && !ContentNodeUtil.isHide(node)) {
                        shown.add(node);
                    }
                }
                return shown;
            }
        });
    }
}
