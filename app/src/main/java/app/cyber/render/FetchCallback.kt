/*
 * Holds optional success and error listeners for a fetch. After clear, both notify methods do
 * nothing.
 */
package app.cyber.render

import com.alibaba.wireless.cyber.model.ComponentProtocol

class FetchCallback(
    private var onSuccess: ((List<ComponentProtocol>) -> Unit)?,
    private var onError: ((String) -> Unit)?
) {

    fun clear() {
        onSuccess = null
        onError = null
    }

    fun notifySuccess(list: ArrayList<ComponentProtocol>) {
        onSuccess?.invoke(list)
    }

    fun notifyError(errorMsg: String) {
        onError?.invoke(errorMsg)
    }
}
