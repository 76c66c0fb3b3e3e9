package app.loading;

/**
 * How an image is to be shown: the placeholder (also shown on failure), the size to load it at
 * (0 leaves it unsized) and whether to load it as a thumbnail.
 */
public class LoadCallback {
    public int placeholderResId;
    public int width;
    public int height;
    public boolean thumbnail;
}
