package imageloader;

/**
 * The app's image loader: load(url) gives a request to configure (size, listeners, options) and
 * then fetch, or show in a view with into(). Images are read through the image pipeline, which
 * here decodes files, content and resource addresses; a remote image fails (no network).
 */
public final class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    private ImageLoader2() {
    }

    public static ImageLoader2 instance() {
        return INSTANCE;
    }

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    /** Loads these images ahead of use once start() is called on the answer. */
    public static PrefetchRequest preload(java.util.List<String> urls) {
        return new PrefetchRequest(urls);
    }

    /** Loads these images ahead of use, now. */
    public void prefetch(java.util.List<String> urls) {
        preload(urls).start();
    }

    public ImageLoadRequest load(String url) {
        return new ImageLoadRequest(null, url);
    }

    /** A request on behalf of a module (its name goes with the request to the pipeline). */
    public ImageLoadRequest load(String module, String url) {
        return new ImageLoadRequest(module, url);
    }
}
