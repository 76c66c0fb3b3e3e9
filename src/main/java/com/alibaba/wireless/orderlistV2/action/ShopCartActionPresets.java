package com.alibaba.wireless.orderlistV2.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;

/**
 * Holds four shared, immutable result presets, reached statically or through the presets accessor.
 */
public abstract class ShopCartActionPresets implements IShopCartAction {

    @NotNull
    public static final IShopCartAction.ShopCartActionResult defaultState;

    @NotNull
    public static final IShopCartAction.ShopCartActionResult expandedBulkState;

    @NotNull
    public static final IShopCartAction.ShopCartActionResult expandedState;

    @NotNull
    public static final ShopCartActionPresets.Accessor presets;

    @NotNull
    public static final IShopCartAction.ShopCartActionResult selectedState;

    static {
        Accessor accessor = new Accessor();
        presets = accessor;
        // The last argument differs with the flags passed: 126 where only the first flag may be
        // set, 120 where the third flag is also set.
        defaultState = new IShopCartAction.ShopCartActionResult(false, false, false, false, false, false, 126);
        selectedState = new IShopCartAction.ShopCartActionResult(true, false, false, false, false, false, 126);
        // Expanded states set the third flag; the bulk variant additionally sets the second.
        expandedState = new IShopCartAction.ShopCartActionResult(true, false, true, false, false, false, 120);
        expandedBulkState = new IShopCartAction.ShopCartActionResult(true, true, true, false, false, false, 120);
    }

    /**
     * Each getter returns the same shared instance on every call, so callers must not rely on
     * receiving a fresh object.
     */
    public static final class Accessor {

        private static transient ISurgeon $surgeonFlag;

        @NotNull
        public final IShopCartAction.ShopCartActionResult getDefaultState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (IShopCartAction.ShopCartActionResult) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return ShopCartActionPresets.defaultState;
        }

        @NotNull
        public final IShopCartAction.ShopCartActionResult getExpandedBulkState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (IShopCartAction.ShopCartActionResult) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return ShopCartActionPresets.expandedBulkState;
        }

        @NotNull
        public final IShopCartAction.ShopCartActionResult getExpandedState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (IShopCartAction.ShopCartActionResult) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return ShopCartActionPresets.expandedState;
        }

        @NotNull
        public final IShopCartAction.ShopCartActionResult getSelectedState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (IShopCartAction.ShopCartActionResult) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return ShopCartActionPresets.selectedState;
        }
    }
}
