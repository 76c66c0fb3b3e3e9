/*
 * Contract for turning one flipper data item into a page Fragment.
 */
package com.alibaba.wireless.flipper.components

import androidx.fragment.app.Fragment

import com.alibaba.wireless.flipper.model.FlipperComponentData

interface IFragmentFactory {

    fun create(flipperComponentData: FlipperComponentData): Fragment
}
