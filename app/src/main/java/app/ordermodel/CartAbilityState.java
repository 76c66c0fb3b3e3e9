/*
 * Immutable pairing of a cart version number with shop-cart ability data, both set once at
 * construction.
 */
package app.ordermodel;

import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData;

public final class CartAbilityState {

    public final int cartVersion;
    public final ShopCartAbilityData abilityData;

    public CartAbilityState(int cartVersion, ShopCartAbilityData abilityData) {
        this.cartVersion = cartVersion;
        this.abilityData = abilityData;
    }
}
