/*
 * Holds the root ComponentContext and lists the tree in post-order, children before their parent,
 * following only dependency children and not adapter pool contexts.
 */
package com.taobao.message.lab.comfrm.inner;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class ComponentContextTree {

    private ComponentContext rootComponent;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    public ComponentContextTree(ComponentContext root) {
        this.rootComponent = root;
    }

    public List<ComponentContext> postOrderTraversal() {
        List<ComponentContext> list = new ArrayList<ComponentContext>();
        postOrderTraversalImpl(rootComponent, list);
        return list;
    }

    /**
     * For example, a root with children A (which has child A1) and B yields [A1, A, B, root].
     */
    private void postOrderTraversalImpl(ComponentContext root, List<ComponentContext> list) {
        if (root.getChildList() != null) {
            for (ComponentContext component : root.getChildList()) {
                postOrderTraversalImpl(component, list);
            }
        }
        list.add(root);
    }

    public ComponentContext getRoot() {
        return rootComponent;
    }

}
