/*
 * Page-level strategy that loads the whole page or reloads a single component.
 */
package com.alibaba.wireless.cyber.loadstrategy

import com.alibaba.wireless.cyber.model.ComponentModel

interface ILoadStrategy {

    fun load()

    fun refreshComponent(componentModel: ComponentModel)

}
