/*
 * Hooks for native components: data updates, then teardown.
 */
package com.alibaba.wireless.cyber.renderer

import android.content.Context
import com.alibaba.wireless.cyber.model.ItemModel

interface INativeComponent {

    fun onUpdate(context: Context, itemModel: ItemModel)

    fun onDestroy(context: Context)
}
