package photo;

/**
 * One entry of the photo picker grid: the picture's path or url (also its key; "CAMERA_ITEM"
 * for the camera cell), its name or kind, when it was added, and whether it is selected.
 */
public class ImageItem2 {
    public final String path;
    public final String key;
    public final String name;
    public final long time;
    public boolean selected;

    public ImageItem2(String path, String name, long time) {
        this.path = path;
        this.key = path;
        this.name = name;
        this.time = time;
    }

    /** A full-width row of the grid rather than a picture: its name is "FULL_ITEM". */
    public boolean isFullItem() {
        return "FULL_ITEM".equals(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem2 && path != null && path.equals(((ImageItem2) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
