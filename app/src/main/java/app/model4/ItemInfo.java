/*
 * Immutable record of one item: a sort order integer, a name, a value text and a hint. All four
 * are set once in the constructor and readable through the public fields or the getters.
 */
package app.model4;

public final class ItemInfo {
    /**
     * Stored exactly as given; nothing in this class sorts by it.
     */
    public final int sortOrder;
    public final String name;
    public final String valueText;
    public final String hint;

    public ItemInfo(int sortOrder, String name, String valueText, String hint) {
        this.sortOrder = sortOrder;
        this.name = name;
        this.valueText = valueText;
        this.hint = hint;
    }

    public final String getValueText() {
        return valueText;
    }

    public final String getHint() {
        return hint;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    public final String getName() {
        return name;
    }
}
