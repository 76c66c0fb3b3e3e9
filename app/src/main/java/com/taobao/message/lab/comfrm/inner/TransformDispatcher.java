/*
 * Chains the transformers of a context tree, in post-order, into one Transformer over the shared
 * MutilState. Each wrapped transformer reads its component's slice, transforms it and writes any
 * new slice back, and its output state becomes the input of the next. A component with an adapter
 * also runs, for each list item, a chain built for that item's subtree with the item index.
 */
package com.taobao.message.lab.comfrm.inner;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.Adapter;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;

import java.util.ArrayList;
import java.util.List;

public class TransformDispatcher implements Transformer {

    private List<Transformer> mList = new ArrayList<>();

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    private TransformDispatcher() {

    }

    /**
     * 数据流dispatch核心逻辑
     * @param action 当前触发事件
     * @param metaState 转为子节点state时候使用
     * @return 返回最终转化后的总体state
     */
    @Override
    public State transform(Action action, State metaState) {
        State newChildState = metaState;
        // Children transform before parents, so a parent sees any shared entries its children
        // wrote in this pass.
        for (Transformer tfm : mList) {
            newChildState = tfm.transform(action, newChildState);
        }
        return newChildState;
    }

    State dispatch(Action action, State state) {
        return transform(action, state);
    }

    /**
     * 按组件树后序遍历收集所有的transformer
     */
    static TransformDispatcher buildDispatcher(ComponentContextTree componentContextTree) {
       return buildDispatcher(componentContextTree, -1);
    }

    /**
     * index -1 builds the top-level chain; a non-negative index makes each wrapped context read
     * and write the item slice through its AdapterConnector.
     */
    static TransformDispatcher buildDispatcher(ComponentContextTree componentContextTree, final int index) {
        TransformDispatcher transformDispatcher = new TransformDispatcher();
        if (componentContextTree == null) {
            return transformDispatcher;
        }
        for (ComponentContext context : componentContextTree.postOrderTraversal()) {
            Transformer transformer = wrapper(context, index);
            if (transformer != null) {
                transformDispatcher.mList.add(transformer);
            }
        }
        return transformDispatcher;
    }

    private static Transformer wrapper(ComponentContext componentContext, final int adapterIndex) {
        if (componentContext.getTransformer() != null) {
            return new Transformer() {
                @Override
                public State transform(Action action, State state) {
                    MutilState metaState = (MutilState) state;
                    State child_state = componentContext.getState(metaState, adapterIndex);
                    State newChildState = componentContext.getTransformer().transform(action, child_state);

                    // Only top-level contexts expand their adapter, so an adapter inside an item
                    // subtree is not run. itemCount and select see the slice from before this
                    // component's own transform; e.g. itemCount 3 builds and runs three item
                    // chains, for i = 0, 1 and 2, on every action.
                    if (adapterIndex < 0 && componentContext.getAdapter() != null) {
                        Adapter adapter = componentContext.getAdapter();
                        int size = adapter.itemCount(child_state);
                        for (int i = 0; i < size; ++i) {
                            String index = adapter.select(child_state, i);
                            ComponentContext context = componentContext.findAdapterChild(index);
                            // This builds the item subtree with index i, and its result becomes
                            // the current state.
                            TransformDispatcher dispatcher = buildDispatcher(new ComponentContextTree(context), i);
                            metaState = (MutilState) dispatcher.dispatch(action, metaState);
                        }
                    }

                    // Change is detected by identity, so a transformer that edits its slice in
                    // place and returns the same object writes nothing back. The write merges into
                    // metaState after the item chains have run, so their updates are kept.
                    if (newChildState != child_state) {
                        return componentContext.writeState(metaState, newChildState, adapterIndex);
                    }
                    return metaState;
                }
            };
        } else {
            return null;
        }
    }

}
