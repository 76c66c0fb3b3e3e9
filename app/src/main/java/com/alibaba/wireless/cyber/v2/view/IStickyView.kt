/*
 * Declares which positions hold sticky containers, with hooks to prepare and release their views
 * and to scope sticky binding.
 */
package com.alibaba.wireless.cyber.v2.view

import android.view.View

interface IStickyView {
    fun isStickyContainer(position: Int): Boolean
    interface ViewSetup {
        fun setupStickyContainerView(view: View?)
        fun teardownStickyContainerView(view: View?)
    }

    interface BindingScope {
        fun <R> withStickyBinding(block: () -> R): R
        fun isStickyBinding(): Boolean
    }
}
