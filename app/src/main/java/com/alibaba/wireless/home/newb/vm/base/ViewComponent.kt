package com.alibaba.wireless.home.newb.vm.base

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Android Component abstraction
 * Target to handling activity/fragment lifecycle when rendering view.
 *
 * Using ViewComponent encapsulates lifecycle-dependent code from View, focusing on achieving
 * data-to-view binding logic
 *
 * Interface:
 * [onCreate]: called on `ON_CREATE`
 * [onStart], [onResume], [onPause], [onStop]: called on the matching lifecycle event
 * [onDestroy]: called on `ON_DESTROY`, unregisters the observer and drops all references
 *
 * Basic api
 * [activity] internal reference to FragmentActivity, or nullable when detach from Activity
 * [fragment] internal binding Fragment
 * [attach] registers this component as observer of [lifecycle]
 * [lifecycleOwner] hold impl delegate 1) FragmentOwner 2) ActivityOwner 3) EmptyStateLifecycle
 * [viewLifecycleOwner] UI stage lifecycle, Fragment's view lifecycle owner, otherwise lifecycleOwner
 */
abstract class ViewComponent(
        internalLifecycleOwner: LifecycleOwner?,
) : LifecycleOwner, LifecycleEventObserver {
    private var activityRef: FragmentActivity?
    private var fragmentRef: Fragment?
    private var internalLifecycleOwner: LifecycleOwner? = internalLifecycleOwner
    private var attached = false

    init {
        // Only a FragmentActivity or a Fragment is accepted; null or any other owner throws
        // IllegalArgumentException.
        when (internalLifecycleOwner) {
            is FragmentActivity -> {
                activityRef = internalLifecycleOwner as FragmentActivity
                fragmentRef = null
            }
            is Fragment -> {
                fragmentRef = internalLifecycleOwner as Fragment
                // A Fragment that is not yet attached yields null here; the activity getter
                // retries fragmentRef.activity on every read.
                activityRef = (internalLifecycleOwner as Fragment).activity
            }
            else -> {
                throw IllegalArgumentException("ViewComponent must attach to `ComponentActivity` or `Fragment`")
            }
        }
    }

    /**
     * Events are not delivered until attach; the lifecycle then replays the events up to its
     * current state.
     */
    open fun attach(): ViewComponent {
        lifecycle.addObserver(this)
        attached = true
        return this
    }

    var activity: FragmentActivity?
        get() = activityRef ?: fragmentRef?.activity
        set(value) {
            activityRef = value
        }
    var fragment: Fragment?
        get() = fragmentRef
        set(value) {
            fragmentRef = value
        }

    override fun getLifecycle(): Lifecycle = lifecycleOwner.lifecycle

    val lifecycleOwner: LifecycleOwner
        get() = internalLifecycleOwner ?: emptyLifecycleOwner

    private val emptyLifecycleOwner
        get() = emptyLifecycleOwnerDelegate.value

    // used after destroy: a lifecycle that is always DESTROYED and reports ON_DESTROY to new observers
    private val emptyLifecycleOwnerDelegate = lazy {
        // Stands in once onDestroy has cleared internalLifecycleOwner, so lifecycle never throws;
        // its state is always DESTROYED.
        LifecycleOwner {
            object: Lifecycle() {
                override fun addObserver(observer: LifecycleObserver) {
                    // A late observer is told ON_DESTROY at once, so it can release itself rather
                    // than wait for an event that will never come.
                    if (observer is LifecycleEventObserver) observer.onStateChanged(this@ViewComponent.lifecycleOwner, Event.ON_DESTROY)
                }
                override fun removeObserver(observer: LifecycleObserver) {}
                override fun getCurrentState(): State { return State.DESTROYED }
            }
        }
    }

    val viewLifecycleOwner: LifecycleOwner
        get() = fragmentRef?.viewLifecycleOwner ?: this.lifecycleOwner

    // intentional for fix name typo, use viewLifecycleOwner instead
    @Deprecated(message = "typo fix", replaceWith = ReplaceWith("viewLifecycleOwner"))
    val viewLifeCycleOwner: LifecycleOwner
        get()  = fragmentRef?.viewLifecycleOwner ?: this.lifecycleOwner

    val isAttached
        get() = attached
    val isFinished
        get() = activity?.isFinishing ?: true

    /**
     * Overrides must call super so the observer is removed and references are released.
     */
    @CallSuper
    open fun onDestroy(lifecycleOwner: LifecycleOwner) {
        // The observer is removed before internalLifecycleOwner is cleared; cleared first,
        // lifecycle would resolve to the empty owner and the real lifecycle would keep this
        // component registered.
        lifecycle.removeObserver(this)
        fragmentRef = null
        activityRef = null
        // Once cleared, lifecycle, lifecycleOwner and viewLifecycleOwner resolve to the
        // always-DESTROYED empty owner.
        internalLifecycleOwner = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        when(event) {
            Event.ON_CREATE -> onCreate(source)
            Event.ON_START -> onStart(source)
            Event.ON_RESUME -> onResume(source)
            Event.ON_PAUSE -> onPause(source)
            Event.ON_STOP -> onStop(source)
            Event.ON_DESTROY -> onDestroy(source)
            else -> {}
        }
    }

    @CallSuper
    open fun onCreate(lifecycleOwner: LifecycleOwner) {}

    @CallSuper
    open fun onStart(lifecycleOwner: LifecycleOwner) {}

    @CallSuper
    open fun onResume(lifecycleOwner: LifecycleOwner) {}

    @CallSuper
    open fun onPause(lifecycleOwner: LifecycleOwner) {}

    @CallSuper
    open fun onStop(lifecycleOwner: LifecycleOwner) {}
}
