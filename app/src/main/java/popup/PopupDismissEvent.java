package popup;

/** Posted when a popup is dismissed; type tells how (e.g. 1 closed by the page, 3 otherwise). */
public class PopupDismissEvent {
    public final int type;

    public PopupDismissEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
