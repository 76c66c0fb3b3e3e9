/*
 * Defers callbacks until a page event with state 3 arrives for one of two search result
 * activities. The init block both observes a lifecycle-bound LiveData flag and subscribes to Apm
 * page events. A matching event posts true, and the observer then runs every queued callback on
 * the main thread. Callbacks added after that run at once. onDestroy unsubscribes and drops the
 * queue.
 */
package com.alibaba.wireless.newsearch.result.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.alibaba.wireless.cyber.log.CyberLog
import com.taobao.application.common.Apm
import com.taobao.application.common.ApmManager

import java.util.concurrent.CopyOnWriteArrayList

class InteractiveObserver(private val lifecycleOwner: LifecycleOwner) : Apm.OnPageListener {
    private val uiReady = MutableLiveData<Boolean>()

    private val callbackList = CopyOnWriteArrayList<() -> Unit>()

    private val uiObserver = Observer<Boolean> {
        callbackList.forEach {
            CyberLog.d("UIListener doWhenUiReady")
            it.invoke()
        }
    }

    init {
        uiReady.observe(lifecycleOwner, uiObserver)
        ApmManager.addPageListener(this)
    }


    fun doWhenInteractive(listener: () -> Unit) {
        // Between postValue and its main-thread delivery the value is still unset, so listeners
        // added in that window are queued and still run when the observer fires.
        if (uiReady.value == true) {
            CyberLog.d("UIListener uiReady true")
            listener.invoke()
        } else {
            CyberLog.d("UIListener uiReady false add listener")
            callbackList.add(listener)
        }
    }

    override fun onPageChanged(pageName: String?, state: Int, timestamp: Long) {
        if ((pageName == "QuickSearchResultActivity" || pageName == "AISearchResultActivity") && 3 == state) {
            uiReady.postValue(true)
            ApmManager.removePageListener(this)
        }
    }

    fun onDestroy() {
        ApmManager.removePageListener(this)
        callbackList.clear()
    }


}
