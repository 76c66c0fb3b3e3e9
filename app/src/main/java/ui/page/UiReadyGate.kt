package ui.page

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cyber.monitor.CyberLogger

import java.util.concurrent.CopyOnWriteArrayList

class UiReadyGate(private val lifecycleOwner: LifecycleOwner) {
    private val uiReady = MutableLiveData<Boolean>()
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    init {
        // Queued callbacks run whenever the ready flag is set
        uiReady.observe(lifecycleOwner) { notifyListeners() }
    }

    fun whenUiReady(onReady: () -> Unit) {
        // Already ready runs the callback at once on the calling thread; otherwise it waits for
        // the observer, which fires only while the owner is at least started.
        if (uiReady.value == true) {
            CyberLogger.logInfo("UIListener uiReady true")
            onReady()
        } else {
            CyberLogger.logInfo("UIListener uiReady false add listener")
            listeners.add(onReady)
        }
    }

    fun isUiReady() = uiReady.value == true

    fun setUiReady() {
        // Setting value requires the main thread; use postValue from elsewhere.
        uiReady.value = true
    }

    private fun notifyListeners() {
        // The copy-on-write list lets iteration continue safely if a callback registers another
        // listener. Each listener is removed before it runs, so it runs only once.
        listeners.forEach {
            listeners.remove(it)
            CyberLogger.logInfo("UIListener doWhenUiReady")
            it.invoke()
        }
    }
}
