/*
 * Runs queued callbacks once a search result page reports it is ready. The constructor observes a
 * LiveData flag for the owner and registers as a page listener. When either result page reports
 * state 3, the flag is posted true, and the observer runs every queued callback. whenUiReady runs
 * a callback at once if the flag is already set, and queues it otherwise.
 */
package app.exposure

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.taobao.application.common.Apm
import com.taobao.application.common.ApmFacade
import cyber.monitor.CyberLogger
import java.util.concurrent.CopyOnWriteArrayList

class InteractiveObserver(private val owner: LifecycleOwner) : Apm.OnPageListener {
    /**
     * Holds null until the page event, then true; postValue sets it later on the main thread, not
     * at once.
     */
    private val uiReady: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The copy-on-write list lets callbacks be added while the observer is iterating.
     */
    private val callbacks = CopyOnWriteArrayList<() -> Unit>()

    init {
        // LiveData delivers only while the owner is active, so callbacks wait for that as well as
        // for the page event.
        uiReady.observe(owner, Observer {
            for (callback in callbacks) {
                CyberLogger.logInfo("UIListener doWhenUiReady")
                callback.invoke()
            }
        })
        ApmFacade.registerPageListener(this)
    }

    fun whenUiReady(callback: () -> kotlin.Unit) {
        // Right after the page event the posted value may not be applied yet; the callback is then
        // queued and still runs when the value is delivered.
        if (uiReady.value == true) {
            CyberLogger.logInfo("UIListener uiReady true")
            callback.invoke()
        } else {
            CyberLogger.logInfo("UIListener uiReady false add listener")
            callbacks.add(callback)
        }
    }

    fun release() {
        ApmFacade.unregisterPageListener(this)
        callbacks.clear()
    }

    override fun onPageChanged(page: String?, state: Int, timeStamp: Long) {
        if ("QuickSearchResultActivity" == page || "AISearchResultActivity" == page) {
            when (state) {
                3 -> {
                    uiReady.postValue(true)
                    // Unregistering after the first match keeps readiness a one-time event.
                    ApmFacade.unregisterPageListener(this)
                }
            }
        }
    }
}
