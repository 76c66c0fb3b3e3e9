package config;

import com.alibaba.wireless.divine_purchase.common.Config;

/**
 * Remote settings of the purchase cart page.
 */
public final class CartConfig {

    private CartConfig() {
    }

    /**
     * The configured address of the contract cart tab; null or empty when none is configured.
     */
    public static String getContractCartUrl() {
        return Config.getPurchaseDHDUrl();
    }
}
