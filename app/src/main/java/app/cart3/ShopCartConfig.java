/*
 * Holds only the static hook field and declares no methods or settings.
 */
package app.cart3;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class ShopCartConfig {
    private static transient ISurgeon $surgeonFlag;
}
