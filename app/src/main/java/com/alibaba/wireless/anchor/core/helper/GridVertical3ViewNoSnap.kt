package com.alibaba.wireless.anchor.core.helper

import android.content.Context
import android.graphics.Color

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView

/**
 * A carousel laid out as a vertical grid of three columns, without snapping. Built and bound in
 * code by GridVertical3ViewNoSnapModel_.
 */
class GridVertical3ViewNoSnap(context: Context) : Carousel(context) {

    var king: Boolean = false
        private set

    init {
        animation = null
    }

    /**
     * Returning null disables snapping, so the grid scrolls freely.
     */
    override fun getSnapHelperFactory(): Nothing? = null

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
    }

    fun setKing(king: Boolean) {
        this.king = king
    }

    /**
     * True clears the background, so the list behind the grid shows through.
     */
    fun setTransparentColor(transparent: Boolean) {
        if (transparent) {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
}

/**
 * Sets a controller on the list that builds its models with the given block, and builds them once.
 */
fun EpoxyRecyclerView.withModels(buildModels: EpoxyController.() -> Unit) {
    setControllerAndBuildModels(object : EpoxyController() {
        override fun buildModels() {
            buildModels(this)
        }
    })
}
