/*
 * Keeps a list of [from, to] ranges ordered by start. Adding a range merges it with any ranges it
 * overlaps or touches, and removing a span trims or splits the ranges it covers. Both add and
 * remove walk the list with a single ListIterator and act on the return codes of Range.merge and
 * Range.remove: -1 when the stored range lies wholly before the span, 1 when it lies wholly after,
 * and 0 when they overlap.
 */
package com.duanqu.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class RangeSet {

    private final LinkedList<Range> _List = new LinkedList<Range>();

    public void add(long from, long to) {

        int merge_result = -1;

        final ListIterator<Range> itr = _List.listIterator();

        Range current = null;

        // Stops at the first stored range that is not wholly before the new span. A range that
        // ends exactly at from counts as touching, so [0,10] plus (10,12) becomes [0,12].
        while (itr.hasNext() && merge_result < 0) {
            current = itr.next();
            merge_result = current.merge(from, to);
        }

        // Every range lies before the span, so the new range is appended at the end.
        if (merge_result < 0) {
            itr.add(new Range(from, to));
        } else if (merge_result > 0) {
            // current starts after the span, so stepping back first makes the insert land before
            // it and keeps the list ordered.
            itr.previous();
            itr.add(new Range(from, to));
        } else {
            // current has absorbed the span and may now reach later ranges. Each following range
            // that overlaps is folded into current and removed, and the first one that does not
            // overlap ends the loop.
            while (merge_result == 0 && itr.hasNext()) {
                final Range next = itr.next();
                merge_result = current.merge(next.from, next.to);
                if (merge_result == 0) {
                    itr.remove();
                }
            }
        }
    }

    public void remove(long from, long to) {
        final ListIterator<Range> itr = _List.listIterator();

        // split receives the upper piece when a range is cut in two. A fresh object is made after
        // each insert because the inserted one now belongs to the list.
        Range split = new Range(0, 0);

        while (itr.hasNext()) {
            final Range item = itr.next();
            final int rv = item.remove(from, to, split);

            // A range that starts after the span means no later range can overlap it, given the
            // ordering that add keeps.
            if (rv > 0) break;
            else if (rv < 0) continue;
            else if (item.empty()) itr.remove();
            else if (!split.empty()) {
                // The upper piece is inserted right after item, so removing (3,5) from [0,10]
                // leaves [0,3] followed by [5,10].
                itr.add(split);
                split = new Range(0, 0);
            }
        }
    }

    public void clear() {
        _List.clear();
    }

    public int size() {
        return _List.size();
    }

    public Iterator<Range> iterator() {
        return _List.iterator();
    }

    public static class Range {
        long from;
        long to;

        public Range(long f, long t) { from = f; to = t; }

        /**
         * Returns -1 if this range ends before f and 1 if it starts after t. Otherwise it widens
         * itself to cover both ranges and returns 0.
         */
        public int merge(long f, long t) {
            if (to < f) { return -1; } // right
            else if (t < from) { return 1; } // left
            else {
                from = Math.min(f, from);
                to = Math.max(t, to);
                return 0; // contains or intersect
            }
        }

        /**
         * Uses the same codes as merge. On overlap it cuts [f, t] out of this range, shrinking or
         * emptying it, and when the span lies strictly inside it keeps the lower part here and
         * writes the upper part into out.
         */
        public int remove(long f, long t, Range out) {
            if (to < f) { return -1; }  // right
            else if (t < from) { return 1; } // left
            else {
                if (from < f && t < to) { // contains
                    out.from = t;
                    out.to = to;
                    to = f;
                } else if (f <= from && to <= t) { // contained
                    to = from;
                } else if (from < f) { // intersect from
                    to = f;
                } else if (t <= to) { // intersect to
                    from = t;
                }
                return 0; // has intersect, maybe split
            }
        }

        /**
         * A zero-width range also counts as empty.
         */
        public boolean empty() {
            return to <= from;
        }

    }
}
