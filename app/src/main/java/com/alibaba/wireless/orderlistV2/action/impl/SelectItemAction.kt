/*
 * Inherits all CheckClickAction behaviour and changes only the name to "selectItem".
 */
package com.alibaba.wireless.orderlistV2.action.impl

class SelectItemAction : CheckClickAction() {
   override fun name(): String {
      return "selectItem"
   }
}
