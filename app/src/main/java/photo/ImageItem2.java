package photo;

/**
 * One entry of the photo picker grid: the picture's path or url (also its key; "CAMERA_ITEM"
 * for the camera cell), its display name or kind ("url" for a picture given by address,
 * "FULL_ITEM" for a full-width text row), when it was added or last modified, and whether it is
 * selected.
 */
public class ImageItem2 {
    public String path;
    public final String key;
    public String displayName;
    public long dateModified;
    public boolean selected;

    public ImageItem2(String path, String displayName, long dateModified) {
        this.path = path;
        this.key = path;
        this.displayName = displayName;
        this.dateModified = dateModified;
    }

    /** A full-width row of the grid rather than a picture: its name is "FULL_ITEM". */
    public boolean isFullItem() {
        return "FULL_ITEM".equals(displayName);
    }

    /** A row that shows its path as text instead of a picture: the full-width rows. */
    public boolean isTextItem() {
        return isFullItem();
    }

    /** A picture given by its address (kind "url") rather than one on the device. */
    public boolean isRemote() {
        return "url".equals(displayName);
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
