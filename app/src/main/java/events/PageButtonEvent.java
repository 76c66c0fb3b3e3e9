package events;

/** Posted on the EventBus when a page button is clicked: the button's name, used in click tracking. */
public class PageButtonEvent {
    private final String name;

    public PageButtonEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
