/*
 * Builds a linear chain of event nodes. create starts it with a required first node, and each next
 * call makes the previous last node's dispatch parent point at the new one. The dispatch and get
 * methods then reach a node by its position.
 */
package com.taobao.message.container.common.event;

import java.util.ArrayList;
import java.util.List;

public class EventChain {
    private List<IEventNode> nodes = new ArrayList<>();

    private IEventNode currentNode;

    private EventChain(IEventNode eventNode) {
        nodes.add(eventNode);
        currentNode = eventNode;
    }

    public static EventChain create(IEventNode eventNode) {
        if (eventNode == null) {
            throw new IllegalArgumentException("First eventNode can't be null");
        }
        return new EventChain(eventNode);
    }

    /**
     * A null node is skipped and the chain is returned unchanged. Example:
     * create(a).next(b).next(c) stores [a, b, c], with a's parent set to b and b's parent set to
     * c.
     */
    public EventChain next(IEventNode eventNode) {
        if (eventNode != null) {
            nodes.add(eventNode);
            currentNode.setDispatchParent(eventNode);
            currentNode = eventNode;
        }
        return this;
    }

    public void dispatchFromFirstNode(BubbleEvent bubbleEvent) {
        nodes.get(0).dispatch(bubbleEvent);
    }

    /**
     * An index outside 0 to size-1 throws IndexOutOfBoundsException from the list; the first and
     * last nodes always exist because create requires a non-null first node.
     */
    public void dispatchFromIndexNode(BubbleEvent bubbleEvent, int index) {
        nodes.get(index).dispatch(bubbleEvent);
    }

    public void dispatchFromLastNode(BubbleEvent bubbleEvent) {
        nodes.get(nodes.size() - 1).dispatch(bubbleEvent);
    }

    public IEventNode getFirstNode() {
        return nodes.get(0);
    }

    public IEventNode getIndexNode(int index) {
        return nodes.get(index);
    }

    public IEventNode getLastNode() {
        return nodes.get(nodes.size() - 1);
    }
}
