// Stand-in for the message SDK class com.taobao.message.tree.task.transformer.SortNodeTransformer (outside code, not in the tree):
// orders each listed node list, highest sort priority and newest sort key first.
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.core.SortHelper;
import com.taobao.message.tree.core.model.ContentNode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortNodeTransformer implements ObservableTransformer<List<ContentNode>, List<ContentNode>> {
    @Override
    public ObservableSource<List<ContentNode>> apply(Observable<List<ContentNode>> upstream) {
        return upstream.map(new Function<List<ContentNode>, List<ContentNode>>() {
            @Override
            public List<ContentNode> apply(List<ContentNode> nodeList) {
                List<ContentNode> sorted = new ArrayList<>(nodeList);
                Collections.sort(sorted, new SortHelper.ReversedComparatorWrapper<>(new SortHelper.RawNodeComparator()));
                return sorted;
            }
        });
    }
}
