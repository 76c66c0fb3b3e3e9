package cartconfig;

import com.alibaba.wireless.divine_purchase.common.Config;

/**
 * Remote switches of the purchase cart page.
 */
public final class CartConfig {

    private CartConfig() {
    }

    /**
     * Whether the cart shows its third (contract, "ding") tab; off unless the purchase config turns it on.
     */
    public static boolean isShowDingTab() {
        return Config.isPurchaseEnbleDHDTab();
    }
}
