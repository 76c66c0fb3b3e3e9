/*
 * When invoked, posts to the container layout a swap of the row that areItemModelTheSame matches
 * for newItemModel, then rebinds that row. If no row matches, the model is dropped.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel

class UpdateItemModelAction(
    private val renderer: PageRenderer,
    private val newItemModel: ItemModel
) : () -> Unit {
    override fun invoke() {
        renderer.cyberContainerLayout.post {
            with(renderer) {
                // Floating components bypass the list and refresh the floating view from
                // pageModel.floatingModel, not from newItemModel.
                if (newItemModel.protocol?.isFloatingComponent == true) {
                    updateFloatingView(pageModel.floatingModel)
                    return@post
                }
                val itemModels = adapter.list
                val index = itemModels.indexOfFirst {
                    newItemModel.areItemModelTheSame(it)
                }
                if (index in itemModels.indices) {
                    itemModels[index] = newItemModel
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }
}
