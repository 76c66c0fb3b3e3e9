/*
 * Derives retry limits and a chunk size for a single download task from its item and param.
 */
package download.config;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.request.task.SingleTask;

public final class DownloadConfig {
    public final Item item;
    public final Param param;
    public int retryCount = 3;
    public int retryLimit = 3;

    public DownloadConfig(SingleTask info) {
        this.item = info.item;
        this.param = info.param;
        // A positive param.e replaces both defaults of 3; zero or negative keeps them.
        int configuredRetries = this.param.e;
        if (configuredRetries > 0) {
            this.retryCount = configuredRetries;
            this.retryLimit = configuredRetries;
        }

    }

    /**
     * A size of 0 gives 150000; otherwise a tenth of the size with a floor of 15000, e.g. 1000000
     * gives 100000 and 50000 gives 15000.
     */
    public final int computeChunkSize() {
        return 0L == this.item.size ? 150000 : Math.max((int)(this.item.size / 10L), 15000);
    }
}
