/*
 * Inherits all CheckClickAction behaviour and changes only the name to "selectItemGroup".
 */
package com.alibaba.wireless.orderlistV2.action.impl

class SelectItemGroupAction : CheckClickAction() {
   override fun name(): String {
      return "selectItemGroup"
   }
}
