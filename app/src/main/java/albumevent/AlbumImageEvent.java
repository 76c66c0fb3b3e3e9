package albumevent;

/**
 * Posted when an image has been picked from the album for the scan screens: path is the picked
 * image's file path (the scan screens read it as path or imagePath).
 */
public final class AlbumImageEvent {
    public final String path;

    public AlbumImageEvent(String path) {
        this.path = path;
    }

    public String getImagePath() {
        return path;
    }
}
