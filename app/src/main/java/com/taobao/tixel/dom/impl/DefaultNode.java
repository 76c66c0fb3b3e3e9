/*
 * Tree node that keeps its children as a doubly linked list: each node holds its parent, both
 * siblings, its first and last child and a child count, and it serves as its own child list.
 * appendChild, insertBefore, removeChild and replaceChild relink neighbours so that the head, the
 * tail, the sibling links and the parent stay consistent. cloneNode copies fields with
 * Object.clone, detaches the copy, and for a deep copy appends a clone of each child. The link
 * getters are marked serialize=false for JSON.
 */
package com.taobao.tixel.dom.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;

import java.io.Serializable;
import java.util.Iterator;

public class DefaultNode implements Node, NodeList<DefaultNode>, Serializable, Cloneable {

    /**
     * Object.clone copies every field, so the tree links are cleared; otherwise the copy would
     * claim the original's parent, siblings and children without being in their lists. Subclass
     * fields stay shallow copies.
     */
    @Override
    protected final DefaultNode clone() throws CloneNotSupportedException {
        DefaultNode duplicate = (DefaultNode) super.clone();
        duplicate.firstChild = null;
        duplicate.lastChild = null;
        duplicate.previousSibling = null;
        duplicate.nextSibling = null;
        duplicate.parentNode = null;
        duplicate.childCount = 0;
        return duplicate;
    }

    /**
     * Invariants: firstChild and lastChild are both null or both set, childCount equals the nodes
     * reachable from firstChild through nextSibling, and each such child's parentNode is this.
     */
    private DefaultNode parentNode;
    private DefaultNode previousSibling;
    private DefaultNode nextSibling;
    private DefaultNode firstChild;
    private DefaultNode lastChild;
    private int childCount;


    @Override
    @JSONField(serialize = false)
    public Node getParentNode() {
        return parentNode;
    }

    @Override
    @JSONField(serialize = false)
    public Node getFirstChild() {
        return firstChild;
    }

    @Override
    @JSONField(serialize = false)
    public Node getLastChild() {
        return lastChild;
    }

    @Override
    public void appendChild(Node newChild) {
        // Every Node passed in must be a DefaultNode, or the cast throws ClassCastException.
        DefaultNode newTrack = (DefaultNode) newChild;
        // Detaching first keeps a node in only one list; appending a node that is already a child
        // of this one moves it to the end.
        DefaultNode parentNode = newTrack.parentNode;
        if (null != parentNode) {
            parentNode.removeChild(newTrack);
        }

        if (null == firstChild) {
            firstChild = newTrack;
            lastChild = newTrack;
            childCount = 1;
        } else {
            // Links after the current tail; children [A,B] plus C gives B.next=C, C.prev=B,
            // lastChild=C and a count of 3.
            lastChild.nextSibling = newTrack;
            newTrack.previousSibling = lastChild;
            lastChild = newTrack;
            ++childCount;
        }

        newTrack.parentNode = this;
    }

    @Override
    public void removeChild(Node oldChild) {
        DefaultNode oldTrack = (DefaultNode) oldChild;
        // Only a direct child can be removed; anything else throws IllegalArgumentException before
        // any link changes.
        if (this != oldTrack.parentNode) {
            throw new IllegalArgumentException("the track is not a child");
        }

        DefaultNode previousSibling = oldTrack.previousSibling;
        DefaultNode nextSibling = oldTrack.nextSibling;

        // Removing the head makes its successor the new head and clears that successor's back
        // link.
        if (null != previousSibling) {
            previousSibling.nextSibling = nextSibling;
        } else {
            firstChild = nextSibling;
            if (null != nextSibling) {
                nextSibling.previousSibling = null;
            }
        }

        // Symmetrically, removing the tail makes its predecessor the new tail.
        if (null != nextSibling) {
            nextSibling.previousSibling = previousSibling;
        } else {
            lastChild = previousSibling;
            if (null != previousSibling) {
                previousSibling.nextSibling = null;
            }
        }

        // Clearing the links leaves the removed node free to be appended elsewhere.
        oldTrack.parentNode = null;
        oldTrack.nextSibling = null;
        oldTrack.previousSibling = null;

        --childCount;
    }

    @Override
    public Node insertBefore(Node newChild, Node refChild) {
        DefaultNode newTrack = (DefaultNode) newChild;
        DefaultNode nextTrack = (DefaultNode) refChild;
        // refChild must be a child of this and newChild must be detached; unlike appendChild, this
        // does not move an attached node.
        if (this != nextTrack.parentNode) {
            throw new IllegalArgumentException("the reference node is not a child");
        }

        if (null != newTrack.parentNode) {
            throw new IllegalArgumentException("the node is already attached");
        }

        // With no predecessor refChild is the head, so newChild becomes firstChild; lastChild
        // never changes because newChild always lands before refChild.
        DefaultNode previousSibling = nextTrack.previousSibling;
        if (null == previousSibling) {
            firstChild = newTrack;
        } else {
            previousSibling.nextSibling = newTrack;
            newTrack.previousSibling = previousSibling;
        }

        newTrack.parentNode = this;
        newTrack.nextSibling = nextTrack;
        nextTrack.previousSibling = newTrack;

        ++childCount;

        return newTrack;
    }

    @Override
    public Node replaceChild(Node newChild, Node oldChild) {
        DefaultNode newTrack = (DefaultNode) newChild;
        DefaultNode oldTrack = (DefaultNode) oldChild;

        if (oldTrack == newTrack) {
            throw new IllegalArgumentException("current and replacement are the same");
        }

        if (this != oldTrack.parentNode) {
            throw new IllegalArgumentException("not a child");
        }

        // newChild is detached from any old parent first; oldChild's sibling links are read only
        // afterwards, so they reflect that removal.
        DefaultNode parentNode = newTrack.parentNode;
        if (null != parentNode) {
            parentNode.removeChild(newTrack);
        }

        oldTrack.parentNode = null;
        newTrack.parentNode = this;

        // newChild takes over both neighbours: in [A,B,C], replacing B with X gives A.next=X,
        // X.prev=A, X.next=C and C.prev=X.
        newTrack.previousSibling = oldTrack.previousSibling;
        if (null != oldTrack.previousSibling) {
            oldTrack.previousSibling.nextSibling = newTrack;
        } else {
            firstChild = newTrack;
        }

        newTrack.nextSibling = oldTrack.nextSibling;
        if (null != oldTrack.nextSibling) {
            oldTrack.nextSibling.previousSibling = newTrack;
        } else {
            lastChild = newTrack;
        }

        // oldChild ends fully detached and is returned to the caller.
        oldTrack.previousSibling = null;
        oldTrack.nextSibling = null;

        return oldTrack;
    }

    @Override
    @JSONField(serialize = false)
    public int getLength() {
        return childCount;
    }

    @Override
    @JSONField(serialize = false)
    public DefaultNode getPreviousSibling() {
        return previousSibling;
    }

    @Override
    @JSONField(serialize = false)
    public Node getNextSibling() {
        return nextSibling;
    }

    /**
     * Walks next links from the head, so the cost grows with index; an index at or past the count
     * yields null, and a negative index yields the first child.
     */
    @Override
    public DefaultNode item(int index) {
        DefaultNode node = firstChild;
        for (int i = 0; i < index && node != null; i++) {
            node = node.nextSibling;
        }
        return node;
    }

    @Override
    @JSONField(serialize = false)
    public boolean hasChildNodes() {
        return childCount > 0;
    }

    /**
     * A shallow copy has only this node's own fields; a deep copy recurses, so cloning A(B(C))
     * gives A'(B'(C')) with no links to the originals, which keep their places.
     */
    @Override
    public final DefaultNode cloneNode(boolean deep) {
        try {
            DefaultNode duplicate = this.clone();
            if (deep) {
                Iterator<DefaultNode> it = getChildNodes().iterator();
                while (it.hasNext()) {
                    DefaultNode sub = it.next();
                    duplicate.appendChild(sub.cloneNode(true));
                }
            }
            return duplicate;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks siblings forward from a start node; next reads nextSibling before returning, so
     * removing the node just returned does not end the walk.
     */
    private static class DefaultIterator implements Iterator<DefaultNode> {

        private DefaultNode node;

        public DefaultIterator(DefaultNode node) {
            this.node = node;
        }

        @Override
        public boolean hasNext() {
            return node != null;
        }

        @Override
        public DefaultNode next() {
            DefaultNode n = node;
            node = n.nextSibling;
            return n;
        }
    }

    @Override
    public Iterator<DefaultNode> iterator() {
        return new DefaultIterator(firstChild);
    }

    /**
     * The node is its own child list, so the returned list reflects later changes to the children.
     */
    @Override
    @JSONField(serialize = false)
    public NodeList<DefaultNode> getChildNodes() {
        return this;
    }

}
