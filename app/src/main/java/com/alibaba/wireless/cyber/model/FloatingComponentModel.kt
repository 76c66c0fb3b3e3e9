/*
 * Caches the ItemModel from the first getItemModel call and returns that same instance on later
 * calls.
 */
package com.alibaba.wireless.cyber.model

open class FloatingComponentModel(
    componentProtocol: ComponentProtocol? = null
) : ComponentModel(componentProtocol) {
    private var cachedItemModel: ItemModel? = null

    override fun getItemModel(): ItemModel {
        var model = cachedItemModel
        if (model == null) {
            model = super.getItemModel()
            cachedItemModel = model
        }
        return model
    }
}
