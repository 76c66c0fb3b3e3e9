package com.alibaba.wireless.dynamic.protocol;

import java.util.List;

/**
 * One node of a component's template: its component type, the ref it gets when parsed ("_root"
 * for the root, "node_N" below it), its style classes, own style and attributes, its events and
 * its child nodes.
 */
public class TemplateModel {

    /** Visits a node of the template. */
    public interface Consumer {
        void accept(TemplateModel templateDO);
    }

    public String type;

    public String ref;

    public List<String> classList;

    public StyleModel style;

    public AttrModel attr;

    public List<EventModel> events;

    public List<TemplateModel> children;

    public int childCount() {
        return children == null ? 0 : children.size();
    }

    /**
     * Visits this node and then its children, depth first; at each node the consumers run in the
     * order given.
     */
    public void traverseTree(Consumer... consumers) {
        if (consumers == null) {
            return;
        }
        for (Consumer consumer : consumers) {
            if (consumer != null) {
                consumer.accept(this);
            }
        }
        int count = childCount();
        for (int i = 0; i < count; i++) {
            TemplateModel child = children.get(i);
            if (child != null) {
                child.traverseTree(consumers);
            }
        }
    }
}
