/*
 * Abstract FrameLayout base for chat views, giving subclasses empty lifecycle hooks to override
 * and a runtimeContext whose assignment notifies them.
 */
package com.alibaba.wireless.cbumessage.widget.chat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alibaba.wireless.cbumessage.bean.chat.RuntimeContext

/**
 * base chat view
 *
 */
abstract class BaseChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var runtimeContext: RuntimeContext? = null
        set(value) {
            field = value
            // Called after the field is stored, so an override that reads runtimeContext sees the
            // new value; null assignments are passed on too.
            onRuntimeContextReady(value)
        }

    open fun onRuntimeContextReady(context: RuntimeContext?) {

    }

    open fun onCreate() {

    }

    open fun onDestroy() {

    }

    open fun onPause() {

    }

    open fun onResume() {

    }
}
