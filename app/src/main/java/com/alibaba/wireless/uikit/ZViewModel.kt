/*
 * Base view model that builds a view object with computeValue and holds it in renderLiveData, tied
 * to an Environment. On construction it joins the environment's observer list and event bus, and
 * the environment's onDestroy later calls back here to unregister it.
 */
package com.alibaba.wireless.uikit

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import de.greenrobot.event.Subscribe

abstract class ZViewModel<DTO, VO>(val environment: Environment?, val renderLiveData: MutableLiveData<VO> = MutableLiveData()): ViewModel(), DefaultLifecycleObserver {
    /**
     * With a null environment the model is neither observed nor registered, and bindRender only
     * sets the value.
     */
    init {
        environment?.addObserver(this)
        environment?.register(this)
    }
    // Publishes a freshly computed value, then forwards later changes to render
    // for as long as the environment's lifecycle owner lives.
    fun bindRender(render: (VO) -> Unit) {
        renderLiveData.value = computeValue()
        environment?.let {
            it.lifecycleOwner?.let {
                // LiveData hands its current value to a new observer once the owner is active, so
                // render also receives the value set above.
                renderLiveData.observe(it, Observer(render))
            }
        }
    }
    // Re-emits the current value so observers render again.
    fun refresh() {
        renderLiveData.value = renderLiveData.value
    }
    fun getRenderValue(): VO? {
        return renderLiveData.value
    }
    abstract fun computeValue(): VO;

    final override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
     }

    /**
     * Reached through Environment.onDestroy, which calls each added observer.
     */
    final override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        environment?.unregister(this)
    }

    final override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    final override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    final override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    final override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Registration in init needs at least one subscriber method; this one accepts UikitMarker
     * events and ignores them.
     */
    @Subscribe
    fun onEvent(event: UikitMarker) {
    }
}
