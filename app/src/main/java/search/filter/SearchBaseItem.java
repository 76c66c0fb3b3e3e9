package search.filter;

/**
 * One entry of a search filter: the request parameter it sets (key), the value it gives that
 * parameter, its display title and whether the user has selected it. groupValue, when a String,
 * groups the values of one key.
 */
public class SearchBaseItem {
    private String key;
    private Object value;
    private String title;
    private Object groupValue;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getGroupValue() {
        return groupValue;
    }

    public void setGroupValue(Object groupValue) {
        this.groupValue = groupValue;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(key=" + key + ", value=" + value + ", title=" + title
                + ", selected=" + selected + ")";
    }
}
