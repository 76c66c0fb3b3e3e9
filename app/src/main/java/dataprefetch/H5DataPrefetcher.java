package dataprefetch;

import android.net.Uri;

import com.alibaba.wireless.container.zenlarex.preload.request.H5PreloadRequest;

/**
 * The web container's side of prefetching: starts the prefetch of a page's data, and hands a
 * page's request the data prefetched for it (by the page's url when the request carries one, else
 * by the request's api).
 */
public final class H5DataPrefetcher {
    private static final H5DataPrefetcher INSTANCE = new H5DataPrefetcher();

    private H5DataPrefetcher() {
    }

    public static H5DataPrefetcher getInstance() {
        return INSTANCE;
    }

    public void prefetch(Uri pageUri) {
        PrefetchDataStore.getInstance().prefetch(pageUri);
    }

    /** JSON text of the prefetched answer, taken once; null when none was prefetched. */
    public String getData(H5PreloadRequest request) {
        if (request == null) {
            return null;
        }
        Object url = request.get("url");
        if (url instanceof String) {
            String data = PrefetchDataStore.getInstance().getData((String) url);
            if (data != null) {
                return data;
            }
        }
        return PrefetchDataStore.getInstance().getDataForApi(request.API_NAME);
    }
}
