// Stand-in for the ability kit's start-up preloading (run by the kit's deferred init executor).
// The kit's preloadable parts are not present, so there is nothing to preload and nothing is fetched.
package preload;

public final class PreloadHelper {
    private PreloadHelper() {
    }

    public static void preload() {
    }
}
