/*
 * Holds back callbacks until APM reports the QSimilarActivity page as interactive. A page event
 * sets a LiveData flag that is observed through the owner's lifecycle, and the observer then runs
 * every queued callback. Callbacks registered after that run at once. onDestroy detaches the APM
 * listener and drops pending callbacks.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.alibaba.wireless.cyber.log.CyberLog
import com.taobao.application.common.Apm
import com.taobao.application.common.ApmManager

import java.util.concurrent.CopyOnWriteArrayList

class InteractiveObserver(private val lifecycleOwner: LifecycleOwner) : Apm.OnPageListener {
    private val uiReady = MutableLiveData<Boolean>()

    /**
     * Delivered on the main thread only while the owner is at least started, so queued callbacks
     * can wait until the page is visible.
     */
    private val uiObserver = Observer<Boolean> {
        for (it in callbackList) {
            CyberLog.d("UIListener doWhenUiReady")
            it()
        }
    }

    /**
     * Copy-on-write, so a listener added during iteration does not break the loop.
     */
    private val callbackList = CopyOnWriteArrayList<() -> Unit>()

    init {
        uiReady.observe(lifecycleOwner, uiObserver)
        ApmManager.addPageListener(this)
    }

    fun doWhenInteractive(listener: () -> Unit) {
        if (uiReady.value == true) {
            CyberLog.d("UIListener uiReady true")
            listener()
        } else {
            CyberLog.d("UIListener uiReady false add listener")
            callbackList += listener
        }
    }

    override fun onPageChanged(pageName: String?, status: Int, time: Long) {
        // status 3: page has become interactive
        if ("QSimilarActivity" == pageName && 3 == status) {
            // postValue can be called from a non-main thread; removing the listener stops later
            // events from posting again.
            uiReady.postValue(true)
            ApmManager.removePageListener(this)
        }
    }

    fun onDestroy() {
        ApmManager.removePageListener(this)
        callbackList.clear()
    }
}
