/*
 * Adapts an UploadListener to the FileUploadListener callbacks, forwarding per-file success and
 * failure.
 */
package twist.card

import android.taobao.windvane.util.c_2
import com.alibaba.wireless.twist.core.UploadListener
import com.taobao.tao.log.upload.FileUploadListener

class UploadListenerAdapter(private val listener: UploadListener?) : FileUploadListener {
    override fun onError(originalFilePath: String?, errCode: String?, errMsg: String?) {
        var logMsg = c_2.c("onError originalFilePath: ", originalFilePath, " errCode: ", errCode, " errMsg: ").append(errMsg).toString()
        // Callbacks whose path is the ALL_DONE marker are dropped, so the wrapped listener hears
        // only per-file results; a null listener hears nothing.
        if ("ALL_DONE" != originalFilePath) {
            listener?.onFailed(logMsg)
        }
    }

    override fun onSucessed(originalFilePath: String?, result: String?) {
        if ("ALL_DONE" != originalFilePath) {
            listener?.onSucceed(result)
        }
    }
}
