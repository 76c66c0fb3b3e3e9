/*
 * Walks a node and everything after it in document order, each parent before its children, by
 * following first-child, next-sibling and parent links; only the upcoming node is kept.
 */
package com.taobao.tixel.dom;

import java.util.Iterator;

public class DepthFirstPreorderNodeIterator implements Iterator<Node> {

    private Node node;

    public DepthFirstPreorderNodeIterator(Node node) {
        this.node = node;
    }

    @Override
    public boolean hasNext() {
        return node != null;
    }

    @Override
    public Node next() {
        Node n = node;
        node = getNext(n);
        return n;
    }

    /**
     * For A with children B(C) and D: A gives B, B gives C, C has no child or sibling so climb to
     * B and take D, and D climbs past A to null; starting below the root continues into later
     * siblings.
     */
    static Node getNext(Node n) {
        Node t = n.getFirstChild();
        if (t != null) {
            return t;
        }
        do {
            t = n.getNextSibling();
            if (t != null) {
                return t;
            }
            n = n.getParentNode();
        } while (n != null);
        return null;
    }
}
