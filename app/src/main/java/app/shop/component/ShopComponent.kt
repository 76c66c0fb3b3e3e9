/*
 * Keeps the data reference keys given at construction and returns them unchanged; dispatchAction
 * and onDestroy only defer to IComponent's implementations.
 */
package app.shop.component

import com.alibaba.wireless.shop.component.api.IComponent

abstract class ShopComponent(dataReferenceKey: List<String>) : IComponent {

    private val dataReferenceKeys = dataReferenceKey

    fun getDataReferenceKeys(): List<String> {
        return dataReferenceKeys
    }

    public override fun dispatchAction(action: String, param: Any?): Boolean {
        return super.dispatchAction(action, param)
    }

    public override fun onDestroy() {
        super.onDestroy()
    }
}
