/*
 * Inherits all CheckClickAction behaviour and changes only the name to "selectShop".
 */
package com.alibaba.wireless.orderlistV2.action.impl

class SelectShopAction : CheckClickAction() {
   override fun name(): String {
      return "selectShop"
   }
}
