// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.NodeIterators: iterators over a document subtree.
package com.taobao.tixel.dom;

public class NodeIterators {
    private NodeIterators() { }

    /** The root, then each subtree in child order, each node before its children. */
    public static java.util.Iterator<Node> newDepthFirstPreorder(Node root) {
        return new java.util.Iterator<Node>() {
            private Node next = root;

            @Override public boolean hasNext() { return next != null; }

            @Override public Node next() {
                if (next == null) throw new java.util.NoSuchElementException();
                Node current = next;
                Node n = current.getFirstChild();
                if (n == null) {
                    Node up = current;
                    while (up != null && up != root && up.getNextSibling() == null) up = up.getParentNode();
                    n = (up == null || up == root) ? null : up.getNextSibling();
                }
                next = n;
                return current;
            }
        };
    }
}
