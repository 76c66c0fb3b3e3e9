// Stand-in for the outside class DeltaType (com.taobao.android.upp.diff.delta, not served): the members that the app calls.
// It sits here, beside the tree's delta classes that are tagged with it (InsertDelta, DeleteDelta, ChangeDelta):
// the kinds of difference between two lists, switched over by the callers.
package com.taobao.android.upp.diff.delta;

public enum DeltaType {
    /** A piece of the original was replaced. */
    CHANGE,
    /** A piece of the original was removed. */
    DELETE,
    /** A piece was added to the revised list. */
    INSERT,
    /** A piece is the same in both. */
    EQUAL
}
