package com.taobao.message.chat.component.expression.utils

import android.text.TextUtils
import com.alibaba.wireless.R
import com.taobao.message.kit.util.UIHandler
import com.taobao.phenix.intf.event.IPhenixListener
import com.taobao.uikit.extend.feature.view.TUrlImageView
import java.lang.ref.WeakReference
import imageevent.LocalLoadFailEvent

/**
 * Swaps a placeholder into an image view when a local image load fails. The failure callback hops
 * to the main thread before touching the view.
 */
class ImageNotFoundProcessor(view: TUrlImageView) : IPhenixListener<LocalLoadFailEvent> {
    /**
     * A weak reference lets the view be collected while the listener is still registered. Once it
     * is gone, the handler does nothing.
     */
    private val weakReference: WeakReference<TUrlImageView>
    override fun onHappen(event: LocalLoadFailEvent?): Boolean {
        if (event == null) {
            return false
        }
        UIHandler.postMain { handleImageNotFound(event) }
        // Returns false both for a null event and after posting.
        return false
    }

    private fun handleImageNotFound(event: LocalLoadFailEvent) {
        val imageView = weakReference.get()
        if (imageView != null) {
            val errorCode: Int = event.errorCode
            val errorMessage = event.errorMessage
            // Codes 404, 403 and 7010, or an empty message, show the expired-image drawable. Any
            // other failure, such as code 500 with a message, shows the chat bubble placeholder.
            if (errorCode == 404 || errorCode == 403 || errorCode == 7010 || TextUtils.isEmpty(errorMessage)) {
                imageView.setImageResource(R.drawable.mp_expired_image)
            } else {
                imageView.setImageResource(R.drawable.alimp_chatfrom_pic_bubble)
            }
        }
    }

    init {
        weakReference = WeakReference<TUrlImageView>(view)
    }
}
