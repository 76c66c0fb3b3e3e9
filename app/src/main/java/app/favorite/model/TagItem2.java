package app.favorite.model;

/**
 * One filter tag of the favourites list: its shown title, its key (the id the list is filtered
 * by, also the binding key of the filter panel), the count of items it holds, and its display
 * type for the tag view (normal, selected, or selected with a close icon).
 */
public class TagItem2 {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SELECTED = 2;
    public static final int TYPE_DELETABLE = 3;

    public final String title;
    public final String key;
    /** Key the filter panel binds the tag with; the same as key. */
    public final String binding;
    public final String count;
    public int type = TYPE_NORMAL;

    public TagItem2(String title, String key, String count) {
        this.title = title;
        this.key = key;
        this.binding = key;
        this.count = count;
    }

    public String getId() {
        return key;
    }

    public boolean isSelected() {
        return type != TYPE_NORMAL;
    }

    public void setSelected(boolean selected) {
        this.type = selected ? TYPE_SELECTED : TYPE_NORMAL;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TagItem2)) {
            return false;
        }
        String otherKey = ((TagItem2) o).key;
        return key == null ? otherKey == null : key.equals(otherKey);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        return title + "(" + key + ", " + count + ")";
    }
}
