/*
 * Passes each template notification to the container's list adapter and then its title view,
 * looking both up per call and skipping whichever is null.
 */
package app.melvitro.chat

import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.notification.IDXNotificationListener

class TemplateChangeListener(private val chatContainer: ChatContainer) : IDXNotificationListener {
    override fun onNotificationListener(data: DXNotificationResult) {
        chatContainer.presenter?.adapter?.onTemplateNotification(data)
        chatContainer.titleView?.onDXTemplateChange(data)
    }
}
