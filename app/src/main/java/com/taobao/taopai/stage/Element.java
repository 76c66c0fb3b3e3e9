/*
 * Keeps a Java mirror of a native node tree. Each Element owns a native handle, which the
 * subclass's doInitialize creates during construction. Every mutation is forwarded to the native
 * node. Parent, child and sibling links form a doubly linked child list per node, kept in step
 * with nAppendChild and nRemoveChild. A zero handle marks a released element, and mutationGuard
 * then rejects further changes. Release walks the subtree from the last child backwards, detaching
 * and disposing each child before freeing the node's own handle.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.logging.Log;

public abstract class Element {
    private static final String TAG = "Element";

    private Element previousSibling;
    private Element nextSibling;
    private Element parentNode;
    private Element firstChild;
    private Element lastChild;

    /**
     * Native node handle. It becomes zero once doDispose has run, which makes mutationGuard throw.
     */
    protected long nPtr;

    /**
     * Java-side copy of visibility, starting true in the constructor. isVisible reads this cache,
     * not the native node.
     */
    private boolean visible;

    /**
     * Calls the abstract doInitialize from the base constructor, so subclass instance fields are
     * not yet initialized when it runs. The subclasses shown only call a static native
     * initializer.
     */
    Element() {
        // real initialization will be done in the subclass
        visible = true;
        nPtr = doInitialize();
    }

    long getNativeHandle() {
        return nPtr;
    }

    public void setSize(float width, float height) {
        mutationGuard();

        nSetWidth(nPtr, width);
        nSetHeight(nPtr, height);
    }

    public void setPosition(float x, float y) {
        mutationGuard();

        nSetX(nPtr, x);
        nSetY(nPtr, y);
    }

    public void setInPoint(float inPoint) {
        mutationGuard();

        nSetInPoint(nPtr, inPoint);
    }

    public void setOutPoint(float outPoint) {
        mutationGuard();

        nSetOutPoint(nPtr, outPoint);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        mutationGuard();

        this.visible = visible;
        nSetVisible(nPtr, visible);
    }

    public Element getParentNode() {
        return parentNode;
    }

    public Element getFirstChild() {
        return firstChild;
    }

    public Element getLastChild() {
        return lastChild;
    }

    public Element getPreviousSibling() {
        return previousSibling;
    }

    public Element getNextSibling() {
        return nextSibling;
    }

    /**
     * Attaches child as the new last child, first detaching it from any current parent, and
     * returns child. Example: with children A,B, appending C sets B.next=C, C.prev=B and
     * lastChild=C.
     */
    public final Element appendChild(Element child) {
        mutationGuard();
        child.mutationGuard();

        if (!nAppendChild(nPtr, child.nPtr)) {
            return throwRTE();
        }

        // An element already attached elsewhere, or to this node, is unlinked first so it never
        // sits in two child lists.
        if (null != child.parentNode) {
            child.parentNode.removeChild(child);
        }

        if (null == this.firstChild) {
            this.firstChild = child;
            this.lastChild = child;
        } else {
            this.lastChild.nextSibling = child;
            child.previousSibling = this.lastChild;
            this.lastChild = child;
        }
        child.parentNode = this;

        return child;
    }

    /**
     * Throws IllegalArgumentException when child's parent is not this node. Otherwise it unlinks
     * the child from its siblings, patches firstChild and lastChild, and clears the child's own
     * links so it can be appended again or released.
     */
    public final Element removeChild(Element child) {
        mutationGuard();
        child.mutationGuard();

        if (this != child.parentNode) {
            throw new IllegalArgumentException("the element is not a child");
        }

        if (!nRemoveChild(nPtr, child.nPtr)) {
            return throwRTE();
        }

        final Element previous = child.previousSibling;
        final Element next = child.nextSibling;

        if (null != previous) {
            previous.nextSibling = next;
        }

        if (null != next) {
            next.previousSibling = previous;
        }

        // Removing the head promotes the next sibling. For example, removing A from A,B,C makes B
        // the first child, with no previous sibling.
        if (child == firstChild) {
            firstChild = next;
            if (null != next) {
                next.previousSibling = null;
            }
        }

        if (child == lastChild) {
            lastChild = previous;
            if (null != previous) {
                previous.nextSibling = null;
            }
        }

        child.parentNode = null;
        child.nextSibling = null;
        child.previousSibling = null;

        return child;
    }

    /**
     * Precondition for every mutation: the native handle must still be nonzero.
     */
    protected final void mutationGuard() {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
    }

    /**
     * Releases the native resources of this Element and of all its children.
     * Does nothing while the Element is attached to a parent.
     * */
    public void release() {
        // ignore if we are currently attached to a parent
        // it will be released when the parent does
        if (null != parentNode) {
            Log.e(Element.TAG, "attempting to release an attached Element");
            return;
        }

        if (0 == nPtr) {
            // ignore if the resource was already released
            return;
        }

        dispose();
    }

    /**
     * Disposes the whole subtree depth first: children through dispatchDispose, then this node's
     * own handle.
     */
    private void dispose() {
        dispatchDispose();
        doDispose();
    }

    /**
     * Pops children from the end until none remain. removeChild runs mutationGuard on both nodes,
     * so this must happen while this handle is still nonzero, that is, before doDispose.
     */
    private final void dispatchDispose() {
        for (;;) {
            Element child = lastChild;
            if (null == child) {
                break;
            }
            child = removeChild(child);
            child.dispose();
        }
    }

    /**
     * Zeroing nPtr afterwards is what makes later release calls return early and mutationGuard
     * throw.
     */
    private void doDispose() {
        if (!nDispose(nPtr)) {
            throwRTE();
        }
        nPtr = 0;
    }

    /**
     * Reports, but does not free, an element collected with a nonzero native handle. It logs the
     * element and sends it to the error tracker.
     */
    @Override
    protected void finalize() {
        if (0 != nPtr) {
            final String text = "leaking element " + this;
            Log.e(Element.TAG, text);
            Trackers.sendError(0, new RuntimeException(text));
        }
    }

    /**
     * Creates the subclass's native node and returns its handle; called once from the Element
     * constructor.
     */
    abstract long doInitialize();

    private static native boolean nAppendChild(long nPtr, long nChild);

    private static native boolean nRemoveChild(long nPtr, long nChild);

    private static native boolean nDispose(long nPtr);

    private static native void nSetVisible(long nPtr, boolean visible);

    private static native void nSetWidth(long nPtr, float width);

    private static native void nSetHeight(long nPtr, float height);
    private static native void nSetX(long nPtr, float x);
    private static native void nSetY(long nPtr, float y);
    private static native void nSetInPoint(long nPtr, float inPoint);
    private static native void nSetOutPoint(long nPtr, float outPoint);

    private static <T> T throwRTE() {
        return null;
    }
}
