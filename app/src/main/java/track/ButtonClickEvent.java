package track;

/** Posted when a tracked button is clicked; key names the button for tracking. */
public class ButtonClickEvent {
    private final String key;

    public ButtonClickEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The button's name for tracking: the key. */
    public String getName() {
        return key;
    }
}
