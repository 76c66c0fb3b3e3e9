// Stand-in for the outside class AbstractDelta (com.taobao.android.upp.diff.delta, not served): the members that the app calls.
// It sits here, beside the tree's classes it names (Chunk) and its subclasses (InsertDelta, DeleteDelta, ChangeDelta):
// one difference between two lists, with its kind and the original (source) and revised (target) pieces.
package com.taobao.android.upp.diff.delta;

import com.taobao.android.upp.diff.Chunk;

public abstract class AbstractDelta<T> {
    private final DeltaType type;
    private final Chunk<T> source;
    private final Chunk<T> target;

    public AbstractDelta(DeltaType type, Chunk<T> source, Chunk<T> target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }

    public Chunk<T> getSource() {
        return source;
    }

    public Chunk<T> getTarget() {
        return target;
    }

    public DeltaType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + "[" + (source != null ? source.getContent() : null) + " -> " + (target != null ? target.getContent() : null) + "]";
    }
}
