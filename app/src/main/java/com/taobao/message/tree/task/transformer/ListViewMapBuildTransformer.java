/*
 * Fills the render properties of each emitted list of content nodes through
 * ContentNodeUtil.fillViewMap, using this object's identifier, and passes the list on.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Description :
 * 填充列表的渲染渲染属性
 */
public class ListViewMapBuildTransformer extends BaseMutilUserObject implements ObservableTransformer<List<ContentNode>, List<ContentNode>> {

    public ListViewMapBuildTransformer(String id) {
        super(id);
    }

    @Override
    public ObservableSource<List<ContentNode>> apply(Observable<List<ContentNode>> upstream) {
        return upstream.map(new Function<List<ContentNode>, List<ContentNode>>() {
            @Override
            public List<ContentNode> apply(List<ContentNode> list) throws Exception {
                ContentNodeUtil.fillViewMap(list, getIdentifier());
                // The list passed in is returned as is, so downstream gets whatever fillViewMap
                // left in it and its nodes.
                return list;
            }
        });
    }
}
