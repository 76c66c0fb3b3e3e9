/*
 * Holds a global mutable hasMediaInfo flag, exposed to Java as a field.
 */
package com.alibaba.wireless.shop.component.impl

object ShopTypeHelper {
    @JvmField
    var hasMediaInfo = false
}
