package download;

import com.taobao.xdownloader.api.RequestQueue;

/**
 * The one download queue that split-feature downloads share. The first download task creates and
 * starts the queue (under a lock on this object); later tasks add to it.
 */
public final class DownloadFactory {

    public volatile RequestQueue requestQueue;

    private DownloadFactory() {
    }

    public static final class Holder {
        public static final DownloadFactory INSTANCE = new DownloadFactory();
    }
}
