package clicks;

/**
 * A click on a component that asks to open a url. The url may be an expression starting with "$",
 * resolved against the clicked item, or against the component's view model when the item is null.
 */
public class ClickEvent {

    private final String url;
    private final Object item;

    public ClickEvent(String url, Object item) {
        this.url = url;
        this.item = item;
    }

    public String getUrl() {
        return url;
    }

    /** The clicked list item, or null when the click was not on an item. */
    public Object getItem() {
        return item;
    }
}
