/*
 * Wraps a list of PropertyValue entries that starts empty; the list reference itself is final and
 * never replaced.
 */
package search.filter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class EntryList {
    @NotNull
    public final List<PropertyValue> entries;

    public EntryList() {
        this.entries = new ArrayList();
    }
}
