// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.ui.UILayoutState: the laid-out nodes of a
// tree with their positions, ready to mount, and whether it must be filled again (dirty). The layout engine is not
// here, so the positions are the nodes' own (none is measured).
package com.taobao.android.muise_sdk.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UILayoutState {
    /** One node at its position in the tree's coordinates. */
    public static class Entry {
        public final UINode node;
        public final int left;
        public final int top;

        Entry(UINode node, int left, int top) {
            this.node = node;
            this.left = left;
            this.top = top;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private Object attachedTree;
    private boolean dirty = true;

    /** The tree (UINodeTree) whose layout this is, typed Object so that stubs/ compiles alone. */
    public void setAttachedTree(Object tree) { this.attachedTree = tree; }

    public Object getAttachedTree() { return attachedTree; }

    public boolean isDirty() { return dirty; }

    public void setDirty() { dirty = true; }

    /** Marks the state filled; the entries of the last fill are kept until it is filled again. */
    public void unsetDirty() { dirty = false; }

    /** Adds a node at its position (a fill starts from an empty state when the state was dirty). */
    public void add(UINode node, int left, int top) {
        if (node != null) entries.add(new Entry(node, left, top));
    }

    public void clear() { entries.clear(); }

    /** Puts the entries in mounting order: top to bottom, then left to right (the tree's order kept on a tie). */
    public void sort() {
        Collections.sort(entries, (a, b) -> a.top != b.top ? Integer.compare(a.top, b.top) : Integer.compare(a.left, b.left));
    }

    public List<Entry> getEntries() { return Collections.unmodifiableList(entries); }
}
