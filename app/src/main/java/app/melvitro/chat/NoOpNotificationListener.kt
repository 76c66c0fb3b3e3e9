/*
 * A listener that can be registered with the template engine but reacts to no notification; the
 * container is only stored.
 */
package app.melvitro.chat

import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.notification.IDXNotificationListener

// 空实现的模板通知监听器，收到通知时不做任何处理
class NoOpNotificationListener(private val chatContainer: ChatContainer) : IDXNotificationListener {
    override fun onNotificationListener(data: DXNotificationResult) {
    }
}
