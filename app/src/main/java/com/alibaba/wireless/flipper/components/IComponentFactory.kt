/*
 * Contract for building card components, either from flipper data or from a bare integer view
 * type.
 */
package com.alibaba.wireless.flipper.components

import android.content.Context

import com.alibaba.wireless.flipper.model.FlipperComponentData

interface IComponentFactory {

    fun create(context: Context, data: FlipperComponentData): CardComponent<FlipperComponentData>

    fun createByType(context: Context, viewType: Int): CardComponent<FlipperComponentData>
}
