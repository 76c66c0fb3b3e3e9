/*
 * Base component that stores the list of data keys it reads and passes its action and destroy
 * hooks on to IComponent's defaults.
 */
package com.alibaba.wireless.shop.component.api

/**
 * 抽象组件类，持有组件所关心的数据结点 key
 */
abstract class AbstractComponent(val dataReferenceKey: List<String>) : IComponent {

    override fun dispatchAction(action: String, param: Any?): Boolean {
        return super.dispatchAction(action, param)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
