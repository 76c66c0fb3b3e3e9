package imageloader;

import com.taobao.phenix.cache.LruCache;

/**
 * The app's image loader: load(url) gives a request to configure (size, listeners, options) and
 * then fetch, or show in a view with into(). Images are read through the image pipeline, which
 * here decodes files, content and resource addresses; a remote image fails (no network).
 */
public final class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    /**
     * Gives the memory cache of decoded images (build()), e.g. to clear it when memory runs low.
     * The pipeline here keeps no decoded image in memory, so the cache stays empty.
     */
    public static final class CacheBuilder {
        private final LruCache cache = new LruCache();

        public LruCache build() {
            return cache;
        }
    }

    public final CacheBuilder cacheBuilder = new CacheBuilder();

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
