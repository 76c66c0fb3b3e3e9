/*
 * Two-way RxJava function chosen by n. Case 0 hands a fetched node list to
 * TreeQueuyFacade.convertFetchedModels. Any other n hands an IComponentized to
 * ComponentFactory.attachComponent. The constructor stores its first argument in wrapper, its
 * third in target and its fourth in raw.
 */
package com.taobao.message.chat.compat.tree;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ComponentFactory;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;

import io.reactivex.functions.Function;

import java.util.List;

public final class ModelFetchFunction implements Function {
    public final int n;
    public final String tag;
    public final Object wrapper;
    public final String raw;
    public final Object target;

    /**
     * Trace for the call in fetchFullModels, (facade, code, treeOpFacade, categoryCode, 0):
     * wrapper = facade, tag = code, target = treeOpFacade and raw = categoryCode. apply then
     * passes these in that order to convertFetchedModels.
     */
    public ModelFetchFunction(Object raw, String tag, Object wrapper, String target, int n) {
        this.n = n;
        this.wrapper = raw;
        this.tag = tag;
        this.target = wrapper;
        this.raw = target;
    }

    @Override
    public Object apply(Object o) throws Exception {
        int n = this.n;
        String tag = this.tag;
        String raw = this.raw;
        Object target = this.target;
        Object wrapper = this.wrapper;
        switch (n) {
            case 0:
                return TreeQueuyFacade.convertFetchedModels((TreeQueuyFacade) wrapper, tag, (TreeOpFacadeInterface) target, raw, (List) o);
            default:
                return ComponentFactory.attachComponent((ComponentFactory) wrapper, tag, (ComponentInfo) target, raw, (IComponentized) o);
        }
    }
}
