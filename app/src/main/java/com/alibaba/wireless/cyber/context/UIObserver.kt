/*
 * Keeps a ready flag in LiveData bound to lifecycleOwner and runs listeners that arrived before it
 * was set. doWhenUiReady runs a listener at once when the flag is already true, otherwise queues
 * it. postUiReady sets the flag, and LiveData then delivers the change to uiObserver, which drains
 * the queue.
 */
package com.alibaba.wireless.cyber.context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.log.CyberLog
import java.util.concurrent.CopyOnWriteArrayList

class UIObserver(private val lifecycleOwner: LifecycleOwner) {

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * Null until postUiReady runs, and nothing here sets it back to false, so once true it stays
     * true.
     */
    private val uiReady = MutableLiveData<Boolean>()
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so the observer can remove entries inside
     * forEach without disturbing the loop.
     */
    private val callbackList = CopyOnWriteArrayList<()->Unit>()

    private val uiObserver = Observer<Boolean> {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon?.`surgeon$dispatch`("4", arrayOf(this, it))
            return@Observer
        }
        // Each callback is removed from the list before it runs, so it runs only once.
        callbackList.forEach { callback ->
            CyberLog.d("UIListener doWhenUiReady")
            callbackList.remove(callback)
            callback()
        }
    }

    init {
        // LiveData delivers changes only while lifecycleOwner is at least started, and it drops
        // the observer on destroy, so queued callbacks wait for an active owner.
        this.uiReady.observe(lifecycleOwner, uiObserver)
    }

    fun postUiReady() {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "1")) {
            surgeon?.`surgeon$dispatch`("1", arrayOf(this))
            return
        }
        // setValue must run on the main thread, and it notifies active observers right away.
        uiReady.value = true
    }

    fun isUiReady(): Boolean {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "2")) {
            return surgeon?.`surgeon$dispatch`("2", arrayOf(this)) as Boolean
        }
        return uiReady.value == true
    }

    fun doWhenUiReady(listener: () -> Unit) {
        val surgeon = `$surgeonFlag`
        if(InstrumentAPI.support(surgeon, "3")) {
            surgeon?.`surgeon$dispatch`("3", arrayOf(this, listener))
            return
        }
        if (uiReady.value == true) {
            CyberLog.d("UIListener uiReady true")
            listener.invoke()
        } else {
            CyberLog.d("UIListener uiReady false add listener")
            callbackList.add(listener)
        }
    }
}
