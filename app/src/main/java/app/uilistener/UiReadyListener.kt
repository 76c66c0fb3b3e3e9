/*
 * Holds callbacks until APM reports page "QSimilarActivity" with type 3, then runs them on the
 * main thread. The constructor observes readyData and registers for page events. onPageChanged
 * posts true, whenUiReady runs a callback at once or queues it, and dispose unregisters and drops
 * queued callbacks.
 */
package app.uilistener

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.taobao.application.common.Apm
import com.taobao.application.common.ApmFacade
import cyber.monitor.CyberLogger
import java.util.concurrent.CopyOnWriteArrayList

// 监听 APM 页面回调，UI 就绪后执行等待中的任务
class UiReadyListener(@JvmField val owner: LifecycleOwner) : Apm.OnPageListener {
    @JvmField
    val readyData = MutableLiveData<Boolean>()
    @JvmField
    val listeners = CopyOnWriteArrayList<() -> Unit>()

    init {
        // LiveData calls this on the main thread, and only while owner is at least STARTED;
        // observe itself requires the main thread, so the constructor must run there.
        readyData.observe(owner, Observer<Boolean> { _: Boolean? ->
            for (listener in listeners) {
                CyberLogger.instance.logInfo("UIListener doWhenUiReady")
                listener()
            }
        }
        )
        ApmFacade.registerPageListener(this) // 注册 APM 页面监听
    }


    fun whenUiReady(function: () -> Unit) {
        // Stays null until the posted true is delivered, so earlier calls queue.
        val uiReady = readyData.value == true
        if (uiReady) {
            CyberLogger.instance.logInfo("UIListener uiReady true")
            function()
        } else {
            CyberLogger.instance.logInfo("UIListener uiReady false add listener")
            listeners.add(function)
        }
    }


    fun dispose() {
        ApmFacade.unregisterPageListener(this)
        listeners.clear()
    }

    override fun onPageChanged(page: String?, type: Int, timestamp: Long) {
        if ("QSimilarActivity" == page && 3 == type) { // QSimilarActivity 状态为 3 时视为 UI 就绪
            readyData.postValue(true)
            // Unregistering after the first match means readiness is signalled once.
            ApmFacade.unregisterPageListener(this)
        }
    }

}
