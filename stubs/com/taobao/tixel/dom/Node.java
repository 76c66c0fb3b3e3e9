// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.Node: a node of the project document tree
// (parent, siblings, children); the app's DefaultNode implements it.
package com.taobao.tixel.dom;

public interface Node {
    Node getParentNode();

    Node getFirstChild();

    Node getLastChild();

    Node getPreviousSibling();

    Node getNextSibling();

    boolean hasChildNodes();

    NodeList<? extends Node> getChildNodes();

    void appendChild(Node newChild);

    void removeChild(Node oldChild);

    Node insertBefore(Node newChild, Node refChild);

    Node replaceChild(Node newChild, Node oldChild);

    Node cloneNode(boolean deep);
}
