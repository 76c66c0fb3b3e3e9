package event;

/** Posted on the EventBus with the image (address or path) chosen from history for a QR scan. */
public class QrScanImageEvent {
    public final String imageSource;

    public QrScanImageEvent(String imageSource) {
        this.imageSource = imageSource;
    }

    public String getImageSource() {
        return imageSource;
    }
}
