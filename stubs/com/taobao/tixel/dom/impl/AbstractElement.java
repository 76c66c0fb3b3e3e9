// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.impl.AbstractElement: base of the document's elements
// (tracks, drawings). It is a node of the document tree itself: parent, sibling and child links with append,
// insert, remove, replace and clone. (In the SDK it would build on the tree's DefaultNode, which stubs/ cannot name.)
// The property setters answer false (property not handled) for the subclasses to override; the common track values
// (name, extras, trim points, start time, shard mask) are kept.
package com.taobao.tixel.dom.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;

public class AbstractElement implements Node, Cloneable, java.io.Serializable {
    private transient AbstractElement parentNode;
    private transient AbstractElement previousSibling;
    private transient AbstractElement nextSibling;
    private transient AbstractElement firstChild;
    private transient AbstractElement lastChild;
    private transient int childCount;

    private String mName;
    private java.util.Map<String, String> mExtras;
    private float mInPoint;
    private float mOutPoint;
    private float mStartTime;
    private int mShardMask = ~0;

    public AbstractElement() { }

    private static AbstractElement element(Node node) {
        if (node == null) return null;
        if (!(node instanceof AbstractElement)) throw new IllegalArgumentException("not a document element: " + node);
        return (AbstractElement) node;
    }

    @Override @JSONField(serialize = false)
    public Node getParentNode() { return parentNode; }

    @Override @JSONField(serialize = false)
    public Node getFirstChild() { return firstChild; }

    @Override @JSONField(serialize = false)
    public Node getLastChild() { return lastChild; }

    @Override @JSONField(serialize = false)
    public Node getPreviousSibling() { return previousSibling; }

    @Override @JSONField(serialize = false)
    public Node getNextSibling() { return nextSibling; }

    @Override @JSONField(serialize = false)
    public boolean hasChildNodes() { return firstChild != null; }

    @Override @JSONField(serialize = false)
    public NodeList<AbstractElement> getChildNodes() {
        return new NodeList<AbstractElement>() {
            @Override public int getLength() { return childCount; }

            @Override public AbstractElement item(int index) {
                if (index < 0 || index >= childCount) return null;
                AbstractElement n = firstChild;
                for (int i = 0; i < index; i++) n = n.nextSibling;
                return n;
            }

            @Override public java.util.Iterator<AbstractElement> iterator() {
                return new java.util.Iterator<AbstractElement>() {
                    private AbstractElement next = firstChild;

                    @Override public boolean hasNext() { return next != null; }

                    @Override public AbstractElement next() {
                        if (next == null) throw new java.util.NoSuchElementException();
                        AbstractElement n = next;
                        next = n.nextSibling;
                        return n;
                    }
                };
            }
        };
    }

    /** Appends the node as the last child, first taking it from its old parent. */
    @Override
    public void appendChild(Node newChild) {
        insertBefore(newChild, null);
    }

    @Override
    public void removeChild(Node oldChild) {
        AbstractElement child = element(oldChild);
        if (child == null || child.parentNode != this) throw new IllegalArgumentException("not a child of this node");
        if (child.previousSibling != null) child.previousSibling.nextSibling = child.nextSibling;
        else firstChild = child.nextSibling;
        if (child.nextSibling != null) child.nextSibling.previousSibling = child.previousSibling;
        else lastChild = child.previousSibling;
        child.parentNode = null;
        child.previousSibling = null;
        child.nextSibling = null;
        childCount--;
    }

    /** Inserts the node before refChild (at the end when refChild is null). */
    @Override
    public Node insertBefore(Node newChild, Node refChild) {
        AbstractElement child = element(newChild);
        AbstractElement ref = element(refChild);
        if (child == null) throw new IllegalArgumentException("null child");
        if (ref != null && ref.parentNode != this) throw new IllegalArgumentException("reference is not a child of this node");
        for (AbstractElement p = this; p != null; p = p.parentNode) {
            if (p == child) throw new IllegalArgumentException("a node cannot hold its ancestor");
        }
        if (child == ref) return child;
        if (child.parentNode != null) child.parentNode.removeChild(child);
        child.parentNode = this;
        if (ref == null) {
            child.previousSibling = lastChild;
            if (lastChild != null) lastChild.nextSibling = child;
            else firstChild = child;
            lastChild = child;
        } else {
            child.previousSibling = ref.previousSibling;
            child.nextSibling = ref;
            if (ref.previousSibling != null) ref.previousSibling.nextSibling = child;
            else firstChild = child;
            ref.previousSibling = child;
        }
        childCount++;
        return child;
    }

    /** Puts newChild where oldChild was; answers oldChild. */
    @Override
    public Node replaceChild(Node newChild, Node oldChild) {
        AbstractElement old = element(oldChild);
        if (old == null || old.parentNode != this) throw new IllegalArgumentException("not a child of this node");
        if (newChild == oldChild) return oldChild;
        AbstractElement after = old.nextSibling;
        if (after == newChild) after = ((AbstractElement) newChild).nextSibling;
        removeChild(old);
        insertBefore(newChild, after);
        return old;
    }

    /** A detached copy; with deep, the children are copied too. */
    @Override
    public AbstractElement cloneNode(boolean deep) {
        AbstractElement copy;
        try {
            copy = (AbstractElement) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        copy.parentNode = null;
        copy.previousSibling = null;
        copy.nextSibling = null;
        copy.firstChild = null;
        copy.lastChild = null;
        copy.childCount = 0;
        if (mExtras != null) copy.mExtras = new java.util.HashMap<>(mExtras);
        if (deep) {
            for (AbstractElement c = firstChild; c != null; c = c.nextSibling) copy.appendChild(c.cloneNode(true));
        }
        return copy;
    }

    public String getName() { return mName; }
    public void setName(String name) { this.mName = name; }
    public java.util.Map<String, String> getExtras() { return mExtras; }
    public void setExtras(java.util.Map<String, String> extras) { this.mExtras = extras; }
    public float getInPoint() { return mInPoint; }
    public void setInPoint(float inPoint) { this.mInPoint = inPoint; }
    public float getOutPoint() { return mOutPoint; }
    public void setOutPoint(float outPoint) { this.mOutPoint = outPoint; }
    public float getStartTime() { return mStartTime; }
    public void setStartTime(float startTime) { this.mStartTime = startTime; }
    public int getShardMask() { return mShardMask; }
    public void setShardMask(int mask) { this.mShardMask = mask; }

    /** Geometry of a drawn element; the base element has none. */
    public float getX() { return 0f; }
    public float getY() { return 0f; }
    public float getWidth() { return 0f; }
    public float getHeight() { return 0f; }
    public float getAlpha() { return 1f; }
    public float getAnchorPointX() { return 0f; }
    public float getAnchorPointY() { return 0f; }

    /** Property access by id: the base element handles none (false), subclasses handle theirs. */
    public boolean getProperty(int name, com.taobao.tixel.dom.value.UnitFloat value) { return false; }
    public boolean setFloatProperty(int name, float value) { return false; }
    public boolean setIntegerProperty(int name, int value) { return false; }
    public boolean setObjectProperty(int name, Object value) { return false; }
    public boolean setUnitFloatProperty(int name, float value, int unit) { return false; }
}
