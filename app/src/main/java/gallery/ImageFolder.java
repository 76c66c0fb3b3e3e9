package gallery;

import java.util.ArrayList;
import java.util.List;

import photo.ImageItem2;

/**
 * A folder of the photo picker: its name and path, its cover picture and its pictures. Two
 * folders are the same when their paths are (the "all photos" entry has none).
 */
public class ImageFolder {
    public String name;
    public String path;
    public ImageItem2 cover;
    public List<ImageItem2> images = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageFolder)) {
            return false;
        }
        String other = ((ImageFolder) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
