/*
 * Each tab fragment owns one Environment, exposed as env and observing the host activity's
 * lifecycle.
 */
package com.alibaba.wireless.uikit.fragment

import android.os.Bundle
import com.alibaba.wireless.uikit.Environment

abstract class ZTabSuperFragment : ZFragment() {
    private val environment: Environment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped without an attached activity; events come from the activity, not this fragment.
        activity?.lifecycle?.addObserver(environment)
    }

    override val env: Environment
        get() = environment

    init {
        environment = Environment()
    }
}
