/*
 * Callback interface that tells a caller each time a Fragment is created.
 */
package com.alibaba.wireless.workbench.v2.inter

import androidx.fragment.app.Fragment

interface OnFragmentCreateListener {
    fun fragmentCreated(fragment: Fragment)
}
