/*
 * Bridges a DownloadCenter download to a waiting thread: each terminal callback stores its outcome
 * in slot 0 of the matching array and releases the latch, while progress updates release nothing.
 */
package app.media2

import com.alibaba.wireless.mega.ability.impl.downloadcenter.DownloadCenter
import java.util.concurrent.CountDownLatch

internal class DownloadResultListener(
    private val errorPayload: Array<String?>,
    private val completion: CountDownLatch,
    private val filePayload: Array<String?>,
) : DownloadCenter.Listener {
    override fun onProgress(percentage: Int) {
        // ignore progress updates
    }

    override fun onSuccess(filePath: String) {
        filePayload[0] = filePath
        completion.countDown()
    }

    /**
     * Errors and cancellation leave filePayload empty, which downloadAndRead reads as failure.
     */
    override fun onError(error: DownloadCenter.DownloadError, message: String?) {
        errorPayload[0] = "download error: $error, msg: $message"
        completion.countDown()
    }

    override fun onCancel() {
        errorPayload[0] = "download cancelled"
        completion.countDown()
    }
}
