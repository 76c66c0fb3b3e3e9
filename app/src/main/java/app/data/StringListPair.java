/*
 * Pairs two string lists. The constructor takes only CopyOnWriteArrayList and stores the
 * references, so both fields share the caller's lists and can be iterated while they change.
 */
package app.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StringListPair {
    public final List<String> primaryList;
    public final List<String> secondaryList;

    public StringListPair(CopyOnWriteArrayList copyOnWriteArrayList, CopyOnWriteArrayList copyOnWriteArrayList2) {
        this.primaryList = copyOnWriteArrayList;
        this.secondaryList = copyOnWriteArrayList2;
    }
}
