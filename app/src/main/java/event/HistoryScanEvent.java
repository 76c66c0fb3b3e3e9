package event;

/** Posted on the EventBus when a picture from the scan history is to be scanned again: its address. */
public class HistoryScanEvent {
    public final String url;

    public HistoryScanEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
