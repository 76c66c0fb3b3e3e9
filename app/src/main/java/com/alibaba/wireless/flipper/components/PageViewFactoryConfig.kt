/*
 * Holds swappable fragment and component factories, defaulting to the stock ones.
 */
package com.alibaba.wireless.flipper.components

class PageViewFactoryConfig {

    var fragmentFactory: IFragmentFactory = DefaultFragmentFactory()

    var componentFactory: IComponentFactory = DefaultComponentFactory()
}
