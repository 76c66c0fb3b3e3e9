package prefetch;

import android.content.Intent;
import android.net.Uri;

import app.prefetch.PagePrefetchManager;

/**
 * Starts the mtop requests a page will need before the page opens, by the prefetch tasks that
 * PagePrefetchManager reads from config. A null uri prefetches nothing.
 */
public final class MtopPrefetcher {
    private MtopPrefetcher() {
    }

    /** Reads the prefetch config and installs the mtop filter that serves prefetched answers. */
    public static void init() {
        PagePrefetchManager.getInstance().installMtopFilter();
    }

    /** Before any navigation to uri. */
    public static void prefetch(Uri uri, Intent intent) {
        if (uri != null) {
            PagePrefetchManager.getInstance().prefetchBeforeNavigation(uri, intent);
        }
    }

    /** Before an H5 page opens. */
    public static void prefetchH5(Uri uri, Intent intent) {
        prefetch(uri, intent);
    }

    /** Before a native page opens. */
    public static void prefetchNative(Uri uri, Intent intent) {
        prefetch(uri, intent);
    }
}
