/*
 * Event carrying an optional purchase type with the shop cart ability data.
 */
package app.cart.event

import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData

data class DeleteConfirmEvent(val purchaseType: String?, val data: ShopCartAbilityData)
